/*
 * Shows the installed version name and checks the server for a newer build, either when the header
 * button is tapped or at start when the launching intent carries clickStyle 1. checkUpdate sends
 * versionCode. A nonzero state in the reply opens a confirm dialog, and accepting it posts a
 * progress notification and downloads the APK. Each progress callback redraws the notification. On
 * success the archive's package name and signatures are checked against the installed app before
 * the system installer is opened. currentAty is set in onCreateView, and initService and
 * initNotify run in onActivityCreated, so showCustomProgressNotify only works after both.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.oblenia.wangcaicat.activity.CustomAlert;
import com.oblenia.wangcaicat.activity.CustomProgress;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.event.PostEvent;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MySubFragment;
import com.oblenia.wangcaicat.helper.AlertHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;

import java.io.File;
import java.util.Arrays;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.FileUtils;

public class GuanyuwangcaicatActivity extends MySubFragment{
	/**
	 * Set in onActivityCreated to the installed version name, or "0.0" if the package lookup
	 * fails.
	 */
	public  static  String  versionName;
	String  apkUrl;
	String  apkFileName;
	/**
	 * Sent to the server by checkUpdate; defaults to 1 when the package lookup fails.
	 */
	private  int versionCode;
	String  title;
	Activity currentAty;
	/**
	 * Set true when a check starts and cleared in isEmpty, which every callback path calls, so
	 * taps made while a request is pending are ignored.
	 */
	Boolean isLoading=false;
	public Boolean indeterminate=false;
	CustomProgress customProgressDialog;
	//查看是否已升级
	final void checkUpdate(){
		if(!isLoading){
			isLoading=true;
			
			// Kept in a field so isEmpty can dismiss it from whichever callback fires.
			customProgressDialog=CustomProgress.show(currentAty,currentAty.getString(R.string.Requesting), true,
					false, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			HttpParams params=new HttpParams();
			// The server compares this installed versionCode to decide whether an update exists.
			params.put("versionCode",versionCode);
			@SuppressWarnings("unused")
			GetMyAccountPageInfo getMyAccountPageInfo=
					new GetMyAccountPageInfo(currentAty,this,13,params , new MyCallback() {
				@Override
				public void success(Object object) {
					// Runs first so the dialog closes and isLoading resets even if parsing the
					// reply fails.
					isEmpty();
					int state=0;String okStateTitle="",stateText="";
					// Reset so a reply without these keys cannot reuse the URL or file name from
					// an earlier check.
					apkUrl="";
					apkFileName="";
					// Any missing key or parse error stops the copying and, if it hits state,
					// leaves state at 0, which takes the plain-message branch.
					try{state=MyString.toInt(((MyJSONObject)object).getString("state"));
						stateText=((MyJSONObject)object).getString("stateText");
						okStateTitle=((MyJSONObject)object).getString("okStateTitle");
						apkUrl=((MyJSONObject)object).getString("apkUrl");
						apkFileName=((MyJSONObject)object).getString("apkFileName");						
					}catch(Exception e){}
					// State 0 only shows stateText under the page title; any other value offers
					// the update.
					if(state==0){
						CustomAlert.show(currentAty,title,stateText);
					}else{
						CustomAlert.confirm(currentAty, okStateTitle, stateText, new AlertHelper() {
							@Override
							public void init(CustomAlert customAlert) {
								// Relabels the dialog's confirm button (text2) to the update-now
								// text.
								TextView text2=(TextView)customAlert.findViewById(R.id.text2);
								text2.setText(currentAty.getResources().getString(R.string.Update_now));								
							}
							//确定
							@Override
							public void ok(CustomAlert customAlert) {
								//显示强(隐)通知窗
								showCustomProgressNotify("0",0,false);
								//下载软件
								downLoadAppFile();
								customAlert.dismiss();
								Toast.makeText(currentAty.getApplicationContext(),
								currentAty.getResources().getString(R.string.downLoadingUpdateApp), Toast.LENGTH_SHORT).show();
							}
							@Override
							public void cancel(CustomAlert customAlert) {
							}
							@Override
							public void dismiss(CustomAlert customAlert) {
							}
						});
					}
				}
				@Override
				public void failure() {
					isEmpty();
				}
				@Override
				public void networkConnectionError() {
					isEmpty();
					CustomAlert.show(currentAty,currentAty.getResources().getString(R.string.prompt),
					currentAty.getResources().getString(R.string.networkConnectionError));
				}
				@Override
				public void isEmpty() {
					customProgressDialog.dismiss();
					isLoading=false;
				}
			});
		}
	}
	//清除所有通知
	final void clearAllNotify(){
		// mNotificationManager is assigned only in initService, so this call does nothing before
		// onActivityCreated.
		if(null!=mNotificationManager){
			mNotificationManager.cancelAll();
		}
	}
	//下载Apk文件
	final void downLoadAppFile(){
		PostEvent.setActivityObject(currentAty);
		// Takes the shared HTTP config and sets it for this download with zero cache time and
		// delayed caching.
		HttpConfig config1=PostEvent.getMyKjHttpConfig();
		config1.cacheTime=0;//设置缓存时间
		config1.useDelayCache=true;//设置延时缓存
		KJHttp kjh = new KJHttp(config1);
		// Built from the SD card path, the package name and the server's file name, for example
		// <sdcard>/com.oblenia.wangcaicat/app.apk.
		final String saveFileName=FileUtils.getSDCardPath()+"/"+currentAty.getPackageName()+"/"+apkFileName;
		kjh.download(saveFileName, apkUrl, new HttpCallBack() {
			// Last total size and percentage are remembered so onFailure can redraw the
			// notification with the last known progress.
			private long fileTotalCount=0;
			private int fileNowJindu=0;
			//下载失败
    		@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				showCustomProgressNotify(fileNowJindu+"",fileTotalCount,true);
			}
			//下载进度
    		@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				// Percentage of bytes received: current 5,242,880 of count 10,485,760 gives 0.5 ×
				// 100 = 50.
				int jindu=(int) (((float)current/(float)count)*100);
				fileTotalCount=count;
				fileNowJindu=jindu;
				// haveSound true keeps progress updates to lights only.
				showCustomProgressNotify(jindu+"",count,true);
			}
			//下载结束
			@Override
			public void onSuccess(byte[] t) {
				super.onSuccess(t);
				// Runs the signature check and installer before removing the progress
				// notification.
				openFile(saveFileName);
				clearAllNotify();
			}
		});
	}
	
	
	/**
	 * Relaunches the host activity's own intent with request code 1 when the notification is
	 * tapped.
	 */
	private PendingIntent  getDefalutIntent(int flags){  
        PendingIntent pendingIntent= PendingIntent.getActivity(
			currentAty, 1, currentAty.getIntent(), flags);  
        return pendingIntent;  
    }   
    //通知栏改变
    private NotificationCompat.Builder mBuilder;  
    @SuppressLint("InlinedApi") 
	private void initNotify(){  
        // The base settings are made once here, and showCustomProgressNotify adds its content to
        // this same builder on each update.
        mBuilder =new NotificationCompat.Builder(currentAty);  
        mBuilder.setWhen(System.currentTimeMillis())
        .setContentIntent(getDefalutIntent(0))
        .setPriority(0)
        .setOngoing(false)
        .setDefaults(Notification.DEFAULT_LIGHTS)
        .setSmallIcon(R.drawable.img_touxiang);
    }  
	private RemoteViews mRemoteViews;
	private int clickStyle=0;
	
	public  NotificationManager mNotificationManager; 
	//初始化服务
	private  void initService(){  
	   mNotificationManager = (NotificationManager)currentAty.getSystemService(Context.NOTIFICATION_SERVICE); 
	}
	//显示自定义通知栏 
	int notifyId = 102;
	final void  showCustomProgressNotify(String jindu,long fileMax,Boolean haveSound){
		// A new RemoteViews is built for every update, so no text or progress from the previous
		// one carries over.
		mRemoteViews=new RemoteViews(currentAty.getPackageName(),R.layout.notify_view);  
		mBuilder.setContent(mRemoteViews).
		setContentIntent(getDefalutIntent(0))
		.setTicker(currentAty.getResources().getString(R.string.downLoading));
		// haveSound false selects DEFAULT_ALL; true selects DEFAULT_LIGHTS.
		if(!haveSound){
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
		}else{
			mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
		}
		String fileMaxString=currentAty.getResources().getString(R.string.unknown);
		// Bytes are divided by 1024 twice, so 10,485,760 becomes 10 before formatting with 2. A
		// size of 0 or less keeps the unknown-size string.
		if(fileMax>0){fileMaxString=MyPage.numToString((float)fileMax/1024/1024,2)+"M";}
		mRemoteViews.setTextViewText(R.id.extend_not_view_context_notice,
		String.format(currentAty.getResources().getString(R.string.downLoadingProgressNotice),
		fileMaxString,jindu+"%"));
		// Bar maximum is 100 and the percentage string is parsed back to an int for the current
		// value.
		mRemoteViews.setProgressBar(R.id.extend_not_view_context_progress_bar, 100, MyString.toInt(jindu), false);
		Notification notification =mBuilder.build();  
		// Also assigned directly on the built notification, in addition to setContent.
		notification.contentView=mRemoteViews;
		// Fixed id 102, so each update replaces the same notification instead of adding another.
		mNotificationManager.notify(notifyId , notification);  
	}
	//打开下载的安装包
	final void openFile(String fileName){
		try{
			// Returns without opening anything if the archive doesn't match this app.
			if(!hasSameSignature(fileName)){
				return;
			}
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			// Uses a file URI with the APK MIME type so the system package installer handles the
			// intent.
			intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
                startActivity(intent);
        }catch(Exception e){
        	
        }
	}
	//安装包须与本应用包名及签名一致
	private boolean hasSameSignature(String fileName){
		try{
			PackageManager pm=currentAty.getPackageManager();
			PackageInfo archive=pm.getPackageArchiveInfo(fileName, PackageManager.GET_SIGNATURES);
			PackageInfo installed=pm.getPackageInfo(currentAty.getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing archive or installed info, a null signature array on either side, or no
			// signatures in the archive all give false.
			if(archive==null||installed==null||archive.signatures==null||installed.signatures==null
					||archive.signatures.length==0){
				return false;
			}
			// The archive must declare this app's own package name.
			if(!currentAty.getPackageName().equals(archive.packageName)){
				return false;
			}
			// Arrays.equals needs equal length and equal signatures in the same order.
			return Arrays.equals(archive.signatures, installed.signatures);
		}catch(Exception e){
			// Any exception from the package manager also counts as a mismatch.
			return false;
		}
	}
	@SuppressLint("UseValueOf")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Also used as the dialog title when the server reports no update.
		title=currentAty.getResources().getString(R.string.Update);
		MyPage.setHeaderEvent(currentAty,title);
		ImmersedBar.finished(currentAty);
		
		// The shared header button is reused as the check-version button.
		Button checkVersion=(Button)currentAty.findViewById(R.id.header_more);
		checkVersion.setText(currentAty.getResources().getString(R.string.checkVersion));
		checkVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkUpdate();
			}
		});
		PackageInfo packageInfo=null;
		PackageManager packageManager=currentAty.getPackageManager();
		// A failed lookup leaves packageInfo null, so the reads below throw and the defaults stay.
		try{packageInfo=packageManager.getPackageInfo(currentAty.getPackageName(), 0);}catch(Exception e){}
		versionName="0.0";
		versionCode=1;
		try{
			versionName=packageInfo.versionName;
			versionCode=packageInfo.versionCode;
		}catch(Exception e){}
		Intent getIntent=currentAty.getIntent();
		Bundle intentStartPageData=getIntent.getExtras();
		// Missing extras or a missing clickStyle key makes clickStyle 0. Only 1 starts a check
		// automatically.
		try{clickStyle=MyString.toInt(intentStartPageData.getSerializable("clickStyle").toString());}catch(Exception e){clickStyle=0;}
		if(clickStyle==1){
			checkUpdate();
		}
		TextView currentVersion=(TextView)currentAty.findViewById(R.id.current_version);
		currentVersion.setText(String.format(currentAty.getResources().getString(R.string.currentVersion), versionName));
		// Both must run before any notification is shown, because showCustomProgressNotify uses
		// mNotificationManager and mBuilder.
		initService();
		initNotify();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.guanyuwangcaicat, container,false);
		// currentAty is captured here because onActivityCreated, which runs later, depends on it.
		currentAty=getActivity();
		return view;
	}
	@Override
	public void setCurrentActivity() {
		super.setCurrentActivity(getActivity());
	}
}
