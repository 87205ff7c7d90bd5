/*
 * Only result code 1, the server's success, passes. -1 and -999 both fail.
 */
package com.jaldalia.djcustomer.manager;

public class NetWorkManager {

	/** 服务器返回成功 */
	public static boolean chekFlag(int flag) {
		return flag == 1;
	}
}
