/*
 * Screen offering two downloadable companion apps. Tapping either tile opens that app's .apk
 * address with an ACTION_VIEW intent, and the system picks the app that handles the link. The
 * title-bar back icon closes the screen. The activity itself is the click listener for all three
 * views.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldalia.djcustomer.application.MyApplication;

/**
 * @ClassName: AppActivity
 * @Description: 应用管理Activity
 */
public class AppActivity extends Activity implements View.OnClickListener {

	/** “交行通”点击区 */
	private RelativeLayout jxtrl;
	/** “健康管理”点击区 */
	private RelativeLayout jkglrl;
	
	/** 界面跳转Intent */
	private Intent intent;
	
	/** 应用管理标题栏返回按钮 */
	private ImageView app_imgback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app);
		MyApplication.getInstance().addActivity(this);
		initView();
	}


	/**
	 * @Title: initView
	 * @Description: 初始化控件
	 */
	private void initView() {
		jxtrl = (RelativeLayout) findViewById(R.id.jxt_rl);
		jkglrl = (RelativeLayout) findViewById(R.id.jkgl_rl);
		jxtrl.setOnClickListener(this);
		jkglrl.setOnClickListener(this);
		app_imgback = (ImageView) findViewById(R.id.app_imgback);
		app_imgback.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		// Views are told apart by identity against the fields set in initView. Each branch builds
		// a fresh Intent and stores it in the shared intent field.
		if (view == jxtrl) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.apps-vendor.example/mobile/android/jxt/JXT_1.0.apk"));
			startActivity(intent);
		} else if (view == jkglrl) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.apps-vendor.example/mobile/android/jkgl/JKGL_1.0.apk"));
			startActivity(intent);
		} else if (view == app_imgback) {
			// Finishing only closes this screen; no other activity is started.
			finish();
		}
	}

}
