package com.common.views.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.ILoadingLayout;

/**
 * 下拉头/上拉尾: 列表的一行. 外层 FrameLayout 留在列表里, 内容(图标+文字)收起时 GONE,
 * 下拉时按手指距离给出高度, 刷新时按内容自身高度显示.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final LinearLayout content;
	private final ImageView icon;
	private final TextView label;
	private final TextView lastUpdated;

	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;

	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	private int state = PULL;

	/** 内容在不拉动时是否也显示(上拉尾一直显示, 下拉头收起) */
	private boolean alwaysShown;

	public LoadingLayout(Context context, boolean fromStart) {
		super(context);
		if (fromStart) {
			pullLabel = "下拉刷新";
			releaseLabel = "松开刷新";
			refreshingLabel = "正在刷新...";
		} else {
			pullLabel = "上拉加载更多";
			releaseLabel = "松开加载";
			refreshingLabel = "正在加载...";
		}
		int pad = dp(10);

		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(pad, pad, pad, pad);

		icon = new ImageView(context);
		icon.setVisibility(View.GONE);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(24), dp(24));
		iconLp.rightMargin = pad;
		content.addView(icon, iconLp);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		label.setTextColor(0xFF666666);
		label.setGravity(Gravity.CENTER);
		texts.addView(label);
		lastUpdated = new TextView(context);
		lastUpdated.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		lastUpdated.setTextColor(0xFF999999);
		lastUpdated.setGravity(Gravity.CENTER);
		lastUpdated.setVisibility(View.GONE);
		texts.addView(lastUpdated);
		content.addView(texts);

		addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		reset();
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 上拉尾在可上拉的模式里一直显示 */
	public void setAlwaysShown(boolean shown) {
		alwaysShown = shown;
		if (state == PULL) {
			reset();
		}
	}

	/** 拉动中: 内容高度跟随手指 */
	public void setPullHeight(int height) {
		if (alwaysShown) {
			return;
		}
		content.setVisibility(View.VISIBLE);
		setContentHeight(Math.max(1, height));
	}

	public void pullToRefresh() {
		state = PULL;
		showLabel();
	}

	public void releaseToRefresh() {
		state = RELEASE;
		showLabel();
	}

	public void refreshing() {
		state = REFRESHING;
		showLabel();
		content.setVisibility(View.VISIBLE);
		setContentHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	public void reset() {
		state = PULL;
		showLabel();
		setContentHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		content.setVisibility(alwaysShown ? View.VISIBLE : View.GONE);
	}

	private void setContentHeight(int height) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			content.setLayoutParams(lp);
		}
	}

	private void showLabel() {
		CharSequence text = state == PULL ? pullLabel : state == RELEASE ? releaseLabel : refreshingLabel;
		if (text == null) {
			label.setVisibility(View.GONE);
		} else {
			label.setVisibility(View.VISIBLE);
			label.setText(text);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		showLabel();
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
		showLabel();
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
		showLabel();
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		icon.setImageDrawable(imageDrawable);
		icon.setVisibility(imageDrawable == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		label.setTypeface(tf);
		lastUpdated.setTypeface(tf);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence text) {
		if (text == null) {
			lastUpdated.setVisibility(View.GONE);
		} else {
			lastUpdated.setVisibility(View.VISIBLE);
			lastUpdated.setText(text);
		}
	}
}
