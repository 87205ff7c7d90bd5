/*
 * Static agreement screen inflated from activity_djxy and registered with MyApplication on
 * creation. Its only logic is the title-bar back icon, whose click listener finishes the activity.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaldalia.djcustomer.application.MyApplication;

/**
 * @ClassName: DjxyActivity
 * @Description: 代驾协议
 */
public class DjxyActivity extends Activity {
	
	/** 代驾协议返回按钮 */
	private ImageView djxy_imgback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_djxy);
		MyApplication.getInstance().addActivity(this);
		djxy_imgback = (ImageView) findViewById(R.id.djxy_imgback);
		djxy_imgback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
}
