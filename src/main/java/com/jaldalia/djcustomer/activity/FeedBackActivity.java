/*
 * Sends user feedback. A submit click checks that both the text and a phone number are filled in
 * and that the number passes DeviceInfoManager.isMobileNO, then posts them through a
 * DJCustomerManager and shows a progress dialog. The manager's feedback callback hands its flag to
 * checkerror, which closes the dialog and shows a success or failure toast; on success both inputs
 * are cleared.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.callback.DJCustomerClass;
import com.jaldalia.djcustomer.callback.DJCustomerManager;
import com.jaldalia.djcustomer.manager.DeviceInfoManager;
import com.jaldalia.djcustomer.manager.NetWorkManager;
import com.jaldalia.djcustomer.util.LogUtil;

import java.util.HashMap;

/**
 * @ClassName: FeedBackActivity
 * @Description: 意见反馈Activity
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {

	private ImageButton feedButton;
	private EditText phone;
	private EditText content;
	/**
	 * Reused for every submission; the same four keys are overwritten each time.
	 */
	private HashMap<String, String> hashMap;
	private DJCustomerClass customerClass;
	private DJCustomerManager customerManager;
	private ProgressDialog pd;
	/** 反馈界面顶部返回按钮 */
	private ImageView feed_imgback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		MyApplication.getInstance().addActivity(this);
		initView();
		initDatas();
	}

	private void initDatas() {
		hashMap = new HashMap<String, String>();
		// Only feedback is overridden, and its reply is routed to checkerror.
		customerClass = new DJCustomerClass() {
			
			@Override
			public void feedback(int flag, String msg) {
				super.feedback(flag, msg);
				checkerror(flag, msg);
			}
		};
		customerManager = new DJCustomerManager(customerClass);
	}

	/**
	 * @Title: initView
	 * @Description: 初始化视图
	 */
	private void initView() {
		content = (EditText) findViewById(R.id.feedback_edit);
		phone = (EditText) findViewById(R.id.feedback_phone);
		feedButton = (ImageButton) findViewById(R.id.feedback_button);
		feedButton.setOnClickListener(this);
		feed_imgback = (ImageView) findViewById(R.id.feed_imgback);
		feed_imgback.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == feedButton) {
			// Both fields must be non-empty before the phone format is checked; if either is empty
			// a prompt is shown instead.
			if (!TextUtils.isEmpty(content.getText().toString())&&!TextUtils.isEmpty(phone.getText().toString())) {
				if (!DeviceInfoManager.isMobileNO(phone.getText().toString().trim())) {
					LogUtil.toast("请输入正确的电话号码格式");
				} else {
					// type and class are sent as fixed values, while tel and content are trimmed
					// first.
					hashMap.put("type", "web");
					hashMap.put("tel", phone.getText().toString().trim());
					hashMap.put("class", "1");
					hashMap.put("content", content.getText().toString().trim());
					customerManager.feedBack(hashMap);
					// The dialog can be cancelled, but its cancel listener is empty, so cancelling
					// only closes the dialog.
					pd = ProgressDialog.show(this, "提示", "反馈信息发送中...", false, true, new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							
						}
					});
				}
			} else {
				LogUtil.toast("请输入您的反馈信息或者电话号码后重试");
			}
		}else if (view == feed_imgback){
			finish();
		}
	}

	/**
	 * @Title: checkerror
	 * @Description: 判断网络状态
	 * @param flag
	 *            网络状态
	 * @param msg
	 *            后台返回的信息
	 */
	private void checkerror(int flag, String msg) {
		// When NetWorkManager.chekFlag rejects the flag, the server message is prefixed to the
		// failure toast and the inputs are kept. They are cleared only after a success.
		if (!NetWorkManager.chekFlag(flag)) {
			if (pd != null&&pd.isShowing()) {
				pd.dismiss();
			}
			LogUtil.toast(msg+",反馈信息失败");
		} else {
			LogUtil.toast("反馈成功,我们将会根据您的意见建议合理的改善功能和客户体验");
			content.setText("");
			phone.setText("");
			if (pd != null&&pd.isShowing()) {
				pd.dismiss();
			}
		}
	}

}
