/*
 * Holds one driver's data with every value kept as the text parsed from XML. Numeric values such
 * as lat, lon, mark and distance must be converted by callers, and any tag the reply lacked leaves
 * its field null. Getters cover only a subset of the public fields.
 */
package com.jaldalia.djcustomer.model;

/**
 * 司机信息，字段由DriverInfoHandler按标签填写
 */
public class ModelDriver {

	public String driverID;
	public String mID;
	public String shenfenCard;
	public String name;
	public String headUrl;
	public String phone;
	public String sex;
	public String driverNo;
	public String companyID;
	public String jiashiNo;
	public String driveYear;
	public String driverStatus;
	public String successNum;
	public String falseNum;
	/**
	 * Coordinates arrive as text, not numbers.
	 */
	public String lat;
	public String lon;
	public String mark;
	public String markCount;
	public String creatTime;
	public String jiguan;
	public String distance;

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getPhone() {
		return phone;
	}

	public String getDriverNo() {
		return driverNo;
	}

	public String getJiashiNo() {
		return jiashiNo;
	}

	public String getDriveYear() {
		return driveYear;
	}

	public String getSuccessNum() {
		return successNum;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getMark() {
		return mark;
	}

	public String getJiguan() {
		return jiguan;
	}

	public String getDistance() {
		return distance;
	}
}
