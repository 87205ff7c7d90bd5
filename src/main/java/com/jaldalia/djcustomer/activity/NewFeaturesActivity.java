/*
 * Runs a four-page swipeable guide whose last page has a button that opens MainActivity and
 * finishes this screen. initPager inflates the pages into pageViews, and GuidePageAdapter adds
 * them to and removes them from the ViewPager by position. initPoints then binds one indicator dot
 * per page and registers the listener that highlights the selected page's dot. initPoints must run
 * after initPager, because it sizes its dot array from pageViews and attaches the listener to
 * viewPager.
 */
package com.jaldalia.djcustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class NewFeaturesActivity extends Activity {

    /**
     * Holds the launching intent at first, then is replaced by the MainActivity intent when the
     * last-page button is pressed.
     */
    private Intent intent;
    // 标识是否进入最后一页
    private boolean isLast = false;
    // 视图容器
    private ArrayList<View> pageViews;
    // 滑动视图
    private ViewPager viewPager;
    // 图片小点
    private LinearLayout linearpoints;
    // 圆点
    private ImageView[] imageviews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newfeatures);
        initPager();
        initPoints();
    }

    /**
     * 初始化数据.
     */
    public void initPager() {
        LayoutInflater inflater = getLayoutInflater();
        intent = getIntent();
        pageViews = new ArrayList<View>();
        // The last page is inflated first so its button can be wired, but it is appended fourth,
        // giving it index 3.
        View viewLast = inflater.inflate(R.layout.newfeature_item3, null);
        Button rightNow = (Button)viewLast.findViewById(R.id.rightnow);
        rightNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(NewFeaturesActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        pageViews.add(inflater.inflate(R.layout.newfeature_item0, null));
        pageViews.add(inflater.inflate(R.layout.newfeature_item1, null));
        pageViews.add(inflater.inflate(R.layout.newfeature_item2, null));
        pageViews.add(viewLast);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.setCurrentItem(0);
        // Every branch returns false, so touches still reach the ViewPager and swiping works
        // unchanged.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 初始化圆点
     */
    public void initPoints() {
        // One dot slot per page. Because each slot is filled from the fixed four-element images
        // array, a fifth page would index past that array.
        imageviews = new ImageView[pageViews.size()];
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView imagea = (ImageView) findViewById(R.id.pointsa);
            ImageView imageb = (ImageView) findViewById(R.id.pointsb);
            ImageView imagec = (ImageView) findViewById(R.id.pointsc);
            ImageView imaged = (ImageView) findViewById(R.id.pointsd);
            ImageView[] images ={imagea, imageb, imagec, imaged};
            imageviews[i] = images[i];
            // The first dot starts focused to match setCurrentItem(0). Repeating this on every
            // pass gives the same result each time.
            imagea.setBackgroundResource(R.drawable.pager_index_focuse);
            imageb.setBackgroundResource(R.drawable.pager_index);
            imagec.setBackgroundResource(R.drawable.pager_index);
            imaged.setBackgroundResource(R.drawable.pager_index);
        }
        viewPager.setOnPageChangeListener(new PagerChangeLinstener());
    }

    /**
     *每页布局适配器 .
     */
    class GuidePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the View itself, since instantiateItem returns the same object it
            // adds.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        /**
         * Views are kept in pageViews, so a page removed by destroyItem is re-added later as the
         * same instance, with its state and listeners intact.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {}
        @Override
        public Parcelable saveState() {
            // Returning null means no adapter state survives recreation of the activity.
            return null;
        }
        @Override
        public void startUpdate(View arg0) {}
        @Override
        public void finishUpdate(View arg0) {}
    }

    /**
     * 滑动监响应.
     */
    public class PagerChangeLinstener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            // Position 3 is the last of the four pages.
            if (position == 3) {
                isLast = true;
            }
            // Only the dot at the selected position gets the focused drawable, and every other dot
            // is reset, so exactly one dot is highlighted.
            for (int i = 0; i < pageViews.size(); i++) {
                if(i == position){
                    imageviews[i].setBackgroundResource(R.drawable.pager_index_focuse);
                }else{
                    imageviews[i].setBackgroundResource(R.drawable.pager_index);
                }
            }
        }
    }
}
