package singin.mobi.mipushlibrary;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * @desc
 * 继承 PushMessageReceiver 接收小米推送消息
 */
public class MiPushMessageReceiver extends PushMessageReceiver {
}
