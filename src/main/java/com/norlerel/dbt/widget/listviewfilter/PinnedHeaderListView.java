/*
 * List view that keeps the current section title pinned at the top, draws a letter index down the
 * right edge, and shows a centered preview while the index is touched. Section rows are the
 * adapter rows with isEnabled false; they are rescanned on every draw and index touch. The pinned
 * header is configured through IPinnedHeader when the adapter implements it. Touches on the index
 * strip pick a section by height and jump there with setSelection; other touches go to the normal
 * list handling.
 */
package com.norlerel.dbt.widget.listviewfilter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表：顶部固定当前分组的标题（由IPinnedHeader适配器配置），右侧画分组字母索引条，
 * 触摸索引条时跳到对应分组并在中间显示预览。分组行即适配器中不可点击（isEnabled为false）的行。
 */
public class PinnedHeaderListView extends ListView implements IIndexBarFilter {

	/**
	 * Drawn by this view itself, not added as a child; its size comes from onMeasure and its
	 * position from configureHeaderView.
	 */
	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;

	private View mPreviewView;
	/**
	 * The section text last chosen from the index; shown only while mIndexing is true.
	 */
	private String mPreviewText;

	private boolean mIndexBarVisible = true;
	/**
	 * True from a down event inside the index strip until up or cancel.
	 */
	private boolean mIndexing;
	/**
	 * List positions of the section rows; entry i goes with the label in mSections at index i.
	 */
	private final List<Integer> mSectionPositions = new ArrayList<Integer>();
	private final List<String> mSections = new ArrayList<String>();
	private final Paint mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Converts dp to px for the index text size and strip width.
	 */
	private final float mDensity;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		// Uses the default list view style, so the view looks like a plain ListView when it comes
		// from XML.
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDensity = context.getResources().getDisplayMetrics().density;
		mIndexPaint.setColor(Color.GRAY);
		mIndexPaint.setTextSize(12 * mDensity);
		mIndexPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		// Fading edges are turned off so the pinned header is not drawn over a faded top edge.
		setFadingEdgeLength(0);
		requestLayout();
	}

	public void setPreviewView(View view) {
		mPreviewView = view;
	}

	public void setIndexBarVisibility(boolean visible) {
		mIndexBarVisible = visible;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured with the list's own specs so it can be as wide as the list.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// Placed at the top after each list layout, then moved by configureHeaderView for the
			// first visible row.
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一个可见位置配置顶部固定标题
	 */
	public void configureHeaderView(int position) {
		// Without a header view or an IPinnedHeader adapter nothing happens, and any header shown
		// before stays as it was.
		if (mHeaderView == null || !(getAdapter() instanceof IPinnedHeader)) {
			return;
		}
		IPinnedHeader adapter = (IPinnedHeader) getAdapter();
		// The adapter decides per position: fully visible, pushed up by the next section row, or
		// hidden.
		switch (adapter.getPinnedHeaderState(position)) {
		case IPinnedHeader.PINNED_HEADER_VISIBLE:
			adapter.configurePinnedHeader(mHeaderView, position);
			// Layout runs only when the header has moved, which avoids layout work on every scroll
			// frame.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			}
			mHeaderVisible = true;
			break;
		// Pushed up: the header slides up together with the bottom of the first visible row.
		case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView != null) {
				// 下一个分组行把标题往上推
				int bottom = firstView.getBottom();
				// With a 40 px header and the first row ending at 25 px, y is -15, so the header
				// is drawn 15 px above the top; once the bottom reaches 40 px, y goes back to 0.
				int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
				adapter.configurePinnedHeader(mHeaderView, position);
				if (mHeaderView.getTop() != y) {
					mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
				}
				// When no child exists yet, mHeaderVisible keeps its previous value.
				mHeaderVisible = true;
			}
			break;
		default:
			mHeaderVisible = false;
			break;
		}
		// Redraws every time, since the header is painted in dispatchDraw and not through layout.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			// Drawn after the rows so it covers whatever row is under it.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
		if (mIndexBarVisible) {
			// Sections are rebuilt on every frame, so the strip follows adapter changes without a
			// separate refresh call.
			loadSections();
			// Each label gets an equal slice of the full view height, e.g. 26 sections on 520 px
			// gives 20 px each; no sections means nothing is drawn.
			float itemHeight = mSections.isEmpty() ? 0 : (float) getHeight() / mSections.size();
			// Labels are centered in a 24 dp strip along the right edge.
			float x = getWidth() - indexBarWidth() / 2f;
			for (int i = 0; i < mSections.size(); i++) {
				// The baseline sits half a text size below the middle of the slice, which roughly
				// centers the text vertically.
				canvas.drawText(mSections.get(i), x, itemHeight * i + (itemHeight + mIndexPaint.getTextSize()) / 2, mIndexPaint);
			}
		}
		// Shown only while the index is touched and a preview view and text are both set.
		if (mIndexing && mPreviewView != null && mPreviewText != null) {
			((TextView) mPreviewView).setText(mPreviewText);
			// preview_view.xml gives it a fixed size
			int w = mPreviewView.getLayoutParams().width;
			// Both layout params must be exact pixel sizes; they are used directly as EXACTLY
			// measure specs.
			int h = mPreviewView.getLayoutParams().height;
			mPreviewView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			// The preview is centered in the list on every frame it is drawn.
			int left = (getWidth() - w) / 2;
			int top = (getHeight() - h) / 2;
			mPreviewView.layout(left, top, left + w, top + h);
			drawChild(canvas, mPreviewView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mIndexBarVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A down event left of the strip is not an index touch and goes to normal list
				// handling.
				if (ev.getX() < getWidth() - indexBarWidth()) {
					break;
				}
				// Falls through to the move case so the first touch already jumps to a section.
				mIndexing = true;
				// fall through
			case MotionEvent.ACTION_MOVE:
				if (mIndexing) {
					onIndexTouch(ev.getY());
					// Index touches are consumed, so the list does not scroll while the finger is
					// on the strip.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIndexing) {
					// Ending the touch clears mIndexing, so the next redraw hides the preview.
					mIndexing = false;
					invalidate();
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void onIndexTouch(float y) {
		// Sections are rebuilt here too, so a touch always uses the adapter's current rows.
		loadSections();
		if (mSections.isEmpty()) {
			return;
		}
		// The ratio is clamped to 0..0.999 so the index stays below the section count, e.g. y
		// equal to the full height with 26 sections gives 25, not 26; touches above the view give
		// 0.
		float ratio = Math.max(0, Math.min(y / getHeight(), 0.999f));
		// The touch height picks the section by the same equal slices the drawing uses, so the
		// finger lines up with the drawn letter.
		int index = (int) (ratio * mSections.size());
		filterList(ratio, index, mSections.get(index));
	}

	@Override
	public void filterList(float ratio, int index, String mHitString) {
		mPreviewText = mHitString;
		// The bounds check keeps an out-of-range index from filterList's public callers from
		// throwing; the preview text still updates.
		if (index >= 0 && index < mSectionPositions.size()) {
			setSelection(mSectionPositions.get(index));
		}
		invalidate();
	}

	/**
	 * 分组：适配器中不可点击的行
	 */
	private void loadSections() {
		// Both lists are emptied first so positions and labels always stay paired; a null adapter
		// leaves them empty.
		mSectionPositions.clear();
		mSections.clear();
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Disabled rows are taken as sections, so the adapter must report isEnabled false only
			// for section rows.
			if (!adapter.isEnabled(i)) {
				mSectionPositions.add(i);
				// The label is String.valueOf of the row's item, so the item's toString decides
				// the letter shown; a null item shows "null".
				mSections.add(String.valueOf(adapter.getItem(i)));
			}
		}
	}

	private float indexBarWidth() {
		// 24 dp, shared by drawing and touch hit testing so both use the same strip.
		return 24 * mDensity;
	}
}
