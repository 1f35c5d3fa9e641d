/*
 * Advert banner: show turns each item into a page through the subclass's createitem, adds one
 * indicator dot per item and starts a Handler that moves the pager every DELAYED milliseconds,
 * bouncing between the first and last page. Page changes, whether automatic or swiped, go through
 * onPageSelected, which updates currentPosition and the dots, so auto-play carries on from
 * wherever the user left it. Attaching to a window restarts the timer and detaching stops it.
 */
package cn.fenrilio.android.widget.advert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public abstract class WidgetAdvert< T > extends RelativeLayout implements ViewPager.OnPageChangeListener
{
	/**
	 * Delay in milliseconds between automatic page changes.
	 */
	private final int								DELAYED	= 3000;	//隔几秒播放一次;
	private ViewPager								viewPaper;
	private List< View >							views;
	private LinearLayout							linearLayout;
	private int										currentPosition;
	private OnAdvertItemClickListener< T >			onAdvertItemClickListener;
	private Handler									handler;

	public WidgetAdvert(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		views = new ArrayList< View >();
		initView();
		initLintener();
	}

	private void initLintener()
	{
		viewPaper.setOnPageChangeListener(this);
	}

	private void initView()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.widget_advert, this);
		viewPaper = (ViewPager)findViewById(R.id.advert_view_pager);
		linearLayout = (LinearLayout)findViewById(R.id.advert_indicator_light);
	}

	@SuppressLint("HandlerLeak")
	private void play()
	{
		// Removes the old Handler's messages so its loop stops before a new one starts.
		if ( handler != null )
			handler.removeCallbacksAndMessages(null);
		handler = new Handler() {
			private boolean	direction;
			// The page count is read once, when the Handler is created; show builds a new Handler
			// each time, which keeps the count in step with views.
			private int		size	= views.size();
			public void handleMessage(Message msg)
			{
				// Direction flips only at the ends: with 3 pages, starting from 0, the positions
				// run 1, 2, 1, 0, 1 and so on.
				if ( currentPosition == 0 )
					direction = true;
				else if ( currentPosition == size - 1 )
					direction = false;

				if ( !direction )
					currentPosition--;
				else
					currentPosition++;

				viewPaper.setCurrentItem(currentPosition);
				// Each message schedules the next, so the loop keeps going until its messages are
				// removed.
				sendEmptyMessageDelayed(0, DELAYED);

			}
		};
		handler.sendEmptyMessageDelayed(0, DELAYED);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Only an existing loop is restarted; before the first show there is no Handler and
		// nothing plays.
		if ( handler != null )
		{
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(0, DELAYED);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if ( handler != null )
			handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/**
	 * Also records the position, so the auto-play Handler continues from the page now shown.
	 */
	private void setLightSelected(int position)
	{
		currentPosition = position;
		for ( int i = 0; i < linearLayout.getChildCount(); i++ ) // 将小圆圈全部变为未选中图片
			linearLayout.getChildAt(i).setBackgroundResource(R.drawable.advert_indicator_light_off);
		// The null check covers a position with no matching dot, such as selecting 0 when the list
		// was empty.
		if ( linearLayout.getChildAt(position) != null )
			linearLayout.getChildAt(position).setBackgroundResource(R.drawable.advert_indicator_light_on);// 将选中的view变为选中的圆圈
	}

	public ImageView createLight()
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Equal weight spreads the dots evenly across the indicator row.
		layoutParams.weight = 1;
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}

	/**
	 * Receives the listener set before show, or null if none was set.
	 */
	public abstract View createitem(T t, OnAdvertItemClickListener< T > onAdvertItemClickListener);

	@Override
	public void onPageScrollStateChanged(int state)
	{}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{}

	@Override
	public void onPageSelected(int position)
	{
		setLightSelected(position);
	}

	public void setOnAdvertItemClickListener(OnAdvertItemClickListener< T > onAdvertItemClickListener)
	{
		this.onAdvertItemClickListener = onAdvertItemClickListener;
	}

	public void show(List< T > list)
	{
		viewPaper.setBackgroundDrawable(null);
		for ( T t : list )
		{
			views.add(createitem(t, onAdvertItemClickListener));
			linearLayout.addView(createLight());
		}

		viewPaper.setAdapter(new ViewPagerAdapter(views));
		setLightSelected(0);
		play();
	}

	public static interface OnAdvertItemClickListener< T >
	{
		void onAdvertItemClick(T t);
	}

	class ViewPagerAdapter extends PagerAdapter
	{
		private List< View >	views;
		public ViewPagerAdapter(List< View > views)
		{
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(views.get(position));
		}

		@Override
		public int getCount()
		{
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(views.get(position), 0);
			return views.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

	};
}
