/*
 * Shows eleven collapsible sections and lets at most one be expanded at a time, like an accordion.
 * Each section has three views: a clickable header, a detail panel whose visibility is toggled,
 * and an arrow icon that switches between the price_open and price_close drawables. A header tap
 * goes to onClick, which checks whether that section's panel is on screen and calls open or close.
 * Those two methods set the tapped section's icon and then call doOpen or doClose, which set the
 * visibility of every panel and reset the other icons. The only state is the views themselves:
 * visibility decides what a tap does, so views must be looked up in initView before any click
 * arrives.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.application.MyApplication;

/**
 * Serves as the header click listener itself, so onClick must tell sections apart by comparing the
 * clicked View with the stored header references.
 */
public class PriceActivity extends Activity implements View.OnClickListener{
	/**
	 * Each bare-named layout is a tappable header, and its matching field with the _rl suffix is
	 * that header's detail panel. The pair stays linked only through the if/else chains in
	 * onClick, open, close and doOpen, so a new section needs a branch in each of them.
	 */
	private RelativeLayout xp;
	private RelativeLayout xp_rl;
	private RelativeLayout sl;
	private RelativeLayout sl_rl;
	private RelativeLayout zh;
	private RelativeLayout zh_rl;
	private RelativeLayout df;
	private RelativeLayout df_rl;
	private RelativeLayout hy;
	private RelativeLayout hy_rl;
	private RelativeLayout xd;
	private RelativeLayout xd_rl;
	private RelativeLayout shuangliu;
	private RelativeLayout shuangliu_rl;
	private RelativeLayout wj;
	private RelativeLayout wj_rl;
	private RelativeLayout px;
	private RelativeLayout px_rl;
	private RelativeLayout lq;
	private RelativeLayout lq_rl;
	private RelativeLayout djy;
	private RelativeLayout djy_rl;

	/**
	 * Arrow icons, one per section, kept in step with the panels: price_open while the panel
	 * shows, price_close otherwise.
	 */
	private ImageView price_sl_img;
	private ImageView price_xp_img;
	private ImageView price_zh_img;
	private ImageView price_df_img;
	private ImageView price_hy_img;
	private ImageView price_xd_img;
	private ImageView price_shuangliu_img;
	private ImageView price_wj_img;
	private ImageView price_px_img;
	private ImageView price_lq_img;
	private ImageView price_djy_img;

	private int count_sl;
	private int count_xp;
	private int count_zh;
	private int count_df;
	private int count_hy;
	private int count_xd;
	private int count_shuangliu;
	private int count_wj;
	private int count_px;
	private int count_lq;
	private int count_djy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price);
		// Registers this activity with the MyApplication singleton as soon as it is created.
		MyApplication.getInstance().addActivity(this);
		// Called last, after setContentView, so every header, panel and icon field is set before
		// any click can reach onClick.
		initView();

	}

	/**
	 * Looks up the three views of each section by their R.id names and registers this activity as
	 * the click listener on headers only. Panels and icons get no listener, so a tap inside an
	 * open panel does not collapse it.
	 */
	private void initView() {
		sl = (RelativeLayout) findViewById(R.id.sl);
		sl_rl = (RelativeLayout) findViewById(R.id.sl_rl);
		price_sl_img = (ImageView) findViewById(R.id.price_sl_img);

		xp = (RelativeLayout) findViewById(R.id.xp);
		xp_rl = (RelativeLayout) findViewById(R.id.xp_rl);
		price_xp_img = (ImageView) findViewById(R.id.price_xp_img);

		// The listeners for xp and sl are attached here, before the later sections are looked up.
		// No click is handled until onCreate returns, so every field is set by the time onClick
		// first runs.
		xp.setOnClickListener(this);
		sl.setOnClickListener(this);

		zh = (RelativeLayout) findViewById(R.id.zh);
		zh_rl = (RelativeLayout) findViewById(R.id.zh_rl);
		price_zh_img = (ImageView) findViewById(R.id.price_zh_img);

		zh.setOnClickListener(this);
		
		df = (RelativeLayout) findViewById(R.id.df);
		df_rl = (RelativeLayout) findViewById(R.id.df_rl);
		price_df_img = (ImageView) findViewById(R.id.price_df_img);

		df.setOnClickListener(this);
		
		hy = (RelativeLayout) findViewById(R.id.hy);
		hy_rl = (RelativeLayout) findViewById(R.id.hy_rl);
		price_hy_img = (ImageView) findViewById(R.id.price_hy_img);

		hy.setOnClickListener(this);
		
		xd = (RelativeLayout) findViewById(R.id.xd);
		xd_rl = (RelativeLayout) findViewById(R.id.xd_rl);
		price_xd_img = (ImageView) findViewById(R.id.price_xd_img);

		xd.setOnClickListener(this);
		
		shuangliu = (RelativeLayout) findViewById(R.id.shuangliu);
		shuangliu_rl = (RelativeLayout) findViewById(R.id.shuangliu_rl);
		price_shuangliu_img = (ImageView) findViewById(R.id.price_shuangliu_img);

		shuangliu.setOnClickListener(this);
		
		wj = (RelativeLayout) findViewById(R.id.wj);
		wj_rl = (RelativeLayout) findViewById(R.id.wj_rl);
		price_wj_img = (ImageView) findViewById(R.id.price_wj_img);

		wj.setOnClickListener(this);
		
		px = (RelativeLayout) findViewById(R.id.px);
		px_rl = (RelativeLayout) findViewById(R.id.px_rl);
		price_px_img = (ImageView) findViewById(R.id.price_px_img);

		px.setOnClickListener(this);
		
		lq = (RelativeLayout) findViewById(R.id.lq);
		lq_rl = (RelativeLayout) findViewById(R.id.lq_rl);
		price_lq_img = (ImageView) findViewById(R.id.price_lq_img);

		lq.setOnClickListener(this);
		
		djy = (RelativeLayout) findViewById(R.id.djy);
		djy_rl = (RelativeLayout) findViewById(R.id.djy_rl);
		price_djy_img = (ImageView) findViewById(R.id.price_djy_img);

		djy.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.currentActivity = 3;
	}
	@Override
	public void onClick(View v) {
		if (v == sl) {
			// isShown is true only if the panel and all its ancestors are VISIBLE and it is
			// attached to a window. So the toggle reads the real on-screen state and needs no
			// separate open flag; the count fields play no part in it.
			if (sl_rl.isShown()) {
				close(sl_rl);
			} else {
				open(sl_rl);
			}

		} else if (v == zh) {
			if (zh_rl.isShown()) {
				close(zh_rl);
			} else {
				open(zh_rl);
			}

		} else if (v == xp) {
			if (xp_rl.isShown()) {
				close(xp_rl);
			} else {
				open(xp_rl);
			}

		}else if (v == df) {
			if (df_rl.isShown()) {
				close(df_rl);
			} else {
				open(df_rl);
			}

		}else if (v == hy) {
			if (hy_rl.isShown()) {
				close(hy_rl);
			} else {
				open(hy_rl);
			}

		}else if (v == xd) {
			if (xd_rl.isShown()) {
				close(xd_rl);
			} else {
				open(xd_rl);
			}

		}else if (v == shuangliu) {
			if (shuangliu_rl.isShown()) {
				close(shuangliu_rl);
			} else {
				open(shuangliu_rl);
			}

		}else if (v == wj) {
			if (wj_rl.isShown()) {
				close(wj_rl);
			} else {
				open(wj_rl);
			}

		}else if (v == px) {
			if (px_rl.isShown()) {
				close(px_rl);
			} else {
				open(px_rl);
			}

		}		
		else if (v == lq) {
			if (lq_rl.isShown()) {
				close(lq_rl);
			} else {
				open(lq_rl);
			}

		}		
		else if (v == djy) {
			if (djy_rl.isShown()) {
				close(djy_rl);
			} else {
				open(djy_rl);
			}

		}
	}

	/**
	 * Sets the given panel's arrow to price_open, then calls doOpen to show that panel and
	 * collapse the rest. doOpen never touches the opened section's own icon, so the icon set here
	 * survives. A panel matching no field is ignored.
	 */
	private void open(RelativeLayout rl) {
		if (rl == sl_rl) {
			// The icon is changed by open rather than by doOpen. Each doOpen branch only resets
			// the icons of the other ten sections.
			price_sl_img.setImageResource(R.drawable.price_open);
			doOpen(sl_rl);
		} else if (rl == xp_rl) {
			price_xp_img.setImageResource(R.drawable.price_open);
			doOpen(xp_rl);
		}
		else if (rl == zh_rl) {
			price_zh_img.setImageResource(R.drawable.price_open);
			doOpen(zh_rl);
		}
		else if (rl == df_rl) {
			price_df_img.setImageResource(R.drawable.price_open);
			doOpen(df_rl);
		}
		else if (rl == hy_rl) {
			price_hy_img.setImageResource(R.drawable.price_open);
			doOpen(hy_rl);
		}
		else if (rl == xd_rl) {
			price_xd_img.setImageResource(R.drawable.price_open);
			doOpen(xd_rl);
		}
		else if (rl == shuangliu_rl) {
			price_shuangliu_img.setImageResource(R.drawable.price_open);
			doOpen(shuangliu_rl);
		}
		else if (rl == wj_rl) {
			price_wj_img.setImageResource(R.drawable.price_open);
			doOpen(wj_rl);
		}
		else if (rl == px_rl) {
			price_px_img.setImageResource(R.drawable.price_open);
			doOpen(px_rl);
		}
		else if (rl == lq_rl) {
			price_lq_img.setImageResource(R.drawable.price_open);
			doOpen(lq_rl);
		}
		else if (rl == djy_rl) {
			price_djy_img.setImageResource(R.drawable.price_open);
			doOpen(djy_rl);
		}
	}

	/**
	 * Sets the given panel's arrow to price_close, then calls doClose to hide it. A RelativeLayout
	 * that is not one of the eleven panels matches no branch, and nothing is hidden.
	 */
	private void close(RelativeLayout rl) {
		if (rl == sl_rl) {
			// For sl the icon must be reset here, because doClose hides sl_rl only through its rl
			// argument and never sets price_sl_img.
			price_sl_img.setImageResource(R.drawable.price_close);
			doClose(sl_rl);
		} else if (rl == xp_rl) {
			price_xp_img.setImageResource(R.drawable.price_close);
			doClose(xp_rl);
		}
		
		else if (rl == zh_rl) {
			price_zh_img.setImageResource(R.drawable.price_close);
			doClose(zh_rl);
		}
		else if (rl == df_rl) {
			price_df_img.setImageResource(R.drawable.price_close);
			doClose(df_rl);
		}
		else if (rl == hy_rl) {
			price_hy_img.setImageResource(R.drawable.price_close);
			doClose(hy_rl);
		}
		else if (rl == xd_rl) {
			price_xd_img.setImageResource(R.drawable.price_close);
			doClose(xd_rl);
		}
		else if (rl == shuangliu_rl) {
			price_shuangliu_img.setImageResource(R.drawable.price_close);
			doClose(shuangliu_rl);
		}
		else if (rl == wj_rl) {
			price_wj_img.setImageResource(R.drawable.price_close);
			doClose(wj_rl);
		}
		else if (rl == px_rl) {
			price_px_img.setImageResource(R.drawable.price_close);
			doClose(px_rl);
		}
		else if (rl == lq_rl) {
			price_lq_img.setImageResource(R.drawable.price_close);
			doClose(lq_rl);
		}
		else if (rl == djy_rl) {
			price_djy_img.setImageResource(R.drawable.price_close);
			doClose(djy_rl);
		}
	}

	/**
	 * Makes the chosen panel VISIBLE and sets every other panel to GONE, which keeps at most one
	 * panel expanded. Each branch also sets the other sections' icons to price_close, so a section
	 * collapsed as a side effect does not keep showing an open arrow.
	 */
	private void doOpen(RelativeLayout rl) {
		if (rl == sl_rl) {
			// GONE rather than INVISIBLE, so the hidden panels take no space and the sections
			// below move up to sit under the expanded one.
			sl_rl.setVisibility(View.VISIBLE);
			xp_rl.setVisibility(View.GONE);
			price_xp_img.setImageResource(R.drawable.price_close);
			zh_rl.setVisibility(View.GONE);
			price_zh_img.setImageResource(R.drawable.price_close);
			df_rl.setVisibility(View.GONE);
			price_df_img.setImageResource(R.drawable.price_close);
			hy_rl.setVisibility(View.GONE);
			price_hy_img.setImageResource(R.drawable.price_close);
			xd_rl.setVisibility(View.GONE);
			price_xd_img.setImageResource(R.drawable.price_close);
			shuangliu_rl.setVisibility(View.GONE);
			price_shuangliu_img.setImageResource(R.drawable.price_close);
			wj_rl.setVisibility(View.GONE);
			price_wj_img.setImageResource(R.drawable.price_close);
			px_rl.setVisibility(View.GONE);
			price_px_img.setImageResource(R.drawable.price_close);
			lq_rl.setVisibility(View.GONE);
			price_lq_img.setImageResource(R.drawable.price_close);
			djy_rl.setVisibility(View.GONE);
			price_djy_img.setImageResource(R.drawable.price_close);
		} else if (rl == xp_rl) {
			xp_rl.setVisibility(View.VISIBLE);
			sl_rl.setVisibility(View.GONE);
			price_sl_img.setImageResource(R.drawable.price_close);
			zh_rl.setVisibility(View.GONE);
			price_zh_img.setImageResource(R.drawable.price_close);
			df_rl.setVisibility(View.GONE);
			price_df_img.setImageResource(R.drawable.price_close);
			hy_rl.setVisibility(View.GONE);
			price_hy_img.setImageResource(R.drawable.price_close);
			xd_rl.setVisibility(View.GONE);
			price_xd_img.setImageResource(R.drawable.price_close);
			shuangliu_rl.setVisibility(View.GONE);
			price_shuangliu_img.setImageResource(R.drawable.price_close);
			wj_rl.setVisibility(View.GONE);
			price_wj_img.setImageResource(R.drawable.price_close);
			px_rl.setVisibility(View.GONE);
			price_px_img.setImageResource(R.drawable.price_close);
			lq_rl.setVisibility(View.GONE);
			price_lq_img.setImageResource(R.drawable.price_close);
			djy_rl.setVisibility(View.GONE);
			price_djy_img.setImageResource(R.drawable.price_close);
		}
		else if (rl == zh_rl) {
			// In this and the later branches, the statements are grouped in a different order from
			// the sl and xp branches, but the result is the same. Only the chosen panel ends up
			// VISIBLE, and every icon except the chosen section's is price_close, including
			// price_xp_img set a few lines down.
			xp_rl.setVisibility(View.GONE);
			sl_rl.setVisibility(View.GONE);
			price_sl_img.setImageResource(R.drawable.price_close);
			zh_rl.setVisibility(View.VISIBLE);
			price_xp_img.setImageResource(R.drawable.price_close);
			df_rl.setVisibility(View.GONE);
			price_df_img.setImageResource(R.drawable.price_close);
			hy_rl.setVisibility(View.GONE);
			price_hy_img.setImageResource(R.drawable.price_close);
			xd_rl.setVisibility(View.GONE);
			price_xd_img.setImageResource(R.drawable.price_close);
			shuangliu_rl.setVisibility(View.GONE);
			price_shuangliu_img.setImageResource(R.drawable.price_close);
			wj_rl.setVisibility(View.GONE);
			price_wj_img.setImageResource(R.drawable.price_close);
			px_rl.setVisibility(View.GONE);
			price_px_img.setImageResource(R.drawable.price_close);
			lq_rl.setVisibility(View.GONE);
			price_lq_img.setImageResource(R.drawable.price_close);
			djy_rl.setVisibility(View.GONE);
			price_djy_img.setImageResource(R.drawable.price_close);
		}
		else if (rl == df_rl) {
			xp_rl.setVisibility(View.GONE);
			sl_rl.setVisibility(View.GONE);
			price_sl_img.setImageResource(R.drawable.price_close);
			zh_rl.setVisibility(View.GONE);
			price_zh_img.setImageResource(R.drawable.price_close);
			df_rl.setVisibility(View.VISIBLE);
			price_xp_img.setImageResource(R.drawable.price_close);
			hy_rl.setVisibility(View.GONE);
			price_hy_img.setImageResource(R.drawable.price_close);
			xd_rl.setVisibility(View.GONE);
			price_xd_img.setImageResource(R.drawable.price_close);
			shuangliu_rl.setVisibility(View.GONE);
			price_shuangliu_img.setImageResource(R.drawable.price_close);
			wj_rl.setVisibility(View.GONE);
			price_wj_img.setImageResource(R.drawable.price_close);
			px_rl.setVisibility(View.GONE);
			price_px_img.setImageResource(R.drawable.price_close);
			lq_rl.setVisibility(View.GONE);
			price_lq_img.setImageResource(R.drawable.price_close);
			djy_rl.setVisibility(View.GONE);
			price_djy_img.setImageResource(R.drawable.price_close);
		}
		else if (rl == hy_rl) {
			xp_rl.setVisibility(View.GONE);
			sl_rl.setVisibility(View.GONE);
			price_sl_img.setImageResource(R.drawable.price_close);
			zh_rl.setVisibility(View.GONE);
			price_zh_img.setImageResource(R.drawable.price_close);
			df_rl.setVisibility(View.GONE);
			price_df_img.setImageResource(R.drawable.price_close);
			hy_rl.setVisibility(View.VISIBLE);
			price_xp_img.setImageResource(R.drawable.price_close);
			xd_rl.setVisibility(View.GONE);
			price_xd_img.setImageResource(R.drawable.price_close);
			shuangliu_rl.setVisibility(View.GONE);
			price_shuangliu_img.setImageResource(R.drawable.price_close);
			wj_rl.setVisibility(View.GONE);
			price_wj_img.setImageResource(R.drawable.price_close);
			px_rl.setVisibility(View.GONE);
			price_px_img.setImageResource(R.drawable.price_close);
			lq_rl.setVisibility(View.GONE);
			price_lq_img.setImageResource(R.drawable.price_close);
			djy_rl.setVisibility(View.GONE);
			price_djy_img.setImageResource(R.drawable.price_close);
		}
		else if (rl == xd_rl) {
			xp_rl.setVisibility(View.GONE);
			sl_rl.setVisibility(View.GONE);
			price_sl_img.setImageResource(R.drawable.price_close);
			zh_rl.setVisibility(View.GONE);
			price_zh_img.setImageResource(R.drawable.price_close);
			df_rl.setVisibility(View.GONE);
			price_df_img.setImageResource(R.drawable.price_close);
			hy_rl.setVisibility(View.GONE);
			price_hy_img.setImageResource(R.drawable.price_close);
			xd_rl.setVisibility(View.VISIBLE);
			price_xp_img.setImageResource(R.drawable.price_close);
			shuangliu_rl.setVisibility(View.GONE);
			price_shuangliu_img.setImageResource(R.drawable.price_close);
			wj_rl.setVisibility(View.GONE);
			price_wj_img.setImageResource(R.drawable.price_close);
			px_rl.setVisibility(View.GONE);
			price_px_img.setImageResource(R.drawable.price_close);
			lq_rl.setVisibility(View.GONE);
			price_lq_img.setImageResource(R.drawable.price_close);
			djy_rl.setVisibility(View.GONE);
			price_djy_img.setImageResource(R.drawable.price_close);
		}
		else if (rl == shuangliu_rl) {
			xp_rl.setVisibility(View.GONE);
			sl_rl.setVisibility(View.GONE);
			price_sl_img.setImageResource(R.drawable.price_close);
			zh_rl.setVisibility(View.GONE);
			price_zh_img.setImageResource(R.drawable.price_close);
			df_rl.setVisibility(View.GONE);
			price_df_img.setImageResource(R.drawable.price_close);
			hy_rl.setVisibility(View.GONE);
			price_hy_img.setImageResource(R.drawable.price_close);
			xd_rl.setVisibility(View.GONE);
			price_xd_img.setImageResource(R.drawable.price_close);
			shuangliu_rl.setVisibility(View.VISIBLE);
			price_xp_img.setImageResource(R.drawable.price_close);
			wj_rl.setVisibility(View.GONE);
			price_wj_img.setImageResource(R.drawable.price_close);
			px_rl.setVisibility(View.GONE);
			price_px_img.setImageResource(R.drawable.price_close);
			lq_rl.setVisibility(View.GONE);
			price_lq_img.setImageResource(R.drawable.price_close);
			djy_rl.setVisibility(View.GONE);
			price_djy_img.setImageResource(R.drawable.price_close);
		}
		else if (rl == wj_rl) {
			xp_rl.setVisibility(View.GONE);
			sl_rl.setVisibility(View.GONE);
			price_sl_img.setImageResource(R.drawable.price_close);
			zh_rl.setVisibility(View.GONE);
			price_zh_img.setImageResource(R.drawable.price_close);
			df_rl.setVisibility(View.GONE);
			price_df_img.setImageResource(R.drawable.price_close);
			hy_rl.setVisibility(View.GONE);
			price_hy_img.setImageResource(R.drawable.price_close);
			xd_rl.setVisibility(View.GONE);
			price_xd_img.setImageResource(R.drawable.price_close);
			shuangliu_rl.setVisibility(View.GONE);
			price_shuangliu_img.setImageResource(R.drawable.price_close);
			wj_rl.setVisibility(View.VISIBLE);
			price_xp_img.setImageResource(R.drawable.price_close);
			px_rl.setVisibility(View.GONE);
			price_px_img.setImageResource(R.drawable.price_close);
			lq_rl.setVisibility(View.GONE);
			price_lq_img.setImageResource(R.drawable.price_close);
			djy_rl.setVisibility(View.GONE);
			price_djy_img.setImageResource(R.drawable.price_close);
		}
		else if (rl == px_rl) {
			xp_rl.setVisibility(View.GONE);
			sl_rl.setVisibility(View.GONE);
			price_sl_img.setImageResource(R.drawable.price_close);
			zh_rl.setVisibility(View.GONE);
			price_zh_img.setImageResource(R.drawable.price_close);
			df_rl.setVisibility(View.GONE);
			price_df_img.setImageResource(R.drawable.price_close);
			hy_rl.setVisibility(View.GONE);
			price_hy_img.setImageResource(R.drawable.price_close);
			xd_rl.setVisibility(View.GONE);
			price_xd_img.setImageResource(R.drawable.price_close);
			shuangliu_rl.setVisibility(View.GONE);
			price_shuangliu_img.setImageResource(R.drawable.price_close);
			wj_rl.setVisibility(View.GONE);
			price_wj_img.setImageResource(R.drawable.price_close);
			px_rl.setVisibility(View.VISIBLE);
			price_xp_img.setImageResource(R.drawable.price_close);
			lq_rl.setVisibility(View.GONE);
			price_lq_img.setImageResource(R.drawable.price_close);
			djy_rl.setVisibility(View.GONE);
			price_djy_img.setImageResource(R.drawable.price_close);
		}
		else if (rl == lq_rl) {
			xp_rl.setVisibility(View.GONE);
			sl_rl.setVisibility(View.GONE);
			price_sl_img.setImageResource(R.drawable.price_close);
			zh_rl.setVisibility(View.GONE);
			price_zh_img.setImageResource(R.drawable.price_close);
			df_rl.setVisibility(View.GONE);
			price_df_img.setImageResource(R.drawable.price_close);
			hy_rl.setVisibility(View.GONE);
			price_hy_img.setImageResource(R.drawable.price_close);
			xd_rl.setVisibility(View.GONE);
			price_xd_img.setImageResource(R.drawable.price_close);
			shuangliu_rl.setVisibility(View.GONE);
			price_shuangliu_img.setImageResource(R.drawable.price_close);
			wj_rl.setVisibility(View.GONE);
			price_wj_img.setImageResource(R.drawable.price_close);
			px_rl.setVisibility(View.GONE);
			price_px_img.setImageResource(R.drawable.price_close);
			lq_rl.setVisibility(View.VISIBLE);
			price_xp_img.setImageResource(R.drawable.price_close);
			djy_rl.setVisibility(View.GONE);
			price_djy_img.setImageResource(R.drawable.price_close);
		}
		else if (rl == djy_rl) {
			xp_rl.setVisibility(View.GONE);
			sl_rl.setVisibility(View.GONE);
			price_sl_img.setImageResource(R.drawable.price_close);
			zh_rl.setVisibility(View.GONE);
			price_zh_img.setImageResource(R.drawable.price_close);
			df_rl.setVisibility(View.GONE);
			price_df_img.setImageResource(R.drawable.price_close);
			hy_rl.setVisibility(View.GONE);
			price_hy_img.setImageResource(R.drawable.price_close);
			xd_rl.setVisibility(View.GONE);
			price_xd_img.setImageResource(R.drawable.price_close);
			shuangliu_rl.setVisibility(View.GONE);
			price_shuangliu_img.setImageResource(R.drawable.price_close);
			wj_rl.setVisibility(View.GONE);
			price_wj_img.setImageResource(R.drawable.price_close);
			px_rl.setVisibility(View.GONE);
			price_px_img.setImageResource(R.drawable.price_close);
			lq_rl.setVisibility(View.GONE);
			price_lq_img.setImageResource(R.drawable.price_close);
			// djy is the last section, so its panel is shown after the other ten are hidden. The
			// following icon reset still covers xp, so all ten other arrows end as price_close
			// here as well.
			djy_rl.setVisibility(View.VISIBLE);
			price_xp_img.setImageResource(R.drawable.price_close);
		}
		
		
	}

	/**
	 * Hides the given panel, then sets ten panels to GONE and their icons to price_close. sl_rl
	 * and price_sl_img are not in that list, so an sl panel is hidden only when it is the rl
	 * argument. Its icon is set by close beforehand.
	 */
	private void doClose(RelativeLayout rl) {
		// Hiding the argument first is what collapses sl_rl. For the other ten panels, this line
		// is repeated by the matching statement below, and the result is the same.
		rl.setVisibility(View.GONE);
		// Running these resets even for panels that are already GONE keeps the icons consistent
		// however the screen got into its current state. For example, closing hy_rl leaves hy_rl
		// hidden and, apart from sl, every arrow set to price_close.
		xp_rl.setVisibility(View.GONE);
		price_xp_img.setImageResource(R.drawable.price_close);
		zh_rl.setVisibility(View.GONE);
		price_zh_img.setImageResource(R.drawable.price_close);
		df_rl.setVisibility(View.GONE);
		price_df_img.setImageResource(R.drawable.price_close);
		hy_rl.setVisibility(View.GONE);
		price_hy_img.setImageResource(R.drawable.price_close);
		xd_rl.setVisibility(View.GONE);
		price_xd_img.setImageResource(R.drawable.price_close);
		shuangliu_rl.setVisibility(View.GONE);
		price_shuangliu_img.setImageResource(R.drawable.price_close);
		wj_rl.setVisibility(View.GONE);
		price_wj_img.setImageResource(R.drawable.price_close);
		px_rl.setVisibility(View.GONE);
		price_px_img.setImageResource(R.drawable.price_close);
		lq_rl.setVisibility(View.GONE);
		price_lq_img.setImageResource(R.drawable.price_close);
		djy_rl.setVisibility(View.GONE);
		price_djy_img.setImageResource(R.drawable.price_close);
	}
}
