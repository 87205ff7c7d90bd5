/*
 * A past order filled by parseDjHistory. phone comes from tel and headUrl from imgurl.
 */
package com.jaldalia.djcustomer.model;

/**
 * 历史代驾订单
 */
public class ModelOrder {

	public String name;
	public String mark;
	/** 完成时间，秒 */
	public String finishTime;
	public String phone;
	public String headUrl;

	public String getHeadUrlString() {
		return headUrl;
	}
}
