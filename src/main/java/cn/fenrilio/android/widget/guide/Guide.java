/*
 * Shows a sequence of full-page drawables in a ViewPager and reports when the user flings past a
 * page the listener marks as the last. addCate wraps each Cate's drawable in a View tagged with
 * that Cate, and show hands the collected views to the adapter. On each page change, the
 * listener's onCurrentPage result is stored in end. A leftward fling while end is true calls
 * onEnd. The listener is called without a null check, so set it before pages can change or be
 * flung.
 */
package cn.fenrilio.android.widget.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public class Guide extends LinearLayout {
	
	private ViewPager viewPaper ;
	private LinearLayout indicatorLight ;
	private OnPagerScrollListener onPagerScrollListener ; 
	private List<View> views = new ArrayList<View>() ;
	/**
	 * Holds the latest onCurrentPage result and stays false until a page is first selected.
	 */
	private boolean end ;
	private GestureDetector gestureDetector ;
	private GestureDetector.OnGestureListener onGestureListener  = new GestureDetector.SimpleOnGestureListener(){
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// 向左滑动
			@SuppressWarnings("unused")
			float dy = e2.getY() - e1.getY() ;
			// A negative dx means the finger moved right to left, toward a following page;
			// vertical distance is ignored.
			float dx = e2.getX() - e1.getX() ;
			if (dx < 0 && end) {
				onPagerScrollListener.onEnd();
			}
			return true ;
		}
	} ;

	public Guide(Context context, AttributeSet attrs) {
		super(context,attrs);
		gestureDetector = new GestureDetector(context, onGestureListener);
		initView(context);
		initListener();
	}

	private void initListener() {
		viewPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				end = onPagerScrollListener.onCurrentPage((Cate) views.get(position).getTag());
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	    viewPaper.setOnTouchListener(new OnTouchListener() {
	    	
	    	@Override
	    	public boolean onTouch(View view, MotionEvent event) {
	    		// The detector only observes the events. Returning false leaves the ViewPager free
	    		// to handle the swipe itself.
	    		gestureDetector.onTouchEvent(event);
	    		return false ;
	    	}
	    });
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.guide, this);
		viewPaper = (ViewPager) findViewById(R.id.guide_view_pager);
		indicatorLight = (LinearLayout) findViewById(R.id.guide_indicator_light);
	}

	public void addCate(Cate cate){
		View view = new View(getContext());
		view.setBackgroundResource(cate.getDrawableID());
		// The tag carries the Cate so that onPageSelected can hand it back to the listener.
		view.setTag(cate);
		views.add(view);
	}

	public void setOnPagerScrollListener(OnPagerScrollListener onPagerScrollListener) {
		this.onPagerScrollListener = onPagerScrollListener;
	}
	
	/**
	 * Call this after every addCate. The adapter keeps this same list and takes its page count
	 * from it.
	 */
	public void show(){
		viewPaper.setAdapter(new ViewPagerAdapter(views));
	}
	
	class ViewPagerAdapter extends PagerAdapter{
		private List<View> views;
		public ViewPagerAdapter(List<View> views){
			this.views = views;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
			
		}
		@Override
		public int getCount() {
			return views.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The View itself serves as the page key, so isViewFromObject can match by identity.
			container.addView(views.get(position),0);
			return views.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	public interface OnPagerScrollListener {
		
		public boolean onCurrentPage(Cate cate);
		public void onEnd() ;
		
	}
	
}
