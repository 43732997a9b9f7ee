/*
 * Shows a share sheet anchored to the bottom of the screen and sends an activity link to WeChat
 * Moments, Weibo, QQ or a system send intent. The link's title and address come from the wcm_label
 * and wcm_url parameters of the "url" extra. setRootView inflates the layout, creates the WeChat
 * API and wires the buttons through init. A click fills the type, packageName and activityName
 * fields, and show() reads them to choose a route. When a stored preference flag is set, onStart
 * clears it and posts getResponse, which reports wcm_keys and wcm_post to the server.
 */
package com.oblenia.wangcaicat.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.Util;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.FileUtils;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class HuoDongShare extends KJActivity {

	/**
	 * The init click handler sets these before calling show(). type picks the branch in show(int)
	 * and must be non-null by then, because the branch tests run outside any try.
	 */
	String activityName, packageName, type = null;
	private IWXAPI api;
	private Intent intent;
	public ShareItem shareItem;
	private ShareItem shareItemWeibo;
	private ShareItem shareItemWechat;
	private String url;
	private String wcm_label;
	private String wcm_url;
	private int huoDongType;
	/**
	 * Chooses between shareToQQ (the default type) and publishToQzone in the qq_kongjian branch.
	 * Nothing in this class changes it after it is initialised.
	 */
	private int QQshareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
	private String QQAppId = "";
	/**
	 * With SHARE_CLIENT, Weibo requests go through the installed client only. With
	 * SHARE_ALL_IN_ONE, they also carry auth info and the saved token. mShareType starts at
	 * SHARE_CLIENT.
	 */
	public static final int SHARE_CLIENT = 1;
	public static final int SHARE_ALL_IN_ONE = 2;
	private int mShareType = SHARE_CLIENT;
	
	public Tencent mTencent;
	// qq分享类
	QQShare qqShare;
	
	 private IWeiboShareAPI mWeiboShareAPI = null;

	/**
	 * One listener serves the QQ share, the Qzone publish and the results forwarded by
	 * onActivityResult. Completion and cancel each show a toast, and errors are dropped without
	 * feedback.
	 */
	IUiListener qZoneShareListener = new IUiListener() {
		public void onError(UiError e) {
		}

		public void onComplete(Object response) {
			Toast.makeText(HuoDongShare.this,
					getResources().getString(R.string.share_ok),
					Toast.LENGTH_SHORT).show();
		}

		public void onCancel() {
			Toast.makeText(HuoDongShare.this,
					getResources().getString(R.string.share_cancel),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Gives each WeChat request a unique transaction id. For example, "webpage" at 12345 ms gives
	 * "webpage12345", and a null type gives just "12345".
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void doPublishToQzone(final Bundle bundle) {
		// Posts to the SDK's main handler so that the Tencent call runs on the UI thread whatever
		// thread called this method.
		ThreadManager.getMainHandler().post(new Runnable() {
			public void run() {
				mTencent.publishToQzone(HuoDongShare.this, bundle,
						qZoneShareListener);
			}
		});
	}

	private void doShareToQzone(final Bundle bundle) {
		ThreadManager.getMainHandler().post(new Runnable() {
			public void run() {
				qqShare.shareToQQ(HuoDongShare.this, bundle,
						qZoneShareListener);
			}
		});
	}

	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(BitmapFactory.decodeResource(getResources(),
                R.drawable.box));
        return imageObject ;
	}

	/**
	 * Returns a file Uri for an asset kept at <sdcard>/<package>/<filename>. An existing copy is
	 * reused; otherwise the asset is copied there first. Any exception gives null, and the QQ path
	 * then leaves out the image.
	 */
	public static Uri getResourceUri(Context context, String filename) {
		try {
			String sharediconPath = FileUtils.getSDCardPath() + "/"
					+ context.getPackageName() + "/";

			File sharediconDir = new File(sharediconPath);
			// A failure in mkdirs is swallowed here. The FileOutputStream below then throws, and
			// the outer catch turns that into a null result.
			if (sharediconDir == null || !sharediconDir.exists()) {
				try {
					sharediconDir.mkdirs();
				} catch (Exception e) {

				}
			}

			String sharediconFile = sharediconPath + filename;
			File sharediconAsset = new File(sharediconFile);
			if (sharediconAsset != null && sharediconAsset.exists()
					&& sharediconAsset.isFile()) {
				return Uri.fromFile(sharediconAsset);
			} else {
				// try-with-resources closes both streams even when the copy throws partway
				// through.
				try (InputStream input = context.getAssets().open(filename);
						FileOutputStream fos = new FileOutputStream(sharediconAsset)) {
					// 创建一个临时存放 读取资料的代码
					byte[] buffer = new byte[1024];
					int len;
					// 开始读取bin資料
					while ((len = input.read(buffer)) != -1) {
						// 写入資料
						fos.write(buffer, 0, len);
					}
					fos.flush();
				}
				// The check is repeated so that a Uri is returned only once the copy exists as a
				// regular file.
				if (sharediconAsset != null && sharediconAsset.exists()
						&& sharediconAsset.isFile()) {
					return Uri.fromFile(sharediconAsset);
				}
			}

		} catch (Exception e) {

		}

		return null;
	}
	
	

	/**
	 * Builds the Weibo link card. It gets a fresh GUID as its identify, the box drawable as its
	 * thumbnail, and the description reused as its default text.
	 */
	private WebpageObject getWebpageObj(String title, String description,
			String wcmurl) {
		WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = description;
        
        // 设置缩略图
        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.box));
        mediaObject.actionUrl = wcmurl;
        mediaObject.defaultText = description;
        return mediaObject;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent arguments) {
		super.onActivityResult(requestCode, resultCode, arguments);
		// Hands QQ and Qzone results to the Tencent SDK so that they reach qZoneShareListener.
		Tencent.onActivityResultData(requestCode, resultCode, arguments,
				qZoneShareListener);
	}
	
	/**
	 * Needs the layout already set, since it looks up views. Only the cancel and Moments buttons
	 * are wired here.
	 */
	private void init() {

		TextView textView = (TextView)findViewById(R.id.fenxiang_qx);//取消
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.pengyouquan);//朋友圈
		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The view is disabled during handling so that a double tap cannot start two
				// shares. The whole handler is synchronous, so re-enabling at the end is enough.
				v.setEnabled(false);
				type = "wechat_pengyouquan";
				activityName = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
				packageName = "com.tencent.mm";// 微信
				// An uninstalled WeChat gives the install toast. show() returning false means its
				// branch threw, which gives the cancel toast.
				if (!isAvilible()) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.share_no_install_wechat),
							Toast.LENGTH_SHORT).show();
					
				}else if (!show()) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.share_cancel),
							Toast.LENGTH_SHORT).show();
				}

				
				v.setEnabled(true);
			}
		});
		
	}
	
	
	/**
	 * Parses the link from the intent, decodes it and dispatches on type. It returns true once a
	 * request has been handed to an SDK or started as an activity, and false only when the chosen
	 * branch threw.
	 */
	private Boolean show(int n) {

			url = getIntent().getExtras().getString("url");
			if (url != null && !url.equals("")) {
				// The url must contain '?'. The limit of 2 keeps any later '?' inside the query.
				// For example, "a?wcm_label=Hi%20there&wcm_url=b" gives the query
				// "wcm_label=Hi%20there&wcm_url=b".
				String query = url.split("[?]", 2)[1];
				String array[] = query.split("&");
				for (int i = 0; i < array.length; i++) {

					// Matching uses contains, so any pair whose text includes the name matches,
					// and a later match overwrites an earlier one. split("=")[1] keeps only the
					// text between the first and second '=', so values must arrive URL-encoded.
					if (array[i].contains("wcm_label")) {
						wcm_label = array[i].split("=")[1];
					}
					if (array[i].contains("wcm_url")) {
						wcm_url = array[i].split("=")[1];
					}
				}
			}
			String shareTargetTitle = null, shareTargetUrl = null;
			try {
				// Decodes, for example, "Hi%20there" into "Hi there". wcm_label and wcm_url are
				// fields, so they keep values from an earlier call when a new url lacks them.
				shareTargetTitle = URLDecoder.decode(wcm_label, "UTF-8");
				shareTargetUrl = URLDecoder.decode(wcm_url, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			if (n == 0) {
				try {
					shareTargetTitle = URLDecoder.decode(wcm_label, "UTF-8");
					shareTargetUrl = URLDecoder.decode(wcm_url, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			if (type.equals("wechat_pengyouquan") || type.equals("wechat")) {

				try {
					
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = shareTargetUrl;   //点击跳转的网页连接
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = shareTargetTitle;//分享标题
					msg.description = null;//分享内容

					Bitmap thumb = BitmapFactory.decodeResource(getResources(),
							R.drawable.box);
					// WeChat takes the thumbnail as bytes, so the box drawable is converted with
					// Util.bmpToByteArray.
					msg.thumbData = Util.bmpToByteArray(thumb, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					
					// For "wechat" the scene is left unset, so the request object's default
					// applies. Moments sets WXSceneTimeline explicitly.
					if (type.equals("wechat")) {// 微信
						// 类型（会话、朋友圈、收藏）WXSceneSession、WXSceneTimeline、WXSceneFavorite
					} else {// 朋友圈
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}
					// The result of sendReq is not checked. Reaching this point without an
					// exception counts as success.
					api.sendReq(req);
					return true;
				} catch (Exception e) {

				}
			} 
			else if( type.equals("weibo")){

			
			try {

				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
				TextObject textObject = new TextObject();
				textObject.text = String.format(getResources().getString(R.string.share_to_weibo), null,  shareTargetTitle);
				weiboMessage.textObject = textObject;
				weiboMessage.imageObject = getImageObj();
				weiboMessage.mediaObject = getWebpageObj(shareTargetTitle, shareTargetTitle, shareTargetUrl);
				
				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;

				// The client mode sends straight to the Weibo app. The all-in-one mode adds
				// AuthInfo and the saved access token, using "" when none is stored.
				if (mShareType == SHARE_CLIENT) {
					mWeiboShareAPI.sendRequest(this, request);//发送分享请求
				} else if (mShareType == SHARE_ALL_IN_ONE) {
					
					AuthInfo authInfo = new AuthInfo(
							HuoDongShare.this,  MyKey.webchat_appid,  "",  "");
					Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
					String token = "";
					if (accessToken != null) {
						token = accessToken.getToken();
					}
					
					mWeiboShareAPI.sendRequest(this, request, authInfo, token,
							new WeiboAuthListener() {

								@Override
								public void onWeiboException(
										WeiboException e) {
								}

								@Override
								public void onComplete(Bundle bundle) {
									// The new token is saved only when its session is valid, but
									// the toast shows its value either way.
									Oauth2AccessToken newToken = Oauth2AccessToken
											.parseAccessToken(bundle);
									if (newToken.isSessionValid()) {
										AccessTokenKeeper.writeAccessToken(
												getApplicationContext(),
												newToken);
									}
									Toast.makeText(
											getApplicationContext(),
											"onAuthorizeComplete token = "
													+ newToken.getToken(), Toast.LENGTH_LONG)
											.show();
								}

								@Override
								public void onCancel() {
									Toast.makeText(
											getApplicationContext(),
											"您取消了分享",
											Toast.LENGTH_SHORT).show();
								}
							});
				}

				return true;
			} catch (Exception e) {

			}
		} 
			
			else if (type.equals("qq_kongjian")) {
			try {
				// The QQ bundle carries the share type, the title and the jump URL. The image goes
				// in as the local path of the copied asset when one is available.
				Bundle params = new Bundle();
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQshareType);
				params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTargetTitle);
				params.putString(QQShare.SHARE_TO_QQ_SUMMARY, null);//与标题有关
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareTargetUrl);//跳转
				Uri phontUri = null;
				phontUri = getResourceUri(getApplicationContext(),
						"guanyu_wangcaicat_box.png"); //assets 文件下的图片

				if (phontUri != null) {
					params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, phontUri.getPath());
				}

				if (QQshareType == 4) {
					params.putString("videoPath",
							"video url for my file path");
				}
				// The default type is shared through qqShare.shareToQQ. Any other type is
				// published with mTencent.publishToQzone. Both calls are posted to the main
				// thread.
				if (QQshareType == QQShare.SHARE_TO_QQ_TYPE_DEFAULT) {
					doShareToQzone(params);
				} else {
					doPublishToQzone(params);
				}
				return true;
			} catch (Exception e) {
			}
		}
			else {
			try {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);

				Boolean includeImageInShage = true;
                
				if (!includeImageInShage) {
					intent.setType("text/plain");
				} else {
					Uri phontUri = null;
					phontUri = getResourceUri(getApplicationContext(),
							"guanyu_wangcaicat_box.png"); //assets 文件下的图片，把图片粘贴到 assets 下即可
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, phontUri);
				}
				intent.putExtra(Intent.EXTRA_TITLE, shareTargetTitle);
				intent.putExtra(Intent.EXTRA_SUBJECT, shareTargetTitle);
				intent.putExtra(Intent.EXTRA_TEXT, (String) null);
				
				intent.putExtra(Intent.EXTRA_HTML_TEXT, (String) null);
				// NEW_TASK lets the target activity start in its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// With no package name, the user picks a target from a chooser titled with the
				// share title. Otherwise the intent goes to the exact packageName/activityName
				// component. If that component is missing, startActivity throws, and the catch
				// makes the method return false.
				if (packageName == null || packageName.equals("")) {
					startActivity(Intent.createChooser(intent, shareTargetTitle));
				} else {
					
					ComponentName component = new ComponentName(packageName,  activityName);
					intent.setComponent(component);
					startActivity(intent);
				}
				return true;
			}

			catch (Exception e) {

			}
		}
		// Every branch returns true on success, so control reaches this line only after a branch
		// has thrown.
		return false;
	}

	
	
	@Override
	protected void onStart() {
		super.onStart();
		final String  is_share_key_path = MyKey.is_share_key_path;
		final String is_share_key = MyKey.is_share_key;
		// The flag is cleared right after the post, so each time it is set the report request is
		// sent once. The posted Runnable runs after onStart returns, and any exception inside it
		// is swallowed.
		if (PreferenceHelper.readBoolean(getApplicationContext(), is_share_key_path, is_share_key, false)) {
			
			new Handler().post(new Runnable() {
			
				public void run() {
					try {
						getResponse();
					} catch (Exception e) {
					}
				}
			});
			
			PreferenceHelper.write(getApplicationContext(), is_share_key_path, is_share_key, false);
		}
	}

	/**
	 * Parses the query the same way as show(int). wcm_keys and wcm_post are sent still encoded,
	 * together with user_id -1.
	 */
	public void getResponse() {
		
		url = getIntent().getExtras().getString("url");
		if(url != null && !url.equals("")){
		String query = url.split("[?]", 2)[1];
		String[] array = query.split("&");
		
		String keys = null, post = null;
		
		for (int i = 0; i < array.length; i++) {
			if (array[i].contains("wcm_keys")) {
				keys = array[i].split("=")[1];
			}
			if (array[i].contains("wcm_post")) {
				post = array[i].split("=")[1];
			}
		}
		
		
		Log.i("wcm_keys", keys + "");
		Log.i("wcm_poast", post + "");
		HttpParams _httpParams = new HttpParams();
		_httpParams.put("user_id",  -1);//查询该用户资料信息

		_httpParams.put("wcm_keys", keys);
		_httpParams.put("wcm_post", post);

		new GetMyAccountPageInfo(this, this, 20, _httpParams,new MyCallback() {
					public void success(Object resultJsonObject) {
						// Traced cases: state "0" logs and returns without calling isEmpty. "1"
						// shows the success dialog only. "2" shows the dialog and then logs
						// through isEmpty. An exception before the parse leaves state at 0, which
						// reaches isEmpty.
						int state = 0;
						try {
							
							state = MyString
									.toInt(((MyJSONObject) resultJsonObject)
											.getString("state"));
							String stateText = ((MyJSONObject) resultJsonObject).getString("stateText");
							Log.i("wcmText", stateText + "");
							if (state == 0) {
								Log.i("wcmstate", "获取数据失败");
								return;
							}else{
								Log.i("wcmstate", "获取数据成功");
								CustomAlert.show(HuoDongShare.this,
										"恭喜你分享成功", stateText);
							}
						} catch (Exception e) {
							Log.i("wcmwode cunwu", e.toString() + "");
						}

						if (state != 1) {
							isEmpty();
							Log.i("wcmwodestate", "cuowu");
						}
					}

					
					// Failure and network errors end in isEmpty, which only logs.
					public void failure() {
						isEmpty();
						Log.i("wcmwo_destate", "shibai");
					}

					
					public void networkConnectionError() {
						isEmpty();
					}

					
					public void isEmpty() {
						Log.i("wcmwo_destate", "isEmpty");
					}
				});
		}
	}

	
	/**
	 * Sets the layout, then edits the window attributes so that the sheet sits at the bottom at
	 * full width and content height. Three items are hidden, leaving only the targets wired in
	 * init.
	 */
	public void setRootView() {
		setContentView(R.layout.kj_fragment_setting_share_item);
		android.view.WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		findViewById(R.id.share_system_more).setVisibility(View.GONE);
		findViewById(R.id.share_cancel).setVisibility(View.GONE);
		findViewById(R.id.share_item_space).setVisibility(View.GONE);
		android.view.WindowManager.LayoutParams p = getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		// If creation fails, api stays null. The WeChat branch of show() then ends in its catch
		// and returns false.
		try {
			// 微信分享
			api = WXAPIFactory.createWXAPI(this, MyKey.webchat_appid);
		} catch (Exception e) {

		}
		init();
	}

	
	/**
	 * Scans every installed package and compares names case-insensitively. A null or empty
	 * packageName, or any exception, gives false.
	 */
	public boolean isAvilible() {
		int count = 0;
		if (packageName == null || packageName.equals("")) {
			return false;
		}
		try {
			PackageManager packageManager = this.getPackageManager();
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
			for (int i = 0; i < pinfo.size(); i++) {
				if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
					count = 1;
			}
			if (count == 1) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Runs show(int) with n = 0.
	 */
	public Boolean show() {

		return show(0);
	}

	
}
