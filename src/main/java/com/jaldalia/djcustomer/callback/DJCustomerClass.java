/*
 * Implements every DJCustomerLister callback with an empty body, so each result the manager hands
 * to an instance of this class is dropped. A subclass can override only the callbacks it needs.
 */
package com.jaldalia.djcustomer.callback;

import android.os.Message;

import com.jaldalia.djcustomer.model.ModelDriver;
import com.jaldalia.djcustomer.model.ModelDriverComments;
import com.jaldalia.djcustomer.model.ModelOrder;

import java.util.List;

public class DJCustomerClass implements DJCustomerLister {

	@Override
	public void driverListHandle(int flag, List<ModelDriver> listNearDriver) {
		
	}

	@Override
	public void updateInfoHandle(Message msg) {
		
	}

	@Override
	public void djHistoryOrder(int flag, List<ModelOrder> lsModelOrders) {
		
	}

	@Override
	public void feedback(int flag, String msg) {
		
	}

	@Override
	public void driverComments(int flag, List<ModelDriverComments> listDriverComments) {
		
	}

}
