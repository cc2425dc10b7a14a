/*
 * Hosts the app's main tabbed screen: a ViewPager fed by MyfragmentpagerAdapter, plus action-bar
 * tabs built from the tab array. Tab and page selection are kept in step both ways: picking a tab
 * moves the pager, and swiping the pager selects the matching tab. The Home tab, index 1, is shown
 * first.
 */
package com.miravo.vikasproject;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.miravo.homepageAdapter.MyfragmentpagerAdapter;

public class HomePage extends FragmentActivity implements ActionBar.TabListener {

	public static final String MyPREFERENCES = "registration_form_value";
	

	private ViewPager pager;
	private ActionBar actionBar;
	private MyfragmentpagerAdapter adapter;

	/**
	 * Tab positions are used directly as pager page indices in onTabSelected, so this order has to
	 * match the pages the adapter supplies.
	 */
	private String[] tab = { "Publish","Home", "Favourites" };

	@Override
	protected void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		setContentView(R.layout.homepage);

		SharedPreferences sharedPreferences = getSharedPreferences(
				MyPREFERENCES, Context.MODE_PRIVATE);
		String userId = sharedPreferences.getString("user_id", " ");

		pager = (ViewPager) findViewById(R.id.pager);
		actionBar = getActionBar();
		adapter = new MyfragmentpagerAdapter(getSupportFragmentManager(), this);

		pager.setAdapter(adapter);

		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(
				getResources().getColor(R.color.tabcolor)));
		actionBar.setSplitBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.tabcolor)));

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		LayoutInflater layout = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout image = (LinearLayout) layout.inflate(R.layout.custom_text_view, null);

		for (String tab_name : tab) {
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));

		}

		// Selects Home; onTabSelected then moves the pager to page 1.
		actionBar.setSelectedNavigationItem(1);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// Selecting the tab calls onTabSelected, which sets the pager to the page it is
				// already on, so the round trip between the two listeners ends there.
				actionBar.setSelectedNavigationItem(position);

			}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixel) {

			}

			public void onPageScrollStateChanged(int positionOffset) {

			}
		});
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferences preferences = getSharedPreferences(MyPREFERENCES,
				MODE_PRIVATE);
		preferences.edit().remove(MyPREFERENCES);
		preferences.edit().clear();
		preferences.edit().commit();
	}
}
