/*
 * React Native module that connects JS to the Ntalker customer-service chat SDK and also lets JS
 * start a phone call. JS calls getContent to initialise the SDK, then getLogin, then getStart to
 * open a chat. The constructor registers this module as the SDK's listener. SDK callbacks are
 * mostly logged; an unread message with text is re-emitted to JS as a device event named by MSG.
 */
package com.oblenia.wangcaicat.module.xiaoneng;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.XNSDKListener;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ModalXiaoNeng extends ReactContextBaseJavaModule implements XNSDKListener {

  private ReactApplicationContext context;

  /**
   * Event name JS subscribes to through DeviceEventEmitter; onUnReadMsg emits under this name with
   * a map holding the message under "msg".
   */
  public static final String MSG = "XiaoNengMessage";

  //需要继承ReactContextBaseJavaModule
  public ModalXiaoNeng(ReactApplicationContext reactContext) {
    super(reactContext); //必须要的context
    context = reactContext;
    // Registering in the constructor means SDK callbacks reach this module as soon as the bridge
    // creates it, before JS calls any method.
    Ntalker.getInstance().setSDKListener(this);
  }

  @Override
  public  String getName(){
    // JS finds this module under this name in NativeModules.
    return "ModalXiaoNeng";
  }

   //登录小能账号
   @ReactMethod
   public void getLogin(String userid, String username, int userlevel) {
   Ntalker.getInstance().login(userid, username, userlevel);
   }


    //登陆后执行此方法进入聊天
    @ReactMethod
   public void getStart(String settingid, String groupName, String kefuId, String kefuName){
        // Each chat is opened with a fresh, empty ChatParamsBody, so no extra chat parameters are
        // passed.
        Ntalker.getInstance().startChat(context, settingid, groupName, kefuId,kefuName,new ChatParamsBody());
    }

    //初始化小能SDK
    @ReactMethod
   public void getContent(String siteid,String sdkkey){
       Ntalker.getInstance().initSDK(context, siteid, sdkkey);
   }

    //调用拨打电话功能
    @ReactMethod
   public void gotoIMS(String number){
       // ACTION_CALL dials at once rather than showing the dialer, so Android requires the
       // CALL_PHONE permission for it.
       Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
       getCurrentActivity().startActivity(intent);
   }

    //发送事件给RN
    public void sendTransMessage(String action, @Nullable WritableMap params){
        // Params may be null, in which case JS receives the event with no payload.
        this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(action,params);

    }
    //消息回调接口
  @Override
  public void onChatMsg(boolean b, String s, String s1, String s2, long l, boolean b1) {

      Log.d("test","onChatMsg = ==  s="+s+"   s1="+s1+" s2="+s2 +"  b="+b+" l ="+l +" b1="+b1);
  }

    //未读消息回调，有新消息时通知RN
    @Override
    public void onUnReadMsg(String settingId, String uid, String lastmsg, int count) {
        Log.d("test","onUnReadMsg = ==  s="+settingId+"   s1="+uid+" s2="+lastmsg +"  i="+count);

        // A null or empty last message emits nothing, so JS only hears about unread notices that
        // carry text.
        if(!TextUtils.isEmpty(lastmsg)){
            WritableMap writableMap = new WritableNativeMap();
            writableMap.putString("msg",lastmsg);
            sendTransMessage(MSG,writableMap);
        }
    }

//    onClickMatchedStr、onClickUrlorEmailorNumber暂时不用
    @Override
    public void onClickMatchedStr(String s, String s1) {

    }

    @Override
    public void onClickUrlorEmailorNumber(int i, String s) {

    }


    @Override
    public void onClickShowGoods(int i, int i1, String s, String s1, String s2, String s3, String s4, String s5) {

    }

    //错误回调
    @Override
    public void onError(int i) {
        Log.d("test","onError = ==    i="+i);

    }

}
