/*
 * Lets JavaScript, through the module name RCTUmengShare, register platform keys and share a
 * titled link with an image through the Umeng social SDK to the QQ, WEIXIN, WEIXIN_CIRCLE and SINA
 * targets. Each share method writes the target app's package name into the shared packageName
 * field and then calls isAvilible, which reads that field, so the write must come first. When the
 * app is found, the share is built and started on the current Activity's UI thread, and the SDK
 * listener reports the outcome to the JavaScript callbacks. When the app is missing, only a short
 * toast is shown.
 */
package com.oblenia.wangcaicat.module.umeng.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.oblenia.wangcaicat.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import javax.annotation.Nullable;

public class UmengShareModule extends ReactContextBaseJavaModule {

    private final Context context;
    /**
     * Package name of the app that the current share needs; every share method overwrites it just
     * before the installation check.
     */
    private String packageName;

    public UmengShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return "RCTUmengShare";
    }

    /**
     * Stores the id and secret in the SDK's static PlatformConfig, so the values are global to the
     * process rather than tied to this module instance.
     */
    @ReactMethod
    public void setWeixin(String id, String secret) {
        PlatformConfig.setWeixin(id, secret);
    }

    @ReactMethod
    public void setQQZone(String id, String secret) {
        PlatformConfig.setQQZone(id, secret);
    }

    /**
     * Besides storing the key pair, this overwrites the SDK's global redirect URL with a fixed
     * callback address, and every later SINA share uses that address.
     */
    @ReactMethod
    public void setSinaWeibo(String key, String secret) {
        PlatformConfig.setSinaWeibo(key, secret);
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
    }

    /**
     * Maps a resource name to a drawable id in this app's package. The name is lowercased and
     * dashes become underscores, so "Share-Icon" looks up "share_icon". Null or empty names return
     * 0, which is also what getIdentifier returns when no drawable matches.
     */
    private int getResourceDrawableId(Context context, @Nullable String name) {
        if (name != null && !name.isEmpty()) {
            name = name.toLowerCase().replace("-", "_");
            return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        } else {
            return 0;
        }
    }


    /**
     * Scans every installed package and compares names ignoring case, so "COM.EXAMPLE" matches
     * "com.example". A null or empty packageName, or any exception from the package manager,
     * yields false, and the share methods treat that the same as the app not being installed.
     */
    public boolean isAvilible() {
        if (packageName != null && !packageName.equals("")) {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo;
            try {
                pinfo = packageManager.getInstalledPackages(0);
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            return false;
        }
        return false;
    }

    /**
     * Shares to SHARE_MEDIA.QQ. Here the URL is encoded inside the UI-thread runnable, so an
     * encoding failure is caught by the inner catch rather than the outer one.
     */
    @ReactMethod
    public void openShare(final String title, final String content, final String url, final String icon, final Callback successCallback, final Callback errorCallback) {
        packageName = "com.qzone";
        packageName = "com.tencent.mobileqq";
        if (!isAvilible()) {
            // When the app is missing, the toast is the only outcome, and successCallback and
            // errorCallback are not invoked.
            Toast.makeText(getReactApplicationContext(), "未找到该应用", Toast.LENGTH_SHORT).show();
        } else {
            // The Activity is captured on the calling thread. If there is none, the call to
            // runOnUiThread throws and the outer catch reports "fail".
            Activity tempActivity = getCurrentActivity();
            final ReactApplicationContext context = getReactApplicationContext();
            final String finalTitle = title;
            final String finalContent = content;
            try {
                // The whole build and share is posted to the Activity's UI thread, so this method
                // returns before the share starts.
                tempActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String finalurl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");

                            // Fallback image from the app's own resources, used when the caller
                            // passes no icon.
                            Bitmap bitmap = BitmapFactory.decodeResource(getReactApplicationContext().getResources(), R.drawable.guanyu_wangcaicat_box);
                            UMImage images = null;
                            // TextUtils.isEmpty treats null and "" alike, so either one selects
                            // the bundled bitmap; any other value is handed to UMImage as a
                            // string.
                            if (TextUtils.isEmpty(icon)) {
                                images = new UMImage(getCurrentActivity(), bitmap);
                            } else {
                                images = new UMImage(getCurrentActivity(), icon);
                            }

                            // The SDK calls back when the share ends. onResult sends a message to
                            // successCallback and shows a toast, and onError sends "fail".
                            // onCancel only shows a toast, so a cancelled share leaves both
                            // JavaScript callbacks uninvoked.
                            new ShareAction(tempActivity).setPlatform(SHARE_MEDIA.QQ).withTitle(finalTitle).withText(finalContent).withTargetUrl(finalurl).withMedia(images).setCallback(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    successCallback.invoke("分享成功");
                                    Toast.makeText(getReactApplicationContext(), "恭喜您分享成功", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    errorCallback.invoke("fail");
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Toast.makeText(getReactApplicationContext(), "您取消了分享", Toast.LENGTH_LONG).show();
                                }
                            }).share();

                        } catch (Exception e) {
                            // Failures while building or starting the share land here on the UI
                            // thread, after openShare has already returned, and they are reported
                            // through errorCallback.
                            Log.e("分享错误", e.toString());
                            errorCallback.invoke("fail");
                        }
                    }
                });
            } catch (Exception e) {
                // Only failures that happen before the runnable is posted reach this catch.
                Log.e("分享错误", e.toString());
                errorCallback.invoke("fail");
            }
        }
    }


    @ReactMethod
    public void weixinShare(final String title, final String content, final String url, final String icon, final Callback successCallback, final Callback errorCallback) {
        // Same flow as openShare but for SHARE_MEDIA.WEIXIN. Here onError also shows a failure
        // toast.
        packageName = "com.tencent.mm";
        if (!isAvilible()) {
            Toast.makeText(getReactApplicationContext(), "未找到该应用", Toast.LENGTH_SHORT).show();
        } else {
            Activity tempActivity = getCurrentActivity();
            final ReactApplicationContext context = getReactApplicationContext();
            final String finalTitle = title;
            final String finalContent = content;

            try {
                // The URL is encoded on the calling thread before posting, so an exception here
                // goes to the outer catch.
                String finalurl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
                tempActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Bitmap bitmap = BitmapFactory.decodeResource(getReactApplicationContext().getResources(), R.drawable.guanyu_wangcaicat_box);
                            UMImage images = null;
                            if (TextUtils.isEmpty(icon)) {
                                images = new UMImage(getCurrentActivity(), bitmap);
                            } else {
                                images = new UMImage(getCurrentActivity(), icon);
                            }

                            new ShareAction(tempActivity).setPlatform(SHARE_MEDIA.WEIXIN).withTitle(finalTitle).withText(finalContent).withTargetUrl(finalurl).withMedia(images).setCallback(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    successCallback.invoke("success");
                                    Toast.makeText(getReactApplicationContext(), "恭喜你分享成功", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    errorCallback.invoke("fail");
                                    Toast.makeText(getReactApplicationContext(), "分享失败", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Toast.makeText(getReactApplicationContext(), "您取消了分享", Toast.LENGTH_LONG).show();
                                }
                            }).share();

                        } catch (Exception e) {
                            Log.e("分享错误", e.toString());
                            errorCallback.invoke("fail");
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("分享错误", e.toString());
                errorCallback.invoke("fail");
            }
        }
    }

    @ReactMethod
    public void weiboShare(final String title, final String content, final String url, final String icon, final Callback successCallback, final Callback errorCallback) {
        // Same flow as weixinShare, but for SHARE_MEDIA.SINA, and it uses the redirect address
        // that setSinaWeibo stored.
        packageName = "com.sina.weibo";
        if (!isAvilible()) {
            Toast.makeText(getReactApplicationContext(), "未找到该应用", Toast.LENGTH_SHORT).show();
        } else {
            Activity tempActivity = getCurrentActivity();
            final ReactApplicationContext context = getReactApplicationContext();
            final String finalTitle = title;
            final String finalContent = content;

            try {
                String finalurl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
                // This is checked only when assertions are enabled. Otherwise a null Activity
                // surfaces as an exception from runOnUiThread, which the outer catch handles.
                assert tempActivity != null;
                tempActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Bitmap bitmap = BitmapFactory.decodeResource(getReactApplicationContext().getResources(), R.drawable.guanyu_wangcaicat_box);
                            UMImage images = null;
                            if (TextUtils.isEmpty(icon)) {
                                images = new UMImage(getCurrentActivity(), bitmap);
                            } else {
                                images = new UMImage(getCurrentActivity(), icon);
                            }

                            new ShareAction(tempActivity).setPlatform(SHARE_MEDIA.SINA).withTitle(finalTitle).withText(finalContent).withTargetUrl(finalurl).withMedia(images).setCallback(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    successCallback.invoke("success");
                                    Toast.makeText(getReactApplicationContext(), "恭喜你分享成功", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    errorCallback.invoke("fail");
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Toast.makeText(getReactApplicationContext(), "您取消了分享", Toast.LENGTH_LONG).show();
                                }
                            }).share();

                        } catch (Exception e) {
                            Log.e("分享错误", e.toString());
                            errorCallback.invoke("fail");
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("分享错误", e.toString());
                errorCallback.invoke("fail");
            }
        }
    }

    @ReactMethod
    public void weixinPengyouquan(final String title, final String content, final String url, final String icon, final Callback successCallback, final Callback errorCallback) {
        // Same flow and package check as weixinShare, but it targets SHARE_MEDIA.WEIXIN_CIRCLE and
        // shows no toast on error.
        packageName = "com.tencent.mm";
        if (!isAvilible()) {
            Toast.makeText(getReactApplicationContext(), "未找到该应用", Toast.LENGTH_SHORT).show();
        } else {
            Activity tempActivity = getCurrentActivity();
            final ReactApplicationContext context = getReactApplicationContext();
            final String finalTitle = title;
            final String finalContent = content;
            try {
                // As in weixinShare, encoding happens before posting, so its failures reach the
                // outer catch.
                String finalurl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
                tempActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Bitmap bitmap = BitmapFactory.decodeResource(getReactApplicationContext().getResources(), R.drawable.guanyu_wangcaicat_box);
                            UMImage images = null;
                            if (TextUtils.isEmpty(icon)) {
                                images = new UMImage(getCurrentActivity(), bitmap);
                            } else {
                                images = new UMImage(getCurrentActivity(), icon);
                            }

                            new ShareAction(tempActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withTitle(finalTitle).withText(finalContent).withTargetUrl(finalurl).withMedia(images).setCallback(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    successCallback.invoke("success");
                                    Toast.makeText(getReactApplicationContext(), "恭喜你分享成功", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    errorCallback.invoke("fail");
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Toast.makeText(getReactApplicationContext(), "您取消了分享", Toast.LENGTH_LONG).show();
                                }
                            }).share();

                        } catch (Exception e) {
                            // Reached on the UI thread after the method has returned; it reports
                            // "fail" the same way the outer catch does.
                            Log.e("分享错误", e.toString());
                            errorCallback.invoke("fail");
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("分享错误", e.toString());
                errorCallback.invoke("fail");
            }
        }
    }
}
