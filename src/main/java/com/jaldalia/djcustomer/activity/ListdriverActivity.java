/*
 * Shows nearby drivers in a pull-to-refresh list and opens a driver's details when a row is
 * tapped. On resume it reuses the driver list cached in MyApplication, or asks DJCustomerManager
 * for drivers near the current GPS position. The response callback first runs checkflag, which
 * hides the spinner and ends any pull animation. handleDriverList then stores the list back in
 * MyApplication and rebinds the adapter through bindData and getData. The flags upFlag and
 * downFlag record which pull gesture started the request, and that decides how the result is
 * applied.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.adapter.SearchAdapter;
import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.callback.DJCustomerClass;
import com.jaldalia.djcustomer.callback.DJCustomerManager;
import com.jaldalia.djcustomer.manager.DeviceInfoManager;
import com.jaldalia.djcustomer.model.ModelDriver;
import com.jaldalia.djcustomer.util.LogUtil;
import com.jaldalia.djcustomer.util.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListdriverActivity extends Activity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener{
	private DJCustomerManager djManager;
	private ListView listPull;
	private SearchAdapter listAdapter;
	private List<ModelDriver> listDriverMore;
	private PullDownView pullListView;
	private ProgressBar progressBar;
	private RelativeLayout relativeNodriver;

	
	/**
	 * When true, the next checkflag call clears it and returns -999, so that one response is
	 * ignored without a failure toast.
	 */
	boolean pdFlag = false;
	/**
	 * When true, checkflag ends the load-more footer, and handleDriverList ignores incoming lists
	 * unless downFlag is also set.
	 */
	boolean upFlag = false;
	/**
	 * Set by onRefresh and cleared by handleDriverList once the refreshed list has been stored.
	 */
	boolean downFlag = false;
	int pageNumber = 1;
	
	
	/**
	 * Message codes handled by mUIHandler.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchdriver_list);
		MyApplication.getInstance().addActivity(this);
		
		buildUI();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this list screen as the current page in application-wide state.
		MyApplication.currentActivity = 1;
		// A null or empty cached list triggers a network request, while a non-empty one is shown
		// right away.
		if(MyApplication.getListDriver() == null||MyApplication.getListDriver().size() == 0){
			getDataFromNet();
			LogUtil.log("地图页面没有数据,重新获取.......");
		}else {
			handleDriverList(MyApplication.getListDriver());
			relativeNodriver.setVisibility(View.GONE);
			LogUtil.log("地图页面有数据,直接加载");
		}
	}

	private void buildUI() {
		pullListView = ((PullDownView) findViewById(R.id.searchdriver_pullview));
		progressBar = (ProgressBar) findViewById(R.id.listdirver_progress);
		relativeNodriver = (RelativeLayout) findViewById(R.id.listdriver_relativenodriver);
		listPull = pullListView.getListView();
		initList();
		
	}
	private void initList(){
		pullListView.setOnPullDownListener(this);
		listPull.setDivider(getResources().getDrawable(R.drawable.driverlistdivider));
		listPull.setOnItemClickListener(this);
		// Automatic fetch-more is off and the footer is hidden, so pull-down refresh is the only
		// gesture that reloads data.
		pullListView.enableAutoFetchMore(false, 1);
		
		pullListView.setHideFooter();
		pullListView.setShowHeader();
		// An AdapterView keeps a single click listener, so this one replaces the activity set
		// above, and the activity's own empty onItemClick never runs.
		listPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				if(MyApplication.getListDriver() != null && MyApplication.getListDriver().size() != 0){
					// Subtracts one from the row position, so list position 1 becomes driver index
					// 0, and then switches MainActivity to tab 5.
					MyApplication.driverPosition = position -1;
					MainActivity.setCurrentTabWithAnim(ListdriverActivity.this, MainActivity.tabhost.getCurrentTab(),5, getApplicationContext()
							.getResources().getString(R.string.driverdetails));
				}
			}
		});
		initCallBack();
	}
	private void initCallBack(){
		// Only a result that checkflag accepts (returns 1) changes the screen. A non-empty list
		// shows the list, and null or empty shows the no-driver panel.
		djManager = new DJCustomerManager(new DJCustomerClass(){
			@Override
			public void driverListHandle(int flag, List<ModelDriver> listNearDriver) {
				super.driverListHandle(flag, listNearDriver);
				if(checkflag(flag) == 1){
					if(listNearDriver != null&&listNearDriver.size() !=0){
						handleDriverList(listNearDriver);
						relativeNodriver.setVisibility(View.GONE);
						pullListView.setVisibility(View.VISIBLE);
						LogUtil.log("获取到了数据");
					}else {
						relativeNodriver.setVisibility(View.VISIBLE);
						pullListView.setVisibility(View.GONE);
						LogUtil.log("没有数据......");
					}
				}
			}
		});
	}
	public void handleDriverList(List<ModelDriver> listDrivers) {
		// With neither flag set this is a plain load. With downFlag set it is a refresh: the flag
		// is cleared and a WHAT_DID_REFRESH notification is queued.
		if (!upFlag && !downFlag) {
			MyApplication.setListDriver(listDrivers);
			bindData(MyApplication.getListDriver());
		} else if (downFlag) {
			downFlag = false;
			MyApplication.setListDriver(listDrivers);
			Message msg = mUIHandler.obtainMessage(WHAT_DID_REFRESH);
			msg.sendToTarget();
			bindData(MyApplication.getListDriver());
		}
	}
	
	/**
	 * 按当前位置请求附近的司机
	 */
	public void getDataFromNet(){
		// gps_x carries the latitude and gps_y the longitude, both sent as strings.
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("gps_x", "" + MyApplication.getLatMylocation());
		parms.put("gps_y", "" + MyApplication.getLongMylocation());
		djManager.getDriverNear(parms);

		// The spinner stays visible until checkflag hides it when the response arrives.
		if (progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	/**
	 * Both phone buttons dial MyApplication.randomPhoneNum(), and the map button switches
	 * MainActivity to tab 0.
	 */
	public void listDriverClick(View v){
			switch (v.getId()) {
			case R.id.listdriver_phone:
				DeviceInfoManager.makeCall(this,MyApplication.randomPhoneNum());
				break;
			case R.id.listdriver_tomap:
				MainActivity.setCurrentTabWithAnim(this, MainActivity.tabhost.getCurrentTab(), 0, getApplicationContext().getResources().getString(R.string.mapdriver));
				break;
			case R.id.listdriver_nodriver_phone:
				DeviceInfoManager.makeCall(this,MyApplication.randomPhoneNum());
				break;
			default:
				break;
		}
	}

	/**
	 * WHAT_DID_LOAD_DATA refreshes rows only when the shared list is non-empty. WHAT_DID_MORE
	 * appends listDriverMore, if set, to the shared list and scrolls to the last row.
	 */
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DID_LOAD_DATA: {
				
				if (MyApplication.getListDriver() != null && MyApplication.getListDriver().size() > 0)
					{
						listAdapter.notifyDataSetChanged();
					}
			}
				break;
			case WHAT_DID_REFRESH: {
				listAdapter.notifyDataSetChanged();
				
			}
				break;
			case WHAT_DID_MORE: {
				if (listDriverMore != null) {
					MyApplication.getListDriver().addAll(listDriverMore);
				}
				listAdapter.notifyDataSetChanged();

				listPull.setSelection(listPull.getCount() - 1);
			}
				break;
			}
		}
	};

	
	
	
	/**
	 * Rows come from MyApplication.getListDriver(), and the argument only decides whether to
	 * rebuild. A null or empty argument leaves the previous adapter in place.
	 */
	void bindData(List<ModelDriver> list) {
		if (list != null &&list.size() != 0) {
			listAdapter = new SearchAdapter(this, getData(MyApplication.getListDriver()),
					R.layout.item_searchdriverlist, new String[] {"head", "name", "mark", "daijiacishu","juli" },
					new int[] { R.id.item_listdriver_headimg, R.id.item_listdriver_name,
							R.id.item_listdriver_star, R.id.item_listdriver_daijiacishu, R.id.item_listdriver_juli,
							 });
			listPull.setAdapter(listAdapter);
		}
	}
	
	/**
	 * Builds one map per driver, keyed to match the from-array in bindData. Null or empty fields
	 * are left out of the map.
	 */
	List<HashMap<String, String>> getData(List<ModelDriver> list) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			if (list.get(i).getHeadUrl() != null && !list.get(i).getHeadUrl().equals("")) {
				hashMap.put("head", list.get(i).getHeadUrl());
			} 
			if (list.get(i).getName() != null && !list.get(i).getName().equals("")) {
				hashMap.put("name", list.get(i).getName());
			}
			if (list.get(i).getMark() != null && !list.get(i).getMark().equals("")) {
				hashMap.put("mark", list.get(i).getMark());
			}
			if (list.get(i).getDistance() != null && !list.get(i).getDistance().equals("")) {
				// The distance is parsed as a double, so text that is not a number throws. Values
				// of 1000 or more go through MapdriverActivity.toGongLi and splitStr(…, 4) and get
				// the kilometre suffix.
				if(Double.parseDouble(list.get(i).getDistance())>=1000){
					hashMap.put("juli", "距离:" + MapdriverActivity.splitStr(MapdriverActivity.toGongLi(list.get(i).getDistance()), 4) + "公里");
				}else {
					// Distances under 1000 that are five or more characters long are cut with
					// splitStr(…, 5). Shorter ones, such as "850", are shown unchanged with the
					// metre suffix.
					if(list.get(i).getDistance().length()>=5){
						hashMap.put("juli", "距离:" + MapdriverActivity.splitStr(list.get(i).getDistance(), 5) + "米");
					}else {
						hashMap.put("juli", "距离:" + list.get(i).getDistance() + "米");
					}
				}
			}
			if (list.get(i).getSuccessNum() != null && !list.get(i).getSuccessNum().equals("")) {
				// The count shown is read from the shared MyApplication list at the same index i,
				// not from the list argument.
				hashMap.put("daijiacishu", "代驾:"+ (MyApplication.getListDriver().get(i).getSuccessNum()) +"次");
			}
			data.add(hashMap);
		}
		return data;
	}
	
	/**
	 * Returns 1 for an accepted response and -999 otherwise. For example, flag 0 with pdFlag false
	 * returns 1, while flag -999 shows the failure toast and returns -999.
	 */
	private int checkflag(int flag) {
		int result = -999;
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
		if (upFlag)
			pullListView.notifyDidMore();
		else if (downFlag)
			pullListView.RefreshComplete();
		if (pdFlag) {
			pdFlag = false;
		} else if (flag == result) {
			Toast.makeText(this, "获取数据失败，请重新获取...", Toast.LENGTH_LONG).show();
		} else {
			result = 1;
		}
		return result;
	}

	@Override
	public void onRefresh() {
		// Marks the request as a refresh and resets pageNumber before fetching again.
		downFlag = true;
		pageNumber = 1;
		getDataFromNet();
	}

	@Override
	public void onMore() {
	}
	
}
