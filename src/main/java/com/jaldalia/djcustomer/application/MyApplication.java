/*
 * Holds process-wide state in static fields (location, driver list, phone number, selected driver
 * and current activity) and static helpers the screens use for time text, ratings and async image
 * loading. On creation it builds the request manager around an empty callback object and sends one
 * statistics request carrying the device IMEI. Activities registered through addActivity are all
 * finished by exit, which then ends the process.
 */
package com.jaldalia.djcustomer.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.jaldalia.djcustomer.callback.DJCustomerClass;
import com.jaldalia.djcustomer.callback.DJCustomerManager;
import com.jaldalia.djcustomer.datafromnet.AsyncImageLoader;
import com.jaldalia.djcustomer.manager.DeviceInfoManager;
import com.jaldalia.djcustomer.model.ModelDriver;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class MyApplication extends Application {

	public boolean m_bKeyRight = true;
	public Activity mTopActivity;
	
	/**
	 * Set in onCreate; getInstance only constructs a new object when this is still null.
	 */
	public static MyApplication mInstance = null;
	public static List<ModelDriver> listDriver;
	private DJCustomerManager manager;
	private DJCustomerClass customerClass;
	private HashMap<String, String> map;
	/**
	 * One loader is shared by every loadViewImage call.
	 */
	private static AsyncImageLoader imageLoader = new AsyncImageLoader();

	public static double latMylocation = 0;
	public static double longMylocation = 0;
	public static String phoneNumber = null;
	public static int driverPosition = 999;
	public static int currentActivity = 0;
	
	@Override
	public void onCreate() {
		
		super.onCreate();
		customerClass = new DJCustomerClass();
		manager = new DJCustomerManager(customerClass);
		map = new HashMap<String, String>();
		mInstance = this;
		//统计
		map.put("t_type", "10");
		map.put("t_mark", DeviceInfoManager.getInstance().getIMEI());
		manager.count(map);
		
	}
	public static MyApplication getInstance(){
        if(null == mInstance){
        	mInstance = new MyApplication();
        }
        return mInstance;
    }
	
	private List<Activity> activityList = new LinkedList<Activity>();  
    
    //添加Activity到容器中   
    public void addActivity(Activity activity)  { 
       activityList.add(activity);  
    }    
        
    //遍历所有Activity并finish   
    public void exit(){   
        for(Activity activity:activityList) {   
            activity.finish();   
        }  
        // Ends the whole process after each registered activity has been told to finish.
        System.exit(0);   
    }
	
	/**
	 * Takes seconds, turns them into milliseconds and formats them in the default time zone, then
	 * rebuilds the date part in Chinese. For 0 seconds in UTC, "1970-01-01 00:00:00" becomes
	 * "1970年1月1日00:00:00". It returns null if formatting fails.
	 */
	public static String getTime(int timestamp){
	        String time;
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        time = null;
	        try {
	                String inputString = sdf.format(new Timestamp(IntToLong(timestamp)));
	                time = inputString.substring(11);
	                String date_time = inputString.substring(0, 4);
	                String date_time2 = inputString.substring(5, 7);
	                String date_time3 = inputString.substring(8, 10);
	                time = getDate(date_time, date_time2, date_time3) + time; 
	        } catch (Exception e) {
	                e.printStackTrace();
	        }
	        return time;
	}
	
	 public static long IntToLong(int i) {
	        // Widening to long before multiplying keeps large values from overflowing int;
	        // 2,000,000,000 × 1000 would not fit in an int.
	        long result = i;
	        result *= 1000;
	        return result;
	}
	 
	public static String getDate(String date_time, String date_time2,
	                String date_time3) {
	        // parseInt drops leading zeros, so "05" is shown as "5".
	        return String.valueOf(Integer.parseInt(date_time)) + "年"
	                        + String.valueOf(Integer.parseInt(date_time2)) + "月"
	                        + String.valueOf(Integer.parseInt(date_time3)) + "日";
	    }
	
	 //设置司机头像
	public static void loadViewImage(final ImageView v,String url){
		// A reused view may be given another address before this image arrives: only the last one is shown
		v.setTag(url);
		imageLoader.loadDrawable(url,new AsyncImageLoader.ImageCallback() {
		public void imageLoaded(Drawable imageDrawable,String imageUrl) {
			if(imageDrawable != null && imageDrawable.getIntrinsicWidth() > 0 && imageUrl.equals(v.getTag()))
			v.setImageDrawable(imageDrawable);
			}
		});
		
	}
	/*
	 * 设置ratingbar
	 */
	public static void setRatingbar(RatingBar v,String mark){
		if(mark != null && !mark.isEmpty()){
			// A non-numeric mark makes parseFloat throw; a null or empty mark shows zero stars.
			v.setRating(Float.parseFloat(mark));
		}else{
			v.setRating(0);
		}
	}
	
	//从电话号码中随机返回一个
	public static String randomPhoneNum(){		
		String[] strPhonesStrings = {"000-00000001","000-00000002","10000000001","10000000002","10000000003","000-00000003"};
		Random random = new Random();
		// nextInt(6) returns an index from 0 to 5, matching the six entries.
		return strPhonesStrings[random.nextInt(6)];
	}
	//当前激活的Activity
		public Activity getmTopActivity() {
			return mTopActivity;
		}

		public void setmTopActivity(Activity mTopActivity) {
			this.mTopActivity = mTopActivity;
		}

		// 记住最新的经纬度坐标
		public static double getLatMylocation() {
			return latMylocation;
		}

		public static void setLatMylocation(double latMylocation) {
			MyApplication.latMylocation = latMylocation;
		}

		public static double getLongMylocation() {
			return longMylocation;
		}

		public static void setLongMylocation(double longMylocation) {
			MyApplication.longMylocation = longMylocation;
		}
		//记住司机列表
		public static List<ModelDriver> getListDriver() {
			return listDriver;
		}

		public static void setListDriver(List<ModelDriver> listDriver) {
			MyApplication.listDriver = listDriver;
		}
		//记住呼车的手机号码
		public static String getPhoneNumber() {
			return phoneNumber;
		}

		public static void setPhoneNumber(String phoneNumber) {
			MyApplication.phoneNumber = phoneNumber;
		}

}
