/*
 * Filled from an items element's tel, content, mark and create_time children.
 */
package com.jaldalia.djcustomer.model;

/**
 * 客户对司机的评价
 */
public class ModelDriverComments {

	public String tel;
	public String content;
	public String mark;
	public String createTime;
}
