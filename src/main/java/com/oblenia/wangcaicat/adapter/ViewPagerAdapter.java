/*
 * Gives a ViewPager the views from the list. instantiateItem adds the page's view to the container
 * and returns the view itself as its key. isViewFromObject compares that key by identity, and
 * destroyItem removes the view again.
 */
package com.oblenia.wangcaicat.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager, one given View each.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	/**
	 * The list is used as given, so its size at each getCount call is the page count.
	 */
	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// Index 0 puts the page first among the container's children; the pager places pages by
		// their position, not by child order.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
