/*
 * Supplies HomePage's pager with its three pages: position 0 builds a publish_dashboard given the
 * activity, 1 a DashBoard, and every other position a Favourite.
 */
package com.miravo.homepageAdapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.miravo.homepageFragment.DashBoard;
import com.miravo.homepageFragment.Favourite;
import com.miravo.homepageFragment.publish_dashboard;

/**
 * The three pages of HomePage, in the order of its tabs: Publish, Home and Favourites.
 */
public class MyfragmentpagerAdapter extends FragmentPagerAdapter {

	/**
	 * Kept only to hand to publish_dashboard's constructor.
	 */
	private Activity activity;

	public MyfragmentpagerAdapter(FragmentManager fm, Activity activity) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions above 1 all fall to Favourite. getCount's 3 stops the pager at position 2, so
		// these cases must stay in the tabs' order.
		switch (position) {
		case 0:
			return new publish_dashboard(activity);
		case 1:
			return new DashBoard();
		default:
			return new Favourite();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
