/*
 * Shows the about screen and closes it when its back image is tapped. On creation it also
 * registers itself with the shared application object.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jaldalia.djcustomer.application.MyApplication;

/**
 * @ClassName: AboutActivity
 * @Description: 关于我们
 */
public class AboutActivity extends Activity {

	/** 关于我们返回按钮 */
	private ImageView about_imgback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		MyApplication.getInstance().addActivity(this);
		about_imgback = (ImageView) findViewById(R.id.about_imgback);
		about_imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// finish returns the user to whatever activity sits below this one in the back
				// stack.
				finish();
			}
		});
	}

}
