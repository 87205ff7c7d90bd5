/*
 * A vertical layout wrapping a ListView that carries a pull-to-refresh text header and a "更多"
 * footer. Touches on the list drive the header: a drag starting at the top shows hints, and
 * releasing past PULL_DISTANCE calls onRefresh. A footer click, or scrolling near the end when
 * auto-fetch is on, calls onMore. mRefreshing and mLoadingMore block repeats until the owner calls
 * RefreshComplete or notifyDidMore.
 */
package com.jaldalia.djcustomer.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的列表：表头在ListView里（列表项的position从1开始），表尾是“更多”
 */
public class PullDownView extends LinearLayout implements View.OnTouchListener, AbsListView.OnScrollListener {

	/** 下拉超过这个距离松手就刷新 */
	private static final int PULL_DISTANCE = 60;

	private ListView mListView;
	private LinearLayout mHeader;
	private TextView mHeaderText;
	private TextView mFooter;
	private OnPullDownListener mListener;
	private boolean mShowHeader = false;
	private boolean mRefreshing = false;
	private boolean mLoadingMore = false;
	private boolean mAutoFetchMore = false;
	/**
	 * How many rows short of the last row auto-fetch starts.
	 */
	private int mAutoFetchIndex = 1;
	/**
	 * Y of the touch-down that began a pull, or -1 when the current gesture did not start at the
	 * top.
	 */
	private float mDownY = -1;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setPadding(0, 20, 0, 20);
		mHeaderText.setVisibility(View.GONE);
		mHeader.addView(mHeaderText);
		mFooter = new TextView(context);
		mFooter.setPadding(0, 20, 0, 20);
		mFooter.setText("更多");
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMore();
			}
		});
		mListView = new ListView(context);
		// The header and footer are added with null data and are not selectable, so data rows
		// start at position 1.
		mListView.addHeaderView(mHeader, null, false);
		mListView.addFooterView(mFooter, null, false);
		mListView.setOnTouchListener(this);
		mListView.setOnScrollListener(this);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	/** 滚到倒数第index项时自动加载更多 */
	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetchMore = enable;
		mAutoFetchIndex = index;
	}

	public void setShowHeader() {
		mShowHeader = true;
	}

	public void setShowFooter() {
		mFooter.setVisibility(View.VISIBLE);
	}

	public void setHideFooter() {
		mFooter.setVisibility(View.GONE);
	}

	/** 加载更多结束 */
	public void notifyDidMore() {
		mLoadingMore = false;
		mFooter.setText("更多");
	}

	/** 刷新结束，收起表头 */
	public void RefreshComplete() {
		mRefreshing = false;
		mHeaderText.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pulls are ignored until setShowHeader is called and while a refresh is still running.
		if (!mShowHeader || mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A gesture counts as a pull only if it begins while the list sits at its top.
			mDownY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY >= 0 && event.getY() - mDownY > 0) {
				mHeaderText.setText(event.getY() - mDownY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
				mHeaderText.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			// For example, down at y=100 and up at 170 gives 70, which is past 60 and refreshes.
			// Up at 150 gives 50, which only hides the header.
			if (mDownY >= 0 && event.getY() - mDownY > PULL_DISTANCE && mListener != null) {
				mRefreshing = true;
				mHeaderText.setText("正在刷新...");
				mListener.onRefresh();
			} else {
				mHeaderText.setVisibility(View.GONE);
			}
			mDownY = -1;
			break;
		}
		// Returning false leaves the event to the ListView, so scrolling and row clicks still
		// work.
		return false;
	}

	/** 列表没有向下滚动：表头收起时高度为0，第一行可能就是第一个可见项 */
	private boolean atTop() {
		// getTop of 0 or more means the first child is not scrolled partly off the top. With no
		// children the list counts as at its top.
		View first = mListView.getChildAt(0);
		return mListView.getFirstVisiblePosition() <= mListView.getHeaderViewsCount() && (first == null || first.getTop() >= 0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes header and footer, so more than 2 means at least one data row.
		// With 10 rows, total is 12, and with index 1 fetching starts once first plus visible
		// reaches 11.
		if (mAutoFetchMore && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount - mAutoFetchIndex) {
			fetchMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void fetchMore() {
		// onScroll fires repeatedly, so this flag keeps onMore to one call until notifyDidMore
		// clears it.
		if (!mLoadingMore && mListener != null) {
			mLoadingMore = true;
			mFooter.setText("加载中...");
			mListener.onMore();
		}
	}

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}
}
