/*
 * Shows the "more" tab's five option rows. Four open the about, app, feedback and
 * service-agreement screens; the fifth dials the customer service number through
 * DeviceInfoManager. onResume records tab 4 in MyApplication.currentActivity, which MainActivity's
 * back-key handling reads to return to the map tab.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.manager.DeviceInfoManager;

public class MoreActivity extends Activity implements View.OnClickListener {

    private Intent mintent;
    /**
     * 代驾协议
     */
    private RelativeLayout djwtRl;
    /**
     * 关于我们
     */
    private RelativeLayout aboutRl;
    /**
     * app推销
     */
    private RelativeLayout appRl;
    /**
     * 意见反馈
     */
    private RelativeLayout backRl;

    /**
     * 客服电话
     */
    private RelativeLayout phoneRl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        MyApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        aboutRl = (RelativeLayout) findViewById(R.id.more_about_rl);
        appRl = (RelativeLayout) findViewById(R.id.more_app_rl);
        backRl = (RelativeLayout) findViewById(R.id.more_yijian_rl);
        djwtRl = (RelativeLayout) findViewById(R.id.more_djfw_rl);
        phoneRl = (RelativeLayout) findViewById(R.id.more_kf_rl);

        aboutRl.setOnClickListener(this);
        appRl.setOnClickListener(this);
        backRl.setOnClickListener(this);
        djwtRl.setOnClickListener(this);
        phoneRl.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Value 4 makes a back press in MainActivity check radio button 0 and slide to the map
        // tab.
        MyApplication.currentActivity = 4;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Rows are matched by object identity against the fields set in initView.
        if (v == aboutRl) {
            mintent = new Intent(getApplicationContext(), AboutActivity.class);
            // The screens start from the application context, not the activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(mintent);
        } else if (v == appRl) {
            mintent = new Intent(getApplicationContext(), AppActivity.class);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(mintent);

        } else if (v == backRl) {
            mintent = new Intent(getApplicationContext(), FeedBackActivity.class);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(mintent);

        } else if (v == djwtRl) {
            mintent = new Intent(getApplicationContext(), DjxyActivity.class);
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(mintent);
        } else if (v == phoneRl) {
            DeviceInfoManager.makeCall(getApplicationContext(), "555123");
        }
    }

}
