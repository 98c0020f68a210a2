/*
 * Pages through a fixed list of views. instantiateItem adds the view at that position to the pager
 * and returns the view itself as the page key, and destroyItem removes it again.
 */
package com.velsalor.app.vc.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 启动页(引导页)的 ViewPager 适配器: 每页就是传入列表里的一个 View.
 */
public class QiDongYe_Index_Adapter extends PagerAdapter {

	private List<View> views;

	public QiDongYe_Index_Adapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// True only for the same object, which works because instantiateItem returns the view as
		// its own key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// 同一个 View 不能有两个父容器
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
