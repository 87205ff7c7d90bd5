/*
 * Runs the startup screen. Without a connection it offers only a dialog that opens the wireless
 * settings. Otherwise it asks DJCustomerManager for update info, and the callback either retries,
 * offers an update or routes onward through handleNewFeature. Accepting the update shows a
 * progress dialog and downloads the APK on a background thread. That thread posts progress to
 * mkHandler, which installs the APK when the download finishes. Cancelling at either dialog stops
 * the download (via interceptFlag) and goes on to the same routing.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.callback.DJCustomerClass;
import com.jaldalia.djcustomer.callback.DJCustomerManager;
import com.jaldalia.djcustomer.datafromnet.CustomerDataFromNet;
import com.jaldalia.djcustomer.manager.DeviceInfoManager;
import com.jaldalia.djcustomer.model.ModelUpdateInfo;
import com.jaldalia.djcustomer.util.LogUtil;
import com.jaldalia.djcustomer.util.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 软件启动界面
 * 
 * 
 */
public class LoadingActivity extends Activity {

	private DJCustomerManager djManager;
	
	
	/**
	 * Set by the download thread to the first update entry's URL.
	 */
	private String downUrl;
	private HashMap<String, String> hashMaps;

	/**
	 * One Intent is reused for whichever screen handleNewFeature opens next.
	 */
	private Intent intent;
	private String phoneNo;
	
	private ProgressBar mProgress;
	private TextView mTextView;
	private Dialog downloadDialog;
	private Thread downLoadThread;

	/**
	 * Percent written by the download thread and read by mkHandler; 512 of 2048 bytes gives 25.
	 */
	private int progress;
	private int downloadedBytes = 0;
	/**
	 * Set by the cancel button; the download loop checks it after writing each chunk.
	 */
	private boolean interceptFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		intent = new Intent();
		// The callback must exist before djManager is used for getUpdateInfo below.
		initCallBack();
		if (!CustomerDataFromNet.isConnected(this)) {
			new AlertDialog.Builder(this).setTitle("网络异常")
					.setMessage("请检查网络环境，开启网络之后重启客户端")
					.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									LoadingActivity.this.finish();
									LoadingActivity.this.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
								}
							}).show();
		} else {
			djManager.getUpdateInfo();
		}

	}

	private void initCallBack() {
		djManager = new DJCustomerManager(new DJCustomerClass(){
			@Override
			public void updateInfoHandle(Message msg) {
				super.updateInfoHandle(msg);
				
				// A null result requests update info again, so the request repeats until some
				// answer arrives.
				if(msg.obj == null ){
					djManager.getUpdateInfo();
				}else {
					boolean isUpdate = ((boolean)msg.obj);
					if(isUpdate){
						showUpdateDialog(new ModelUpdateInfo());
						LogUtil.log("AAAAAAAAAAAAAAAAAAAAAAAAAAA有新版本了，弹出下载提示框...");
					}else {
						
						handleNewFeature();
						LogUtil.log("aaaaaaaaaaaaaaaaaaaaaaaaaaaa没有新版本，进行新特性判断...");
					}
				}
			}

			
		});
	}

	/*************************
	 * 新特性判断
	 *************************/
	private void handleNewFeature() {
		// On first launch the flag is saved as true and NewFeaturesActivity opens; on later
		// launches MainActivity opens directly.
		if (!PreferencesUtil.getBoolean("newFeatures")) {
			intent.setClass(this, NewFeaturesActivity.class);
			PreferencesUtil.putBoolean("newFeatures", true);
			startActivity(intent);
			finish();
		}else {
			intent.setClass(this, MainActivity.class);
			finish();
			startActivity(intent);
		}
	}

	/** 
	 * 在后台线程下载apk
	 */
	private void downloadApk() {

		downLoadThread = new Thread(mdownApkRunnable); 
		downLoadThread.start();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件下载");
		final LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		mTextView = (TextView) v.findViewById(R.id.t1);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
				handleNewFeature();
				LogUtil.log("ccccccccccccccccccccccc停止新版本下载，进行新特性判断...");
				
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
	}

	private void showUpdateDialog(ModelUpdateInfo updateInfo) {
		// The dialog text comes from the first entry of djManager.listUpdateInfo.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle("代驾新版本,确定升级吗?")
				.setIcon(R.drawable.ic_launcher)
				.setMessage(djManager.listUpdateInfo.get(0).getUpdateContent())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// The download dialog is built first so that mProgress and mTextView are
						// assigned before mkHandler handles the thread's first progress message.
						showDownloadDialog();
						downloadApk();
						LogUtil.log("BBBBBBBBBBBBBBBBBBBBBB确定新版本下载，弹出下载进度框...");
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						handleNewFeature();
						LogUtil.log("bbbbbbbbbbbbbbbbbbbbbbbbb取消新版本下载，进行新特性判断...");
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * 下载apk并在完成后通知安装
	 */
	
	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			try {
				URL url = new URL(djManager.listUpdateInfo.get(0).getUpdateUrl());
				downUrl = djManager.listUpdateInfo.get(0).getUpdateUrl();
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File("/sdcard/daijia/");
				if (!file.exists()) {
					file.mkdir();
				}
				String apkFile = "/sdcard/daijia/daijia.apk";
				File ApkFile = new File(apkFile);
				FileOutputStream fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				// Reads up to 1024 bytes per pass. A read of zero or less posts message 2 and
				// leaves the loop before anything is written.
				do {
					int numread = is.read(buf);
					count += numread;
					downloadedBytes = count;
					// Progress uses the server-reported content length as the total.
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mkHandler.sendEmptyMessage(1);
					if (numread <= 0) {
						// 下载完成通知安装
						mkHandler.sendEmptyMessage(2);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.
				fos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Runs on the main thread. Message 1 updates the bar and label, and message 2 closes the
	 * dialog and calls DeviceInfoManager.installApk().
	 */
	private Handler mkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				mProgress.setProgress(progress);
				mTextView.setText("已下载 ：" + progress + "%");

				LogUtil.log(" " + progress+"%");
				break;

			case 2:
				LogUtil.log(">>>>>>>>>>: " + progress+"%");
				downloadDialog.cancel();
				DeviceInfoManager.installApk();
				break;
			}
		}
	};
}
