/*
 * Registers this app with the Xiaomi push service when the Application is created, passing an app
 * id and app key.
 */
package singin.mobi.mipushlibrary;

import android.app.Application;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * @desc 小米推送服务
 * 1.在应用的Application中注册小米推送服务
 */
public class MiPushApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        initMiPush();

    }

    private void initMiPush() {
        MiPushClient.registerPush(this,
                "YOUR_MIPUSH_APP_ID",    /*这里填写在小米开发者平台上创建的id*/
                "YOUR_MIPUSH_APP_KEY");  /*这里填写在小米开发者平台上创建的key*/
    }
}
