/*
 * Callbacks DJCustomerManager runs on the thread that started a request. The int carries the
 * outcome, which is 1 on success, and list arguments are null when the request failed.
 */
package com.jaldalia.djcustomer.callback;

import android.os.Message;

import com.jaldalia.djcustomer.model.ModelDriver;
import com.jaldalia.djcustomer.model.ModelDriverComments;
import com.jaldalia.djcustomer.model.ModelOrder;

import java.util.List;

public interface DJCustomerLister {
	void updateInfoHandle(Message msg);
	void driverListHandle(int flag,List<ModelDriver> listNearDriver);
	void djHistoryOrder(int flag,List<ModelOrder> lsModelOrders);
	void feedback(int flag,String msg);
	void driverComments(int flag,List<ModelDriverComments> listDriverComments);
}
