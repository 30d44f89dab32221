/*
 * Hosts three order tabs, titled all, unsettled and settled, in a ViewPager tied to a tab strip.
 * `initData` fills `titles`, and `initView` passes that list to the adapter, so `initData` must
 * run first. Positions 0 to 2 map to their own order fragment.
 */
package com.brivora.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivora.www.R;
import com.brivora.www.dao.BaseFragment;
import com.brivora.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class TaobaoOrderFragment extends BaseFragment {

	private View view;
	public ViewPager viewPager;
	private PagerSlidingTabStrip tab; // Tab
	/**
	 * The order of these titles must match the positions handled in `MyAdapter.getItem`.
	 */
	private ArrayList<String> titles;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_taobao_order, container, false);
		return view;
	}

	@Override
	public void initData() {
		titles = new ArrayList<String>();
		titles.add("全部");
		titles.add("未结算");
		titles.add("已结算");
	}

	@Override
	public void initView() {

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

		// A limit of 2 with three pages keeps the other two pages within range from any tab, so no
		// tab fragment is torn down while switching.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new MyAdapter(getChildFragmentManager(), titles));
		tab.setViewPager(viewPager);

		// Converts 15 sp to pixels for this display; the cast drops the fraction.
		tab.setTextSize((int) TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 15, dm));

		tab.setOnPageChangeListener(new MyOnPageChangeListener());

		viewPager.setCurrentItem(0);

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
		}
	}

	/**
	 * The number of pages comes from the titles list. A position outside 0 to 2 makes `getItem`
	 * return null.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		List<String> _titles;

		public MyAdapter(FragmentManager fm, List<String> titles) {
			super(fm);
			_titles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return _titles.get(position);
		}

		@Override
		public int getCount() {
			return _titles.size();
		}

		@Override
		public Fragment getItem(int position) {
			// `FragmentPagerAdapter` calls this only when a position has no fragment yet; after
			// that, the existing one is reused from the child fragment manager.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new TaoBaoAllFragment();
				break;
			case 1:
				fragment = new TaoBaoWaitgiveFragment();
				break;
			case 2:
				fragment = new TaoBaoGivedFragment();
				break;
			}
			return fragment;
		}
	}

}
