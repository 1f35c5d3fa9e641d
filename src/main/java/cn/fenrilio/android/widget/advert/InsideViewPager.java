/*
 * ViewPager for use inside a scrolling parent: on press it tells the parent not to intercept
 * touches, keeps that hold while the finger drifts more than 10 pixels sideways, gives the touches
 * back for mostly vertical moves, and releases the hold on lift or cancel.
 */
package cn.fenrilio.android.widget.advert;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class InsideViewPager extends ViewPager
{
	private float	x;
	private float	y;
	public InsideViewPager(Context context)
	{
		super(context);
	}

	public InsideViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		ViewParent par = getParent();
		switch ( ev.getAction() )
		{
		case MotionEvent.ACTION_MOVE:
			// Sideways drift is tested first, so a diagonal move past 10 on both axes stays with
			// the pager.
			if ( Math.abs(ev.getX() - x) > 10 )
				par.requestDisallowInterceptTouchEvent(true);
			else if ( Math.abs(ev.getY() - y) > 10 )
				par.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_DOWN:
			x = ev.getX();
			y = ev.getY();
			par.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			par.requestDisallowInterceptTouchEvent(false); // 这个为false
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
