package com.norlerel.dbt.widget.listviewfilter;

/**
 * Called when the index bar is touched, to move the list.
 */
public interface IIndexBarFilter {
	/**
	 * @param ratio the relative touch position on the index bar
	 * @param index the section index
	 * @param mHitString the char which touched
	 */
	public void filterList(float ratio, int index, String mHitString);
}
