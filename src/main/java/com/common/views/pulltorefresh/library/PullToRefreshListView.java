package com.common.views.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

/**
 * 可下拉刷新的 ListView. 下拉头是列表的第一行(不可点), 所以调用方拿到的 position 要减 1;
 * 上拉尾是列表的最后一行, 只在 PULL_FROM_END/BOTH 模式下显示.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	/** 从布局标签上转给内部 ListView 的属性 */
	private static final int[] LIST_ATTRS;
	static {
		LIST_ATTRS = new int[] { android.R.attr.divider, android.R.attr.dividerHeight,
				android.R.attr.cacheColorHint };
		Arrays.sort(LIST_ATTRS); // obtainStyledAttributes 要求升序
	}

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context);
		lv.setId(android.R.id.list);
		if (attrs != null) {
			applyListAttrs(context, attrs, lv);
		}
		lv.addHeaderView(getHeaderLayout(), null, false);
		lv.addFooterView(getFooterLayout(), null, false);
		return lv;
	}

	/** 只转列表自己的外观属性; id、visibility、padding、背景等留给外壳 */
	private static void applyListAttrs(Context context, AttributeSet attrs, ListView lv) {
		TypedArray a = context.obtainStyledAttributes(attrs, LIST_ATTRS);
		try {
			int i = Arrays.binarySearch(LIST_ATTRS, android.R.attr.divider);
			if (a.hasValue(i)) {
				Drawable d = a.getDrawable(i);
				lv.setDivider(d);
			}
			i = Arrays.binarySearch(LIST_ATTRS, android.R.attr.dividerHeight);
			if (a.hasValue(i)) {
				lv.setDividerHeight(a.getDimensionPixelSize(i, 0));
			}
			i = Arrays.binarySearch(LIST_ATTRS, android.R.attr.cacheColorHint);
			if (a.hasValue(i)) {
				lv.setCacheColorHint(a.getColor(i, 0));
			}
		} finally {
			a.recycle();
		}
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		if (lv.getChildCount() == 0 || lv.getCount() == 0) {
			return true;
		}
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		int count = lv.getCount();
		if (lv.getChildCount() == 0 || count == 0) {
			return true;
		}
		if (lv.getLastVisiblePosition() < count - 1) {
			return false;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		return last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}
}
