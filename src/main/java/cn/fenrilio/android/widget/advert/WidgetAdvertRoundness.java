/*
 * Advert banner with round dots and a title line: show rebuilds the pages, the dots and a title
 * array from the subclass, then starts a Handler that moves the InsideViewPager every DELAYED
 * milliseconds, bouncing between the first and last page. Each selected page, automatic or swiped,
 * updates currentPosition, the dots and the title through onPageSelected. play here only builds
 * the Handler; show sends the first message, and attaching or detaching restarts or stops the
 * loop.
 */
package cn.fenrilio.android.widget.advert;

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
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public abstract class WidgetAdvertRoundness< T > extends RelativeLayout implements ViewPager.OnPageChangeListener
{
	private final int								DELAYED	= 3000;	//隔几秒播放一次;
	/**
	 * InsideViewPager lets the banner scroll sideways inside a vertically scrolling parent.
	 */
	private InsideViewPager							viewPaper;
	private List< View >							views;
	private LinearLayout							linearLayout;
	private int										currentPosition;
	private OnAdvertItemClickListener< T >			onAdvertItemClickListener;
	private Handler									handler;
	private TextView								advert_title;
	/**
	 * One title per page, indexed by page position and filled in by show.
	 */
	private String[]								titles;
	public WidgetAdvertRoundness(Context context, AttributeSet attrs)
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
		LayoutInflater.from(getContext()).inflate(R.layout.widget_advert_roundness, this);
		viewPaper = (InsideViewPager)findViewById(R.id.advert_round_view_pager);
		linearLayout = (LinearLayout)findViewById(R.id.advert_round_indicator_light);
		advert_title = (TextView)findViewById(R.id.advert_title);
	}

	/**
	 * Builds the Handler without sending any message; the caller must send the first one, as show
	 * does, or the pager stays still.
	 */
	private void play()
	{
		handler = new Handler() {
			private boolean	direction;
			private int		size	= views.size();
			public void handleMessage(Message msg)
			{
				// Direction flips only at the ends: with 4 pages, starting from 0, the positions
				// run 1, 2, 3, 2, 1, 0, 1.
				if ( currentPosition == 0 )
					direction = true;
				else if ( currentPosition == size - 1 )
					direction = false;

				if ( !direction )
					currentPosition--;
				else
					currentPosition++;

				viewPaper.setCurrentItem(currentPosition);
				// Keeps looping until show or a detach removes its messages.
				sendEmptyMessageDelayed(0, DELAYED);

			}
		};
	}

	private void setLightSelected(int position)
	{
		currentPosition = position;
		// titles must be filled before this runs, which show does before it selects page 0.
		advert_title.setText(titles[position]);
		for ( int i = 0; i < linearLayout.getChildCount(); i++ ) // 将小圆圈全部变为未选中图片
			linearLayout.getChildAt(i).setBackgroundResource(R.drawable.advert_indicator_circle_no);
		if ( linearLayout.getChildAt(position) != null )
			linearLayout.getChildAt(position).setBackgroundResource(R.drawable.advert_indicator_circle_sel);// 将选中的view变为选中的圆圈
	}

	public ImageView createLight()
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Dot size and spacing are raw pixels, not dp, so the dots look smaller on denser screens.
		layoutParams.height = 11;
		layoutParams.width = 11;
		layoutParams.rightMargin = 10;
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}

	public abstract View createitem(T t, OnAdvertItemClickListener< T > onAdvertItemClickListener);
	/**
	 * Called once per item in show, with no argument; the result is stored at that item's index in
	 * titles.
	 */
	public abstract String createItemTitle();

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

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// After reattaching, the loop restarts with a fresh delay and any pending message is
		// dropped.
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

	public void show(List< T > list)
	{
		// Stops the old loop and clears the earlier pages, dots and titles, so a repeated show
		// replaces the banner instead of adding to it.
		if ( handler != null )
		{
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		views.clear();
		linearLayout.removeAllViews();
		titles = new String[list.size()];
		
		viewPaper.setBackgroundDrawable(null);
		for ( int i = 0; i < list.size(); i++ )
		{
			T t = list.get(i);
			views.add(createitem(t, onAdvertItemClickListener));
			linearLayout.addView(createLight());
			titles[i] = createItemTitle();
		}
		// Page 0 is selected by hand so the dots, the title and currentPosition match the first
		// page.
		viewPaper.setAdapter(new ViewPagerAdapter(views));
		setLightSelected(0);
		play();
		handler.sendEmptyMessageDelayed(0, DELAYED);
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
			// Removes the view the pager passed in rather than looking it up by position.
			container.removeView((View) object);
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
