/*
 * Runs each server request on a new thread and returns the result through a Handler made on the
 * calling thread. That Handler forwards the result to the DJCustomerClass given to the
 * constructor. Most methods call loadDataFromServer on a fresh CustomerDataFromNet with an action
 * name, and on result 1 parse getData() with DJXmlParser. The update check instead reads an XML
 * file over HTTP, and count sends statistics without reporting back. Each Handler uses the default
 * constructor, so the caller's thread needs a Looper.
 */
package com.jaldalia.djcustomer.callback;

import android.os.Handler;
import android.os.Message;

import com.jaldalia.djcustomer.datafromnet.CustomerDataFromNet;
import com.jaldalia.djcustomer.manager.DeviceInfoManager;
import com.jaldalia.djcustomer.model.ModelDriver;
import com.jaldalia.djcustomer.model.ModelDriverComments;
import com.jaldalia.djcustomer.model.ModelOrder;
import com.jaldalia.djcustomer.model.ModelUpdateInfo;
import com.jaldalia.djcustomer.util.LogUtil;
import com.jaldalia.djcustomer.xmlparser.DJXmlParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DJCustomerManager {

	private DJCustomerClass djCustomerClass;
	/**
	 * This static list is replaced by each update check and holds the last parsed entries.
	 */
	public static List<ModelUpdateInfo> listUpdateInfo = new ArrayList<ModelUpdateInfo>();
	public static DJCustomerManager mCustomerManager = null;

	public DJCustomerManager(DJCustomerClass djCustomerC) {
		this.djCustomerClass = djCustomerC;
	}

	public void getUpdateInfo() {
		// The Handler binds to the calling thread's Looper, so updateInfoHandle runs there and not
		// on the worker.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				djCustomerClass.updateInfoHandle(msg);
			}

		};

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				HttpURLConnection httpClientConnection = null;
				try {

					URL url = new URL(
							"http://update.example/mobile/android/daijia/update.xml");
					httpClientConnection = (HttpURLConnection) url
							.openConnection();
					listUpdateInfo = DJXmlParser.parseUpdateInfo(httpClientConnection
							.getInputStream());

					// msg.obj is null for an empty list, false for a matching version and true
					// otherwise. Any difference counts, even an older remote version: local "1.0"
					// against remote "1.1" gives true.
					if (listUpdateInfo.size() == 0) {
						msg.obj = null;
						LogUtil.log("\u66f4\u65b0\u4fe1\u606f\u83b7\u53d6\u5931\u8d25........");
					}

					else {

						if (listUpdateInfo.get(0).getUpdateVerson()
								.equals(DeviceInfoManager.getInstance().getVersionName())) {
							msg.obj = false;
							LogUtil.log("\u4e0d\u9700\u8981\u66f4\u65b0...\u672c\u5730\u7248\u672c\uff1a" + DeviceInfoManager.getInstance().getVersionName()
									+ "\u5f53\u524d\u7248\u672c:" + listUpdateInfo.get(0).getUpdateVerson());

						}

						else {
							msg.obj = true;
							LogUtil.log("\u9700\u8981\u66f4\u65b0\u4e86...\u672c\u5730\u7248\u672c\uff1a"
									+ DeviceInfoManager.getInstance().getVersionName() + "\u5f53\u524d\u7248\u672c:"
									+ listUpdateInfo.get(0).getUpdateVerson());

						}
					}
					handler.sendMessage(msg);

				} catch (Exception e) {
					// No update information could be had: go on as without a new version
					msg.obj = false;
					handler.sendMessage(msg);
				} finally {
					// Disconnects on both the success and the failure path.
					if (httpClientConnection != null) {
						httpClientConnection.disconnect();
					}
				}
			}
		}.start();
	}

	
	//获取司机列表
	public void getDriverNear(final HashMap parms) {
		// Each call gets its own CustomerDataFromNet, so parallel requests do not share response
		// data.
		final CustomerDataFromNet customerDataFromNet = new CustomerDataFromNet();
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.obj == null) {
					djCustomerClass.driverListHandle(msg.arg1, null);
				} else {
					djCustomerClass.driverListHandle(msg.arg1, (List<ModelDriver>) msg.obj);
				}
			}
		};

		new Thread() {
			public void run() {
				int flag = customerDataFromNet
						.loadDataFromServer("get_driver_list", parms);
				// Result 1 means success. The flag goes in arg1 and the parsed list, or null, in
				// obj.
				if (flag == 1) {

					List<ModelDriver> list = DJXmlParser
							.parseDriverList(customerDataFromNet.getData());
					handler.sendMessage(handler.obtainMessage(0, flag, 0, list));
				} else {
					handler.sendMessage(handler.obtainMessage(0, flag, 0, null));
				}

			};
		}.start();

	}
	
	//发送投诉数据
		public void feedBack(final HashMap<String, String> hashMap) {
			final CustomerDataFromNet customerDataFromNet = new CustomerDataFromNet();
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// what is 1 on success and 2 otherwise. The message text is read from the same
					// CustomerDataFromNet instance after the worker has filled it.
					switch (msg.what) {
					case 1:
						djCustomerClass.feedback(msg.what,customerDataFromNet.getMsg());
						break;
					case 2:
						djCustomerClass.feedback(msg.what, customerDataFromNet.getMsg());
						break;
					}
				}
			};

			new Thread() {
				@Override
				public void run() {
					int flag = customerDataFromNet.loadDataFromServer("complain", hashMap);
					if (flag == 1) {

						handler.sendMessage(handler.obtainMessage(1));
					} else {

						handler.sendMessage(handler.obtainMessage(2));
					}
				};
			}.start();

		}
		//获取历史订单列表
		public void getOrders(final HashMap parms) {
			
			final CustomerDataFromNet customerDataFromNet = new CustomerDataFromNet();
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					if (msg.obj == null) {
						djCustomerClass.djHistoryOrder(msg.arg1, null);
					} else {
						djCustomerClass.djHistoryOrder(msg.arg1, (List<ModelOrder>) msg.obj);
					}
				}
			};

			new Thread() {
				public void run() {
					int flag = customerDataFromNet
							.loadDataFromServer("get_customer_info", parms);
					if (flag == 1) {

						List<ModelOrder> list = DJXmlParser
								.parseDjHistory(customerDataFromNet.getData());
						handler.sendMessage(handler.obtainMessage(0, flag, 0, list));
					} else {
						handler.sendMessage(handler.obtainMessage(0, flag, 0, null));
					}

				};
			}.start();

		}
		//获取司机评价，按页
		public void getDriverComments(final HashMap parms) {
			final CustomerDataFromNet customerDataFromNet = new CustomerDataFromNet();
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					djCustomerClass.driverComments(msg.arg1, (List<ModelDriverComments>) msg.obj);
				}
			};

			new Thread() {
				public void run() {
					int commentsFlag = customerDataFromNet
							.loadDataFromServer("get_driver_comments", parms);
					// One message is sent either way, with the list left null unless the request
					// returned 1.
					List<ModelDriverComments> list = null;
					if (commentsFlag == 1) {
						list = DJXmlParser.parseDriverComments(customerDataFromNet.getData());
					}
					handler.sendMessage(handler.obtainMessage(0, commentsFlag, 0, list));
				};
			}.start();

		}
		
		/*
		 * 统计
		 */
		public void count(final HashMap parms)	{
			
			// The result is ignored, and no callback is made.
			new Thread() {
				public void run() {
					new CustomerDataFromNet()
							.loadDataFromServer("statistics", parms);

				};
			}.start();
		}
}
