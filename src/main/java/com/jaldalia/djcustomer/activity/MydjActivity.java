/*
 * Shows the user's order history, fetched by phone number. onResume takes the number from the
 * application-wide value first, then from the device SIM, then from saved preferences. If none is
 * found, it shows a form where the number is typed twice and checked against a pattern. Once a
 * number is known, initCallback sends it through DJCustomerManager and opens a progress dialog.
 * The callback closes that dialog and leaves exactly one of the order list, the empty-history
 * panel or the phone form visible.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaldalia.djcustomer.adapter.MyDaijiaAdapter;
import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.callback.DJCustomerClass;
import com.jaldalia.djcustomer.callback.DJCustomerManager;
import com.jaldalia.djcustomer.manager.DeviceInfoManager;
import com.jaldalia.djcustomer.manager.NetWorkManager;
import com.jaldalia.djcustomer.model.ModelOrder;
import com.jaldalia.djcustomer.util.LogUtil;
import com.jaldalia.djcustomer.util.PreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MydjActivity extends Activity {
	// ListView实例
	private ListView ls;
	// Progress对话框实例
	private ProgressDialog pd;
	// 界面上的EditText
	private EditText editPhone;
	private EditText editConfirm;
	// 布局中的按钮
	private Button btnOK;
	// 绑定手机的线性布局
	private LinearLayout linearNoPhone;
	// 无代驾记录显示
	private RelativeLayout mydj_no;
	// 接口上传数据MAP
	private HashMap<String, String> hashMap;
	/**
	 * A new manager is created on every initCallback call, so each resume or form submit registers
	 * a fresh callback and request.
	 */
	private DJCustomerManager customerManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydj);
		MyApplication.getInstance().addActivity(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this screen in the shared application marker on every resume, before any number
		// lookup runs.
		MyApplication.currentActivity = 2;
		// 如果已经存储了phoneNumber变量
		if (MyApplication.getPhoneNumber() != null) {
			LogUtil.log("Myapplication中已经存储着phoneNumber，已经进过代驾页面,重新获取代驾记录");
			initCallback();
		} else {// 设备中如果没有存储phoneNumber变量
			// 获取物理存储的手机号码
			String phoneNumberString = DeviceInfoManager.getInstance()
					.getNativePhoneNumber();
			// 获取本软件的存储的手机号码
			String phoneNumberPreference = PreferencesUtil
					.getString("phoneNumber");
			// The SIM number counts as unavailable when it is null, empty or equal to "999"; only
			// then are saved preferences consulted.
			if (phoneNumberString == null || phoneNumberString.equals("")
					|| phoneNumberString.equals("999")) {
				LogUtil.log("该sim卡不能获取到手机号码，检测Preference存了号码没有");
				// A non-empty saved number means an earlier form submit stored it, so it is copied
				// into the application value and used directly.
				if (phoneNumberPreference.length() != 0
						&& phoneNumberPreference != null
						&& phoneNumberPreference != "") {
					LogUtil.log("该sim卡不能获取到手机号码，但是Preference已经存储，证明该软件使用过，拿到电话号码获取我的代驾数据");
					MyApplication.setPhoneNumber(PreferencesUtil
							.getString("phoneNumber"));

					initCallback();
				} else {
					LogUtil.log("该sim卡不能获取到手机号码，Preference也没有存，则是第一次进入本软件我的代驾页面，显示手动获取号码页面");
					// With no number from any source, only the manual entry form is shown and no
					// request is sent.
					linearNoPhone.setVisibility(View.VISIBLE);
					mydj_no.setVisibility(View.GONE);
					ls.setVisibility(View.GONE);
				}
			} else {
				LogUtil.log("该sim卡可以获取到手机号码,直接获取我的代驾记录");
				MyApplication.setPhoneNumber(DeviceInfoManager.getInstance()
						.getNativePhoneNumber());
				initCallback();
			}
		}
	}

	/**
	 * UI
	 */
	private void initView() {
		linearNoPhone = (LinearLayout) findViewById(R.id.mydj_nophone);
		mydj_no = (RelativeLayout) findViewById(R.id.mydj_no);
		ls = (ListView) findViewById(R.id.mydj_list);
		ls.setCacheColorHint(Color.TRANSPARENT);
		editPhone = (EditText) findViewById(R.id.nophone_phone);
		editConfirm = (EditText) findViewById(R.id.nophone_confirm);
		btnOK = (Button) findViewById(R.id.nophone_btnok);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order: both fields filled, then both equal, then pattern match.
				// Each failure only toasts, so no request is sent until all three pass.
				if (editPhone.getText().toString().length() == 0
						|| editConfirm.getText().toString().length() == 0) {
					LogUtil.toast("请输入您的手机号码两次...");
				} else {
					// 输入两次是否一致
					if (!editPhone.getText().toString()
							.equals(editConfirm.getText().toString())) {
						LogUtil.toast("您两次输入的手机号码不一致...");
						// 格式是否正确
					} else if (!isMobileNO(editPhone.getText().toString())) {
						LogUtil.toast("请输入正确格式的手机号码...");
					} else {
						linearNoPhone.setVisibility(View.GONE);
						MyApplication.setPhoneNumber(editPhone.getText()
								.toString());
						// Persisting the number lets later visits reach the preference branch in
						// onResume even when the SIM gives no number.
						PreferencesUtil.putString("phoneNumber",
								editPhone.getText().toString());
						// 获取代驾记录
						initCallback();
					}
				}
			}
		});
	}

	/*
	 * 获取代驾记录
	 */
	private void initCallback() {

		customerManager = new DJCustomerManager(new DJCustomerClass() {
			@Override
			public void djHistoryOrder(int flag,
					List<ModelOrder> lsModelOrders) {
				super.djHistoryOrder(flag, lsModelOrders);
				// The dialog is closed before the result is inspected, so it disappears on success
				// and failure alike.
				checkerror(flag);
				// Only flag 1 with a non-empty list shows the list. Any other flag, or a null or
				// empty list, shows the empty-history panel instead.
				if (flag == 1 && lsModelOrders != null
						&& lsModelOrders.size() > 0) {
					ls.setAdapter(new MyDaijiaAdapter(MydjActivity.this,
							lsModelOrders));
					ls.setVisibility(View.VISIBLE);
					linearNoPhone.setVisibility(View.GONE);
					mydj_no.setVisibility(View.GONE);
					LogUtil.log("该用户有代驾记录,显示代驾列表");
				} else {
					mydj_no.setVisibility(View.VISIBLE);
					linearNoPhone.setVisibility(View.GONE);
					ls.setVisibility(View.GONE);
					LogUtil.log("该用户没有代驾记录,显示无代驾记录页面");
				}

			}
		});

		// 准备请求数据
		hashMap = new HashMap<String, String>();
		// The request carries one parameter, "tel", read from the application value that every
		// caller sets before reaching here.
		hashMap.put("tel", MyApplication.getPhoneNumber());
		customerManager.getOrders(hashMap);

		// 显示进度对话框
		pd = ProgressDialog.show(MydjActivity.this, "提示", "代驾记录信息获取中...",
				false, true, new DialogInterface.OnCancelListener() {
					// The dialog is cancelable, so back dismisses it. This empty handler leaves
					// the pending request running.
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	}

	/**
	 * 手机号码验证
	 * 
	 * @param mobiles
	 * @return 是否为合法的手机号码
	 */
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 13 and any digit, 15 and any digit but 4, or 18
		// and 0 or 5-9. For example, "13812345678" matches, while "15412345678" and "1381234567"
		// (ten digits) do not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 检查返回码并关闭进度条
	 * 
	 * @param flag
	 */
	private void checkerror(int flag) {
		// Both branches only dismiss the dialog, so the chekFlag result does not change what
		// happens here.
		if (NetWorkManager.chekFlag(flag)) {
			// 进度条关闭
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} else {
			// 进度条关闭
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}
	}
}
