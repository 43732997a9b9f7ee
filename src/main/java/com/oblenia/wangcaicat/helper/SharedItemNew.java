/*
 * Shows share buttons for WeChat chat, WeChat Moments, Weibo and QQ, and sends one title, text and
 * link through the chosen app's SDK, or through a plain ACTION_SEND intent as a fallback. onCreate
 * builds the Weibo, WeChat and Tencent handles, each in its own try, so one failing leaves only
 * that handle null, and then calls init to wire the buttons. A click sets the shared fields type,
 * packageName and activityName, checks that the app is installed, and calls show(), which reads
 * those fields. onStart fetches share text from the server and caches it, and show() prefers those
 * cached values over the string resources. Results come back through onNewIntent for Weibo and
 * onActivityResult for QQ, and each result shows a toast.
 */
package com.oblenia.wangcaicat.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblenia.wangcaicat.R;
import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.ShareItem;
import com.oblenia.wangcaicat.bean.AccessTokenKeeper;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.Util;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.FileUtils;

public class SharedItemNew extends Activity {
	/**
	 * packageName, activityName and type are set by each click handler just before isAvilible()
	 * and show() read them, so a click handler has to set them before calling either method.
	 */
	String packageName;
	String activityName;
	private String url;
	public ShareItem shareItem;
	/**
	 * Stays null until a button is clicked, and show() calls type.equals with no null check, so
	 * calling show() before any click throws.
	 */
	String type = null;
	private int huoDongType;
	private Intent intent;
	// 分享到qq
	private int QQshareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT; // 分享类型
	// QQ
	private String QQAppId = "";
	QQShare qqShare;
	/**
	 * These two values choose between the two Weibo send paths in show(). Nothing in this class
	 * reassigns mShareType, so the SHARE_CLIENT path is the one taken.
	 */
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;
	private ShareItem shareItemWeibo;
	private ShareItem shareItemWechat;
	private IWXAPI api;
	private int mShareType = SHARE_CLIENT;
	private IWeiboShareAPI mWeiboShareAPI = null;
	public Tencent mTencent;

	/**
	 * Makes a WeChat transaction id from the prefix and the current millis. For example, "webpage"
	 * at 12345 ms gives "webpage12345", and a null prefix gives just "12345".
	 */
	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * Posts to the main handler so the Tencent call runs on the UI thread. Results go to
	 * qZoneShareListener, the same listener that onActivityResult feeds.
	 */
	private void doPublishToQzone(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				mTencent.publishToQzone(SharedItemNew.this, params,
						qZoneShareListener);
			}
		});
	}

	/**
	 * Calls shareToQQ on the QQShare built in onCreate, posted to the main thread. show() takes
	 * this path for the default QQ share type.
	 */
	private void doShareToQzone(final Bundle params) {
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				qqShare.shareToQQ(SharedItemNew.this, params, qZoneShareListener);
			}
		});
	}

	/**
	 * Decodes the default head drawable on every call and wraps it as the image part of a Weibo
	 * message.
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.loading_default_head);

		imageObject.setImageObject(bmp);
		return imageObject;
	}

	/**
	 * Returns a file Uri for an asset, copied once into <SD card>/<package>/ so that other apps
	 * can read it by path. If a file with that name already exists, it is reused and not copied
	 * again. Any exception, such as a missing asset or a directory that can't be made, is
	 * swallowed, and the method returns null.
	 */
	public static Uri getResourceUri(Context ctx, String name) {
		Uri uri = null;
		try {
			String fpath = FileUtils.getSDCardPath() + "/"
					+ ctx.getPackageName() + "/";
			File f = new File(fpath);
			if (f == null || !f.exists()) {
				try {
					// A failure here is ignored. The FileOutputStream below then throws, and the
					// outer catch returns null.
					f.mkdirs();
				} catch (Exception e) {

				}
			}

			String fn = fpath + name;
			File file = new File(fn);

			if (file != null && file.exists() && file.isFile()) {
				uri = Uri.fromFile(file);
			} else {
				// 从assets复制到SD卡后再返回其Uri
				try (InputStream is = ctx.getAssets().open(name);
						FileOutputStream fos = new FileOutputStream(file)) {
					// Copies in 1 KB chunks until read returns -1. The try-with-resources closes
					// both streams even if a read or write fails.
					byte[] buffer = new byte[1024];
					int len;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
				}

				// The existence check is repeated after the copy, so the Uri is only set once the
				// file is really on disk.
				if (file != null && file.exists() && file.isFile()) {
					uri = Uri.fromFile(file);
				}
			}
		} catch (Exception e) {
		}

		return uri;
	}

	/**
	 * Builds the Weibo web card. identify is a fresh GUID on each call, the thumbnail is the same
	 * default drawable, and the text is reused as defaultText.
	 */
	private WebpageObject getWebpageObj(String title, String content,
			String url) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = content;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.loading_default_head);

		mediaObject.setThumbImage(bmp);
		mediaObject.actionUrl = url;
		mediaObject.defaultText = content;
		return mediaObject;
	}

	/**
	 * Wires the exit button and the four share buttons. It must run after setContentView, or
	 * findViewById returns null.
	 */
	private void init() {
		((TextView) findViewById(R.id.share_exit))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((LinearLayout) findViewById(R.id.wechat))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button is disabled while the share runs synchronously, and every
						// branch below turns it back on, so it can't stay greyed out.
						v.setEnabled(false);
						type = "wechat";
						activityName = "com.tencent.mm.ui.tools.ShareImgUI";
						packageName = "com.tencent.mm";

						// isAvilible() checks packageName, so packageName must be assigned on the
						// line before this check.
						if (isAvilible()) {
							Boolean issucess = show();
							if (!issucess) {
								Toast.makeText(getApplicationContext(),
										getResources().getString(R.string.sorry), Toast.LENGTH_SHORT)
										.show();
							}
							v.setEnabled(true);
						} else {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(R.string.please_app),
									Toast.LENGTH_SHORT).show();
							v.setEnabled(true);
						}
					}
				});
		((LinearLayout) findViewById(R.id.wechat_pengyouquan))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setEnabled(false);
						type = "wechat_pengyouquan";
						activityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
						packageName = "com.tencent.mm";

						if (isAvilible()) {

							Boolean issucess = show();
							if (!issucess) {
								Toast.makeText(getApplicationContext(),
										getResources().getString(R.string.sorry), Toast.LENGTH_SHORT)
										.show();
							}
							v.setEnabled(true);
						} else {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(R.string.please_app),
									Toast.LENGTH_SHORT).show();
							v.setEnabled(true);
						}
					}
				});
		((LinearLayout) findViewById(R.id.weibo))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setEnabled(false);
						// The Weibo handler shows the put_app toast before sharing, ignores
						// show()'s result, and catches any exception to show please_app instead.
						type = "weibo";
						activityName = "com.sina.weibo.ShareActivity";
						packageName = "com.sina.weibo";
						try {
							if (isAvilible()) {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(R.string.put_app),
										Toast.LENGTH_SHORT).show();
								Boolean issucess = show();
								if (!issucess) {
								}
								v.setEnabled(true);
							} else {
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(R.string.please_app),
										Toast.LENGTH_SHORT).show();
								v.setEnabled(true);
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.please_app), Toast.LENGTH_SHORT)
									.show();
							v.setEnabled(true);
						}
					}
				});

		((LinearLayout) findViewById(R.id.qq_kongjian))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						v.setEnabled(false);
						type = "qq_kongjian";
						activityName = "com.qzone.ui.operation.QZonePublishMoodActivity";
						packageName = "com.qzone";

						packageName = "com.tencent.mobileqq";

						if (isAvilible()) {
							Boolean issucess = show();
							if (!issucess) {
								Toast.makeText(getApplicationContext(),
										getResources().getString(R.string.sorry), Toast.LENGTH_SHORT)
										.show();
							}
							v.setEnabled(true);
						} else {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(R.string.please_app),
									Toast.LENGTH_SHORT).show();
							v.setEnabled(true);
						}
					}
				});
	}

	/**
	 * Starts from string resources and the host plus "shareregister", then lets non-empty cached
	 * values replace them. It then dispatches on type. It returns true once a request has been
	 * handed to an SDK or an activity has started, which doesn't mean the share went through. It
	 * returns false if an exception is caught.
	 */
	private Boolean show(int sharetype) {
		String sharetitle = getResources().getString(R.string.share_title);
		String sharetext = getResources().getString(R.string.share_content);
		String shareurl = PostEvent.getHost() + "shareregister";
		// With sharetype 0, this assigns the same resource values again, so the result doesn't
		// change.
		if (sharetype == 0) {
			sharetitle = getResources().getString(R.string.share_title);
			sharetext = getResources().getString(R.string.share_content);
		}

		try {
			// Registers this activity with CacheKeysHelper before the first read, in the same way
			// onStart registers before its first save.
			CacheKeysHelper.setCurrentAty(this);
			String st = CacheKeysHelper.getValue(MyKey.share_key + "_title");
			// Each key has its own try. If one key is missing, or getValue returns null and equals
			// throws, only that field keeps its default.
			if (!st.equals("")) {
				sharetitle = st;
			}
		} catch (Exception e) {

		}
		try {
			String st = CacheKeysHelper.getValue(MyKey.share_key + "_text");
			if (!st.equals("")) {
				sharetext = st;
			}
		} catch (Exception e) {

		}
		try {
			String st = CacheKeysHelper.getValue(MyKey.share_key + "_url");
			if (!st.equals("")) {
				shareurl = st;
			}
		} catch (Exception e) {

		}

		if (type.equals("wechat_pengyouquan") || type.equals("wechat")) {
			try {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareurl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = sharetitle;
				msg.description = sharetext;
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.loading_default_head);
				msg.thumbData = Util.bmpToByteArray(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// For "wechat" the scene is left at the SDK default, and only the Moments button
				// sets it to Timeline.
				if (!type.equals("wechat")) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}
				// If createWXAPI failed in onCreate, api is null. The exception is caught here,
				// show() returns false, and the click handler shows the sorry toast.
				api.sendReq(req);
				return true;
			} catch (Exception e) {

			}
		} else if (type.equals("weibo")) {
			try {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				TextObject textObject = new TextObject();
				// The format gets the text first and the title second.
				textObject.text = String.format(getResources().getString(R.string.sharetext1), sharetext, sharetitle);
				weiboMessage.textObject = textObject;
				weiboMessage.imageObject = getImageObj();
				weiboMessage.mediaObject = getWebpageObj(sharetitle, sharetext,
						shareurl);

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				if (mShareType == SHARE_CLIENT) {
					mWeiboShareAPI.sendRequest(SharedItemNew.this, request);
				} else if (mShareType == SHARE_ALL_IN_ONE) {
					AuthInfo authInfo = new AuthInfo(SharedItemNew.this,
							MyKey.webchat_appid, "", "");
					Oauth2AccessToken accessToken = AccessTokenKeeper
							.readAccessToken(getApplicationContext());
					// With no stored token, an empty string is passed, and the SDK callback
					// handles authorisation.
					String token = "";
					if (accessToken != null) {
						token = accessToken.getToken();
					}
					mWeiboShareAPI.sendRequest(SharedItemNew.this, request,
							authInfo, token, new WeiboAuthListener() {
								@Override
								public void onWeiboException(WeiboException e) {
								}

								@Override
								public void onComplete(Bundle bundle) {
									Oauth2AccessToken newToken = Oauth2AccessToken
											.parseAccessToken(bundle);
									// The returned token is stored only when its session is valid,
									// so a failed login doesn't overwrite a good token.
									if (newToken.isSessionValid()) {
										AccessTokenKeeper.writeAccessToken(
												getApplicationContext(), newToken);
									}
								}

								@Override
								public void onCancel() {
									Toast.makeText(getApplicationContext(),
											"您取消了分享", Toast.LENGTH_SHORT).show();
								}
							});
				}
				return true;
			} catch (Exception e) {

			}
		} else if (type.equals("qq_kongjian")) {
			try {	
				Bundle params = new Bundle();
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQshareType);
				params.putString(QQShare.SHARE_TO_QQ_TITLE, sharetitle);
				params.putString(QQShare.SHARE_TO_QQ_SUMMARY, sharetext);
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareurl);
				// The image is sent as a local file path. If the asset couldn't be copied, the key
				// is left out and the share goes ahead without an image.
				Uri imageUri = getResourceUri(getApplicationContext(), "guanyu_wangcaicat_box.png");
				if (imageUri != null) {
					params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUri.getPath());
				}
				if (QQshareType == 4) {
					params.putString("videoPath", "video url for my file path");
				}

                // QQshareType is only set where it is declared, so this branch always picks
                // doShareToQzone.
                if (QQshareType == QQShare.SHARE_TO_QQ_TYPE_DEFAULT) {
                    doShareToQzone(params);
                } else {
                    doPublishToQzone(params);
                }
				return true;
			} catch (Exception e) {

			}
		} else {
			// This is the fallback for any other type value. None of the four buttons reaches it,
			// because each sets a type handled above.
			Boolean shareImg = true;
			try {
				// 创建Intent，使用ACTION_SEND action
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				if (!shareImg) {// 共享普通文本数据
					// 设置文件类型
					shareIntent.setType("text/plain");
				} else {// 共享图片文件数据
					// The Uri may be null if the copy failed, and the intent is still sent.
					Uri uri = getResourceUri(getApplicationContext(),
							"guanyu_wangcaicat_box.png");
					shareIntent.setType("image/*");
					// 添加图片
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				}

				shareIntent.putExtra(Intent.EXTRA_TITLE, sharetitle);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, sharetitle);
				shareIntent.putExtra(Intent.EXTRA_TEXT, sharetext);
				shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, sharetext);
				// The NEW_TASK flag starts the target app in its own task, apart from this sheet.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// 指定了包名则直接启动目标页面，否则弹出分享列表
				if (packageName != null && !packageName.equals("")) {
					shareIntent.setComponent(new ComponentName(packageName,
							activityName));
					startActivity(shareIntent);
				} else {
					startActivity(Intent.createChooser(shareIntent, sharetitle));
				}
				return true;
			} catch (Exception e) {

			}
		}
		return false;
	}

	/**
	 * Uses sharetype 0, which is the only value the buttons use.
	 */
	public Boolean show() {
		return show(0);
	}

	/**
	 * Handles Weibo's reply with a toast for OK, cancel or fail. It closes the sheet for any error
	 * code, including ones it doesn't list.
	 */
	class WebShareActivitysss implements IWeiboHandler.Response {
		@Override
		public void onResponse(BaseResponse baseResp) {
			switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				Toast.makeText(SharedItemNew.this,
						getResources().getString(R.string.qfenxiangcg),
						Toast.LENGTH_SHORT).show();
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				Toast.makeText(SharedItemNew.this, "您取消了分享",
						Toast.LENGTH_SHORT).show();
				break;
			case WBConstants.ErrorCode.ERR_FAIL:
				Toast.makeText(SharedItemNew.this, "fenxiagchucuo",
						Toast.LENGTH_SHORT).show();
				break;
			}
			finish();
		}
	}

	/**
	 * Scans every installed package and matches packageName without regard to case. It returns
	 * false for a null or empty name, and also if the package manager throws.
	 */
	public boolean isAvilible() {
		if (packageName == null || packageName.equals("")) {
			return false;
		} else {
			try {
				PackageManager packageManager = getPackageManager();
				List<PackageInfo> pinfo = packageManager
						.getInstalledPackages(0);
				for (int i = 0; i < pinfo.size(); i++) {
					if (pinfo.get(i).packageName
							.equalsIgnoreCase(packageName)) {
						return true;
					}
				}
			} catch (Exception e) {

			}
		}
		return false;
	}

	/**
	 * QQ returns its result as an activity result, so it has to be passed to Tencent here, or
	 * qZoneShareListener never fires.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Tencent.onActivityResultData(requestCode, resultCode, data,
				qZoneShareListener);
	}

	/**
	 * Cancel shows the sorry string, completion shows the success string, and errors are silent.
	 */
	IUiListener qZoneShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Toast.makeText(SharedItemNew.this,
					getResources().getString(R.string.sorry),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onComplete(Object msg) {
			Toast.makeText(SharedItemNew.this,
					getResources().getString(R.string.qfenxiangcg),
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_item);

		WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

		try {
			// 创建微博分享接口实例
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(SharedItemNew.this,
					MyKey.weibo_appid);
			// The app is registered with Weibo before any request or response handling.
			mWeiboShareAPI.registerApp();
			// 界面重建时处理微博返回的分享结果
			if (savedInstanceState != null) {
				mWeiboShareAPI.handleWeiboResponse(getIntent(),
						new WebShareActivitysss());
			}
		} catch (Exception e) {

		}
		// 创建微信接口实例
		try {
			api = WXAPIFactory.createWXAPI(this, MyKey.webchat_appid);
		} catch (Exception e) {

		}

		try {
			// If this throws, mTencent and qqShare stay null, and the QQ branch of show() then
			// catches the exception and returns false.
			mTencent = Tencent.createInstance(MyKey.qq_appid, this);
			qqShare = new QQShare(this, mTencent.getQQToken());
		} catch (Exception e) {

		}
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mWeiboShareAPI.handleWeiboResponse(intent, new WebShareActivitysss());
	}

	/**
	 * Runs on every start, so each return to the sheet refreshes the cached share text for the
	 * next show() call.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		HttpParams data = new HttpParams();
		data.put("share_type", 0);

		new GetMyAccountPageInfo(this, this, 19,
				data, new MyCallback() {
					@Override
					public void networkConnectionError() {
						// isEmpty() is called first in every callback and does nothing here.
						isEmpty();
						CustomAlert.show(SharedItemNew.this, getResources()
								.getString(R.string.network_err), getResources()
								.getString(R.string.network_settings));
					}

					@Override
					public void success(Object obj) {
						isEmpty();
						// state stays 0 if it is missing or can't be parsed, and a state of 0
						// leaves the cache untouched.
						int state = 0;
						try {
							state = MyString.toInt(((MyJSONObject) obj).getString("state"));
						} catch (Exception e) {

						}
						if (state != 0) {
							try {
								// Each field is saved in its own try, so a missing field keeps its
								// old cached value while the others update.
								CacheKeysHelper.setCurrentAty(SharedItemNew.this);
								CacheKeysHelper.save(MyKey.share_key + "_title",
										((MyJSONObject) obj).getString("title"));
							} catch (Exception e) {

							}
							try {
								CacheKeysHelper.save(MyKey.share_key + "_text",
										((MyJSONObject) obj).getString("text"));
							} catch (Exception e) {

							}
							try {
								CacheKeysHelper.save(MyKey.share_key + "_url",
										((MyJSONObject) obj).getString("url"));
							} catch (Exception e) {

							}
						}
					}

					@Override
					public void failure() {
						isEmpty();
					}

					@Override
					public void isEmpty() {

					}
				});
	}
}
