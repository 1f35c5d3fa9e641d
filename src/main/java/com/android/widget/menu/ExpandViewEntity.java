package com.android.widget.menu;

/**
 * An item of the expand menu: a father title with 0..n son titles.
 */
public interface ExpandViewEntity {

	String getFatherTitle();

	int getSonCount();

	String getSonTitle(int index);
}
