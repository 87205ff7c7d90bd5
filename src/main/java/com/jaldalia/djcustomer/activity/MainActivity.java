/*
 * Hosts six tab screens (map, driver list, my rides, price, more, driver details) in a TabHost and
 * switches between them with a sliding animation. Four radio buttons pick tabs 0, 2, 3 and 4; tabs
 * 1 and 5 are reached only from code. The static tabhost and setCurrentTabWithAnim let the tab
 * activities switch tabs themselves. The back key is handled here: MyApplication.currentActivity,
 * set by the visible tab's activity, decides whether back moves to another tab or starts the
 * press-twice-to-exit sequence.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.jaldalia.djcustomer.R;
import com.jaldalia.djcustomer.application.MyApplication;
import com.jaldalia.djcustomer.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	/**
	 * Counts back presses in the exit sequence: 0 means the next press only warns, 1 means the
	 * next press exits. A timer resets it to 0 three seconds after the warning.
	 */
	private int keyBackClickCount = 0;

	/**
	 * Static so tab activities can switch tabs through setCurrentTabWithAnim. It is null until
	 * setupIntent runs in onCreate.
	 */
	public static TabHost tabhost;
	private RadioGroup radiogroup;
	/**
	 * Set while back-key handling checks radio button 0 itself, so the check listener skips its
	 * own switch and the tab changes only once.
	 */
	public static boolean isBack = false;
	/**
	 * Set when back leaves the details tab for the list tab. The next back press handled as case 1
	 * is then swallowed once instead of jumping to the map tab.
	 */
	public static boolean isDetailsBack = false;
	public static int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyApplication.getInstance().addActivity(this);
		radiogroup = (RadioGroup) findViewById(R.id.main_radio);
		setupIntent();
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio buttons map to tab indexes 0, 2, 3 and 4, matching the order of addTab in
				// setupIntent. No button selects the list tab (1) or the details tab (5).
				switch (checkedId) {
				case R.id.radio_button0:
					if (!isBack) {
						setCurrentTabWithAnim(MainActivity.this,
								tabhost.getCurrentTab(), 0,
								MainActivity.this.getApplicationContext()
										.getResources()
										.getString(R.string.mapdriver));
					}
					break;
				case R.id.radio_button1:
					setCurrentTabWithAnim(MainActivity.this,
							tabhost.getCurrentTab(), 2,
							MainActivity.this.getApplicationContext()
									.getResources()
									.getString(R.string.mydaijia));
					break;
				case R.id.radio_button2:
					setCurrentTabWithAnim(MainActivity.this,
							tabhost.getCurrentTab(), 3,
							MainActivity.this.getApplicationContext()
									.getResources().getString(R.string.price));
					break;
				case R.id.radio_button3:
					setCurrentTabWithAnim(MainActivity.this,
							tabhost.getCurrentTab(), 4,
							MainActivity.this.getApplicationContext()
									.getResources().getString(R.string.more));
					break;
				default:
					break;
				}

			}
		});

	}

	/**
	 * Picks the slide direction by index: moving to a lower tab, e.g. from 4 to 0, pushes right,
	 * and moving higher, e.g. from 0 to 2, pushes left. The outgoing view animates before
	 * setCurrentTabByTag and the incoming view after it, because getCurrentView changes in
	 * between. The tag must equal one used in setupIntent.
	 */
	public static void setCurrentTabWithAnim(Activity con, int now, int next,
			String tag) {
		currentTab = now;
		if (currentTab > next) {
			tabhost.getCurrentView().startAnimation(
					AnimationUtils.loadAnimation(con, R.anim.push_right_out));
			tabhost.setCurrentTabByTag(tag);
			tabhost.getCurrentView().startAnimation(
					AnimationUtils.loadAnimation(con, R.anim.push_right_in));
		} else {
			tabhost.getCurrentView().startAnimation(
					AnimationUtils.loadAnimation(con, R.anim.push_left_out));
			tabhost.setCurrentTabByTag(tag);
			tabhost.getCurrentView().startAnimation(
					AnimationUtils.loadAnimation(con, R.anim.push_left_in));
		}
	}

	private void setupIntent() {
		// The order of addTab fixes the tab indexes that the radio listener and the back handling
		// rely on.
		this.tabhost = this.getTabHost();

		tabhost.addTab(buildTabSpec(getApplicationContext().getResources().getString(R.string.mapdriver),
						new Intent(this, MapdriverActivity.class)));

		tabhost.addTab(buildTabSpec(getApplicationContext().getResources().getString(R.string.listdriver),
						new Intent(this, ListdriverActivity.class)));
		tabhost.addTab(buildTabSpec(getApplicationContext().getResources().getString(R.string.mydaijia),
						new Intent(this, MydjActivity.class)));

		tabhost.addTab(buildTabSpec(getApplicationContext().getResources().getString(R.string.price),
				new Intent(this, PriceActivity.class)));

		tabhost.addTab(buildTabSpec(getApplicationContext().getResources().getString(R.string.more),
				new Intent(this, MoreActivity.class)));

		tabhost.addTab(buildTabSpec(getApplicationContext().getResources().getString(R.string.driverdetails),
				new Intent(this, DriverDetailsActivity.class)));

		tabhost.setCurrentTabByTag(getApplicationContext().getResources().getString(R.string.mapdriver));

	}

	private TabHost.TabSpec buildTabSpec(String tag, Intent content) {
		// Every tab gets the same indicator text, because tabs are chosen through the radio group
		// and code, not through the indicators.
		return tabhost.newTabSpec(tag).setIndicator("label").setContent(content);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back events return false and never reach super, so the default back action never runs.
		// The switch runs for both the down and the up event of one press.
		boolean b = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (MyApplication.currentActivity) {
			case 0: {
				// Map tab: the down event moves to state 999, and the up event of the same press
				// then runs the 999 branch.
				MyApplication.currentActivity = 999;
				break;
			}
			case 1: {
				// List tab: back goes to the map tab unless the previous back came from the
				// details tab.
				if (isDetailsBack) {
					isDetailsBack = false;
				} else {
					setCurrentTabWithAnim(this, tabhost.getCurrentTab(), 0,
							getApplicationContext().getResources().getString(
									R.string.mapdriver));
				}
				break;
			}
			case 2: {
				// isBack stays true while check() fires the radio listener, so only the explicit
				// call below switches to tab 0.
				isBack = true;
				radiogroup.check(R.id.radio_button0);
				setCurrentTabWithAnim(this, tabhost.getCurrentTab(), 0,
						getApplicationContext().getResources().getString(
								R.string.mapdriver));
				isBack = false;
				break;
			}
			case 3: {
				isBack = true;
				radiogroup.check(R.id.radio_button0);
				setCurrentTabWithAnim(this, tabhost.getCurrentTab(), 0,
						getApplicationContext().getResources().getString(
								R.string.mapdriver));
				isBack = false;
				break;
			}
			case 4: {
				isBack = true;
				radiogroup.check(R.id.radio_button0);
				setCurrentTabWithAnim(this, tabhost.getCurrentTab(), 0,
						getApplicationContext().getResources().getString(
								R.string.mapdriver));
				isBack = false;
				break;
			}
            case 5: {
            	// Details tab: back returns to the list tab (index 1) and marks the next list-tab
            	// back press to be ignored.
            	isDetailsBack = true;
                setCurrentTabWithAnim(this, tabhost.getCurrentTab(), 1,
                        getApplicationContext().getResources().getString(
                                R.string.listdriver));
                break;
            }
			case 999: {
				// The first press shows a warning and returns currentActivity to 0, so the next
				// press passes through case 0 to 999 again. If that happens within three seconds,
				// keyBackClickCount is 1 and the app exits.
				switch (keyBackClickCount) {
				case 0:
					LogUtil.toast("亲,请再按一次退出程序");
					keyBackClickCount++;
					MyApplication.currentActivity = 0;
                    final Timer timer = new Timer();
                    // Reset the exit counter after three seconds, then end the timer's thread
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            keyBackClickCount = 0;
                            timer.cancel();
                        }
                    }, 3000);
					break;
				case 1:
					MyApplication.getInstance().exit();
					break;
				}
				break;
			}
			}
		} else {
			// Only non-back keys get the default dispatch and its result.
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}

}
