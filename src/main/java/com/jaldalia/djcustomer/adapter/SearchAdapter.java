/*
 * Binds a list of string maps to rows of one layout. For each row it walks the parallel from and
 * to arrays and puts the value under from[i] into the view with id to[i], choosing how by the
 * view's type. Rows are recycled, so each bound view is reset before its new value goes in.
 */
package com.jaldalia.djcustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaldalia.djcustomer.application.MyApplication;

import java.util.HashMap;
import java.util.List;

/**
 * 列表适配器：from中的键对应to中的控件，TextView显示文字，ImageView加载头像地址，RatingBar显示评分
 */
public class SearchAdapter extends BaseAdapter {

	private List<HashMap<String, String>> data;
	private int resource;
	private String[] from;
	private int[] to;
	private LayoutInflater mInflater;

	/**
	 * from and to are parallel, so to.length must not exceed from.length. A key missing from a
	 * row's map yields null.
	 */
	public SearchAdapter(Context context, List<HashMap<String, String>> data, int resource, String[] from, int[] to) {
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(resource, parent, false);
		}
		HashMap<String, String> item = data.get(position);
		for (int i = 0; i < to.length; i++) {
			View v = convertView.findViewById(to[i]);
			String value = item.get(from[i]);
			// The rating is cleared first, so a recycled row never keeps the previous row's stars.
			if (v instanceof RatingBar) {
				((RatingBar) v).setRating(0);
				MyApplication.setRatingbar((RatingBar) v, value);
			} else if (v instanceof ImageView) {
				((ImageView) v).setImageDrawable(null);
				// The old image is dropped and the tag set to this row's address (null when
				// absent), so a recycled row shows nothing until its own image arrives.
				v.setTag(value);
				if (value != null) {
					MyApplication.loadViewImage((ImageView) v, value);
				}
			} else if (v instanceof TextView) {
				((TextView) v).setText(value == null ? "" : value);
			}
		}
		return convertView;
	}
}
