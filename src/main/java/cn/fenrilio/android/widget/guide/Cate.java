package cn.fenrilio.android.widget.guide;

/**
 * One guide page: the drawable shown as its background.
 */
public class Cate {

	private int drawableID ;

	public Cate(int drawableID) {
		this.drawableID = drawableID ;
	}

	public int getDrawableID() {
		return drawableID ;
	}

}
