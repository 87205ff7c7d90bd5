/*
 * Feeds a list view with one row per order, showing the head image, name, rating, finish time and
 * a call button. Each row is inflated once and its child views are kept in a holder stored as the
 * row's tag, so recycled rows are filled again without new lookups. Image loading, rating and time
 * text go through the static helpers of MyApplication, and the button dials the order's phone
 * through DeviceInfoManager.
 */
package com.jaldalia.djcustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaldalia.djcustomer.activity.R;
import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.manager.DeviceInfoManager;
import com.jaldalia.djcustomer.model.ModelOrder;

import java.util.List;

public class MyDaijiaAdapter extends BaseAdapter {

	private Context context;
	private List<ModelOrder> listModelOrders;
	private LayoutInflater mInflater;
	
	public MyDaijiaAdapter(Context con,List<ModelOrder> listModelOrder){
		listModelOrders = listModelOrder;
		this.context = con;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return listModelOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return listModelOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id names a row only while the list stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HoderView hv;
		if(convertView == null){
			hv = new HoderView();
			convertView = mInflater.inflate(R.layout.item_mydaijialist, null);
			hv.photo = (ImageView)convertView.findViewById(R.id.item_mydaijia_headimg);
			hv.name = (TextView)convertView.findViewById(R.id.item_mydaijia_name);
			hv.time = (TextView)convertView.findViewById(R.id.item_mydaijia_finishtime);
			hv.callButton  = (Button)convertView.findViewById(R.id.item_mydaijia_call);
			hv.ratingBar = (RatingBar)convertView.findViewById(R.id.item_mydaijia_star);
			convertView.setTag(hv);
		}else{
			// A recycled row already carries the holder set on it when it was first inflated.
			hv = (HoderView)convertView.getTag();
		}
		
		// 每次都绑定数据，复用的视图也显示当前位置的订单
		MyApplication.loadViewImage(hv.photo, listModelOrders.get(position).getHeadUrlString());
		hv.name.setText(listModelOrders.get(position).name);
		MyApplication.setRatingbar(hv.ratingBar, listModelOrders.get(position).mark);
		
		// finishTime is a string of seconds since the epoch; a non-numeric value makes parseInt
		// throw, while null or empty gives an empty label.
		if(listModelOrders.get(position).finishTime != null && !listModelOrders.get(position).finishTime.isEmpty()){
			hv.time.setText(MyApplication.getTime(Integer.parseInt(listModelOrders.get(position).finishTime)));
			
		}else{
			hv.time.setText("");
		}
		
		// A new listener replaces the old one on each bind, so a recycled button dials the phone
		// of the order now at this position.
		hv.callButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					DeviceInfoManager.makeCall(context, listModelOrders.get(position).phone);
			}
		});
		
		return convertView;
	}
	
	class HoderView{
		public ImageView photo;
		public TextView name;
		public TextView time;
		public Button callButton;
		public RatingBar ratingBar;
	}

}
