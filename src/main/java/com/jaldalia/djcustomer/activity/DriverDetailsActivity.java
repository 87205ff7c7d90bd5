/*
 * Shows one driver taken from MyApplication's shared driver list. A header shows name, rating,
 * masked licence number, trip count, years of driving and hometown, and below it a PullDownView
 * holds a paged list of customer comments. onCreate builds the views, wires a DJCustomerManager
 * callback and requests page 1, and onResume refreshes the header and reloads the comments when
 * the selected driver has changed. Every request goes through initPutong. upFlag and downFlag tell
 * the shared callback whether a reply is a first load, a pull-down refresh or a load-more, which
 * decides between rebuilding the adapter and appending rows; appended rows reach the screen
 * through mUIHandler.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldalia.djcustomer.adapter.SearchAdapter;
import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.callback.DJCustomerClass;
import com.jaldalia.djcustomer.callback.DJCustomerManager;
import com.jaldalia.djcustomer.manager.DeviceInfoManager;
import com.jaldalia.djcustomer.model.ModelDriverComments;
import com.jaldalia.djcustomer.util.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: DriverDetailsActivity
 * @Description: 司机具体信息
 */
public class DriverDetailsActivity extends Activity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

	SearchAdapter adapter;
	DJCustomerManager djManager;
	/**
	 * list holds the comments the adapter was last built from. listMore holds the latest load-more
	 * page, which mUIHandler also appends to list.
	 */
	List<ModelDriverComments> list;
	List<ModelDriverComments> listMore;
	ListView listComments;
	PullDownView pullDownComments;
	ProgressDialog progressDialog;
	/**
	 * When pdFlag is true, check clears it and drops that reply. upFlag marks a load-more in
	 * flight and downFlag a pull-down refresh; the callback clears both after every reply.
	 */
	boolean pdFlag = false;
	boolean upFlag = false;
	boolean downFlag = false;
	private boolean isCancel = false;
	/**
	 * Sent as the page parameter: reset to 1 on refresh or when the driver changes, and
	 * incremented on load-more.
	 */
	int pageNumber = 1;
	/** 评价列表所属司机的d_id */
	String commentsDriverId;
	/** 评价列表适配器的数据 */
	List<HashMap<String, String>> data;

	/**
	 * What codes for mUIHandler; the callback sends WHAT_DID_MORE after appending a page.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;

	/** 司机头像 */
	private ImageView imageHead;
	/** 司机评分的ratingBar */
	private RatingBar ratingBar;
	/** 司机名称 */
	private TextView txtName;
	/** 司机类型C照 */
	private TextView txtDriveNo;
	/** 驾驶证号 */
	private TextView txtJiashiNo;
	/** 代驾次数 */
	private TextView txtDjcishu;
	/** 司机驾龄 */
	private TextView txtYears;
	/** 司机籍贯 */
	private TextView txtJiguan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driverdetails);
		MyApplication.getInstance().addActivity(this);
		initUI();
		// The manager must exist before initList runs, because initPutong sends its request
		// through djManager.
		initCallBack();
		initList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.currentActivity = 5;
		initDriverDetails();
		// 标签页只创建一次，换了司机就重新加载评价
		if (MyApplication.driverPosition != 999 && !MyApplication.getListDriver().get(MyApplication.driverPosition).driverID.equals(commentsDriverId)) {
			// initPutong records commentsDriverId, so the first onResume after onCreate sees the
			// same id and sends no second request. Only a different driver resets to page 1 and
			// reloads.
			pageNumber = 1;
			initPutong();
		}
	}

	public void initUI() {
		pullDownComments = (PullDownView) findViewById(R.id.driverdetails_pulldown);
		listComments = pullDownComments.getListView();
		pullDownComments.setOnPullDownListener(this);
		listComments.setDivider(null);
		list = new ArrayList<ModelDriverComments>();

		pullDownComments.enableAutoFetchMore(false, 1);
		pullDownComments.setShowFooter();
		pullDownComments.setShowHeader();
		imageHead = (ImageView) findViewById(R.id.driverdetails_head);
		ratingBar = (RatingBar) findViewById(R.id.driverdetails_ratingbar);
		txtName = (TextView) findViewById(R.id.driverdetails_name);
		txtDriveNo = (TextView) findViewById(R.id.driverdetails_driverno);
		txtJiashiNo = (TextView) findViewById(R.id.driverdetails_jiashino);
		txtDjcishu = (TextView) findViewById(R.id.driverdetails_cishu);
		txtYears = (TextView) findViewById(R.id.driverdetails_years);
		txtJiguan = (TextView) findViewById(R.id.driverdetails_jiguan);
	}

	private void initDriverDetails() {
		// Every field reads the entry at MyApplication.driverPosition. When that index is 999
		// nothing is updated and the earlier values stay on screen.
		if (MyApplication.driverPosition != 999) {
			// The head image is loaded only for a non-empty URL; otherwise the previous image
			// stays.
			if (MyApplication.getListDriver().get(MyApplication.driverPosition).getHeadUrl() != null && !MyApplication.getListDriver().get(MyApplication.driverPosition).getHeadUrl().equals("")) {
				MyApplication.loadViewImage(imageHead, MyApplication.getListDriver().get(MyApplication.driverPosition).getHeadUrl());
			}
			txtName.setText(MyApplication.getListDriver().get(MyApplication.driverPosition).getName());
			MyApplication.setRatingbar(ratingBar, MyApplication.getListDriver().get(MyApplication.driverPosition).getMark());
			txtDriveNo.setText("驾照类型:" + MyApplication.getListDriver().get(MyApplication.driverPosition).getDriverNo());
			final String jashizheng = MyApplication.getListDriver().get(MyApplication.driverPosition).getJiashiNo();
			if (jashizheng != null && !jashizheng.equals("")) {
				// An 18-character number keeps its first 9 and last 2 characters and replaces the
				// 7 in between with stars, so the length stays 18. For example, 123456789ABCDEFGHI
				// becomes 123456789*******HI; any other length shows an error text.
				if (jashizheng.length() == 18) {
					txtJiashiNo.setText("驾照:" + jashizheng.substring(0, 9) + "*******" + jashizheng.substring(16, 18));
				} else {
					txtJiashiNo.setText("驾照:数据不正确");
				}
			} else {
				txtJiashiNo.setText("驾照:未填");
			}
			// A missing or empty trip count or year value is shown as 0.
			if (MyApplication.getListDriver().get(MyApplication.driverPosition).getSuccessNum() != null && !MyApplication.getListDriver().get(MyApplication.driverPosition).getSuccessNum().equals("")) {
				txtDjcishu.setText("代驾:" + MyApplication.getListDriver().get(MyApplication.driverPosition).getSuccessNum() + "次");
			} else {
				txtDjcishu.setText("代驾:" + 0 + "次");
			}
			if (MyApplication.getListDriver().get(MyApplication.driverPosition).getDriveYear() != null && !MyApplication.getListDriver().get(MyApplication.driverPosition).getDriveYear().equals("")) {
				txtYears.setText("驾龄:" + MyApplication.getListDriver().get(MyApplication.driverPosition).getDriveYear() + "年");
			} else {
				txtYears.setText("驾龄:" + 0 + "年");
			}
			if (MyApplication.getListDriver().get(MyApplication.driverPosition).getJiguan() != null && !MyApplication.getListDriver().get(MyApplication.driverPosition).getJiguan().equals("")) {
				txtJiguan.setText("籍贯:" + MyApplication.getListDriver().get(MyApplication.driverPosition).getJiguan());
			} else {
				txtJiguan.setText("籍贯:" + "未填");
			}
		}
	}

	/**
	 * @Title: clickDriverDetails
	 * @Description: 点击返回、首页或者是点击拨打电话
	 * @param v
	 */
	public void clickDriverDetails(View v) {
		switch (v.getId()) {
		case R.id.driverdetails_btn_back:
			// Switches MainActivity's tab host from its current tab to index 1 with the listdriver
			// string; the home button does the same with index 0 and mapdriver.
			MainActivity.setCurrentTabWithAnim(this, MainActivity.tabhost.getCurrentTab(), 1, getApplicationContext().getResources()
					.getString(R.string.listdriver));
			break;
		case R.id.driverdetails_btn_home:
			MainActivity.setCurrentTabWithAnim(this, MainActivity.tabhost.getCurrentTab(), 0, getApplicationContext().getResources()
					.getString(R.string.mapdriver));
			break;
		case R.id.driverdetails_phone:
			// Requires driverPosition to index the driver list; this branch does not test for 999.
			DeviceInfoManager.makeCall(this, MyApplication.getListDriver().get(MyApplication.driverPosition).getPhone());
			break;

		default:
			break;
		}
	}

	void initCallBack() {
		djManager = new DJCustomerManager(new DJCustomerClass() {
			@Override
			public void driverComments(int flag, List<ModelDriverComments> listDriverComments) {
				super.driverComments(flag, listDriverComments);
				// check runs before the flags are cleared, so it can tell which kind of request
				// this reply answers and close the matching indicator. A non-zero result or a null
				// list leaves the shown data unchanged.
				if (check(flag) == 0 && listDriverComments != null) {
					// A load-more converts the page and appends it to data, which the adapter
					// reads, then asks the UI thread to notify and scroll. Any other reply
					// replaces list and binds a new adapter.
					if (upFlag) {
						listMore = listDriverComments;
						data.addAll(getData(listMore));
						mUIHandler.obtainMessage(WHAT_DID_MORE).sendToTarget();
					} else {
						list = listDriverComments;
						bindDataPutong(list);
					}
				}
				// The flags are cleared whatever the outcome, so a failed refresh or load-more
				// does not make the next reply look like one.
				upFlag = false;
				downFlag = false;
			}
		});
	}

	void initList() {
		initPutong();
	}

	void initPutong() {
		// Remembers which driver these comments belong to; onResume compares the current selection
		// against it.
		commentsDriverId = MyApplication.getListDriver().get(MyApplication.driverPosition).driverID;
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("d_id", commentsDriverId);
		parms.put("page", "" + pageNumber);
		djManager.getDriverComments(parms);
		// Only a first load shows the blocking progress dialog. Refresh and load-more rely on the
		// PullDownView, which check completes when the reply arrives.
		if (!upFlag && !downFlag) {
			progressDialog = ProgressDialog.show(this, "提示", "司机评价获取中...", false, true);
		}
	}

	void bindDataPutong(List<ModelDriverComments> list) {
		// data is kept in a field so the load-more path can addAll onto the same list the adapter
		// reads.
		data = getData(list);
		// Keys map to view ids in order: tel, mark, content and time fill the tel, star, content
		// and time views of each row.
		adapter = new SearchAdapter(this, data, R.layout.item_drivercomments,
				new String[] { "tel", "mark", "content", "time" },
				new int[] { R.id.item_comments_tel, R.id.item_comments_star,
						R.id.item_comments_content, R.id.item_comments_time });
		listComments.setAdapter(adapter);
	}

	List<HashMap<String, String>> getData(List<ModelDriverComments> list) {
		List<HashMap<String, String>> commentsData = new ArrayList<HashMap<String, String>>();
		for (ModelDriverComments comments : list) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("tel", comments.tel);
			hashMap.put("mark", comments.mark);
			hashMap.put("content", comments.content);
			// Entries without a createTime get no time key. A createTime that is not a decimal int
			// makes Integer.parseInt throw NumberFormatException.
			if (comments.createTime != null && !comments.createTime.equals("")) {
				hashMap.put("time", MyApplication.getTime(Integer.parseInt(comments.createTime)));
			}
			commentsData.add(hashMap);
		}
		return commentsData;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onRefresh() {
		// A refresh asks for page 1 again, and its reply replaces list and rebinds the adapter.
		downFlag = true;
		pageNumber = 1;
		initPutong();
	}

	@Override
	public void onMore() {
		// The page advances before the request, so the first load-more after a page-1 load asks
		// for page 2.
		upFlag = true;
		pageNumber++;
		initPutong();
	}

	/**
	 * Returns 0 only when the reply should be used. Refresh or load-more completes the
	 * PullDownView; a first load closes its dialog, and with no dialog at all the reply is dropped
	 * with -1. A set pdFlag is then cleared and the reply dropped, and an error of -1 shows a
	 * network toast. For example, a refresh reply with error 0 calls RefreshComplete and returns
	 * 0.
	 */
	int check(int error) {
		if (upFlag || downFlag) {
			if (upFlag) {
				pullDownComments.notifyDidMore();
			} else if (downFlag) {
				pullDownComments.RefreshComplete();
			}
		} else if (progressDialog == null) {
			return -1;
		} else if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (pdFlag) {
			pdFlag = false;
		} else if (error == -1) {
			Toast.makeText(this, "数据获取失败，请检查网络！", Toast.LENGTH_SHORT).show();
			return -1;
		} else {
			return 0;
		}
		return -1;
	}

	/**
	 * Keyed on the progress dialog alone: with no dialog it returns -1. Otherwise it dismisses the
	 * dialog; a set isCancel is cleared and yields -1, an error of -1 toasts and yields -1, and
	 * anything else yields 0.
	 */
	int check2(int error) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (isCancel) {
				isCancel = false;
				return -1;
			} else if (error == -1) {
				Toast.makeText(this, "数据获取失败，请检查网络！", Toast.LENGTH_SHORT).show();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				return -1;
			} else {
				return 0;
			}
		} else {
			return -1;
		}
	}

	/**
	 * The handler is created as a field while the activity is constructed, so it is bound to the
	 * main thread's looper and handleMessage runs there.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA:
				if (list != null && list.size() > 0) {
					adapter.notifyDataSetChanged();
				}
				break;
			case WHAT_DID_REFRESH:
				adapter.notifyDataSetChanged();
				break;
			// Appends listMore to list as well, notifies the adapter of the rows already added to
			// data, and scrolls to the last row.
			case WHAT_DID_MORE:
				if (listMore != null) {
					list.addAll(listMore);
				}
				adapter.notifyDataSetChanged();
				listComments.setSelection(listComments.getCount() - 1);
				break;
			}
		}
	};

}
