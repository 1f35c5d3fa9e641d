/*
 * Draws a vertical strip of labels, each given an equal share of the view height, and maps touches
 * to the label under the finger. setTexts replaces the labels and redraws. During a down or move,
 * the touched label and its index go to the listener, and an up or cancel calls onActionUp.
 */
package cn.fenrilio.android.widget.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录侧边字母栏<br>
 * 文本竖排等分绘制，触摸时回调所触文本及其索引，抬起时回调onActionUp
 */
public class ContactsSideBar extends View {

	private String[] texts = new String[0] ;
	private OnLetterTouchListener onLetterTouchListener ;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG) ;

	public ContactsSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 scaled pixels, so the text size follows the user's font scale setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTexts(String[] texts) {
		this.texts = texts ;
		invalidate();
	}

	public void setOnLetterTouchListener(OnLetterTouchListener onLetterTouchListener) {
		this.onLetterTouchListener = onLetterTouchListener ;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (texts.length == 0) {
			return ;
		}
		// Height 520 with 26 labels gives cells 20 px tall.
		float itemHeight = (float) getHeight() / texts.length ;
		for (int i = 0 ; i < texts.length ; i++) {
			// 每项文本在其格子内垂直居中
			float y = itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2 ;
			canvas.drawText(texts[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (texts.length == 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Uses the same cell split as onDraw: y 250 on a 520 px view with 26 labels gives
			// index 12. The clamp keeps a finger dragged above or below the view on the first or
			// last label.
			int index = (int) (event.getY() / getHeight() * texts.length) ;
			index = Math.max(0, Math.min(texts.length - 1, index)) ;
			onLetterTouchListener.onLetterTouch(texts[index], index);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onLetterTouchListener.onActionUp();
			break;
		}
		// Consumes every event so move and up events keep arriving after the down.
		return true ;
	}

	/**
	 * 侧边栏触摸监听
	 */
	public interface OnLetterTouchListener {

		/**
		 * @param letter 被触摸的文本
		 * @param position 该文本的索引
		 */
		public void onLetterTouch(String letter, int position);

		/**
		 * 手指抬起
		 */
		public void onActionUp();

	}

}
