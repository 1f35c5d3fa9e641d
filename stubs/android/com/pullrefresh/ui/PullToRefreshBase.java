/*
 * Stand-in for the pull-to-refresh widget library (com.pullrefresh.ui), called members only:
 * a vertical LinearLayout holding a header line, the refreshable view and a footer line.
 * Dragging down from the top of the view past the header height and releasing, or
 * doPullRefreshing(), calls the listener's onPullDownToRefresh; a subclass calls startPullUp()
 * (onPullUpToRefresh) when scroll load is on and more data is expected.
 */
package com.pullrefresh.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView headerView;
	private final TextView footerView;
	private final T refreshableView;
	private final int touchSlop;
	private final int pullDistance;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true;
	private boolean scrollLoadEnabled;
	private boolean hasMoreData = true;
	private boolean pullingDown;
	private boolean loadingUp;
	private boolean dragging;
	private float downY;
	private CharSequence lastUpdated;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (60 * density);
		int pad = (int) (10 * density);

		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(pad, pad, pad, pad);
		headerView.setVisibility(GONE);
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(pad, pad, pad, pad);
		footerView.setVisibility(GONE);
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Builds the view that scrolls inside this layout. */
	protected abstract T createRefreshableView(Context context);

	/** True when the refreshable view shows its first line, so a drag down means a refresh. */
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
		updateFooter();
	}

	protected boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		updateFooter();
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated = label;
		updateHeader(null);
	}

	/** Starts a pull-down refresh after the delay, as if the user had pulled. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startPullDown();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		pullingDown = false;
		headerView.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		loadingUp = false;
		updateFooter();
	}

	protected void startPullDown() {
		if (pullingDown) {
			return;
		}
		pullingDown = true;
		updateHeader("正在刷新...");
		headerView.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	/** Loads the next page when scroll load is on, nothing is loading and more data is expected. */
	protected void startPullUp() {
		if (!scrollLoadEnabled || !hasMoreData || loadingUp || pullingDown) {
			return;
		}
		loadingUp = true;
		updateFooter();
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
	}

	private void updateHeader(String state) {
		if (state == null) {
			state = pullingDown ? "正在刷新..." : "下拉可以刷新";
		}
		headerView.setText(lastUpdated == null ? state : state + "\n最后更新：" + lastUpdated);
	}

	private void updateFooter() {
		if (loadingUp) {
			footerView.setText("正在加载...");
			footerView.setVisibility(VISIBLE);
		} else if (scrollLoadEnabled && !hasMoreData) {
			footerView.setText("没有更多数据了");
			footerView.setVisibility(VISIBLE);
		} else {
			footerView.setVisibility(GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!pullRefreshEnabled || pullingDown) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - downY > touchSlop && isReadyForPullDown()) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return super.onTouchEvent(ev);
		}
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			updateHeader(dy > pullDistance ? "松开立即刷新" : "下拉可以刷新");
			headerView.setVisibility(dy > 0 ? VISIBLE : GONE);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (dy > pullDistance && ev.getAction() == MotionEvent.ACTION_UP) {
				startPullDown();
			} else {
				headerView.setVisibility(GONE);
			}
			break;
		}
		return true;
	}
}
