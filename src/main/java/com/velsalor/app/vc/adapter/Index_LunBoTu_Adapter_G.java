/*
 * Feeds a ViewPager with one full-size ImageView per banner image path. addAll replaces the path
 * list and notifies the pager, which then asks getCount for the page total. For each page,
 * instantiateItem builds the image view, starts the image load and attaches the view to the
 * container. The view itself is the page key, so isViewFromObject compares by identity and
 * destroyItem detaches that same view.
 */
package com.velsalor.app.vc.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.common.views.imagloader.ImagLoader;
import com.velsalor.app.R;
import com.velsalor.app.model.bean.LookAfter_RecordDetail_Bean;

import java.util.ArrayList;
import java.util.List;

public class Index_LunBoTu_Adapter_G extends PagerAdapter implements View.OnClickListener {

	private Activity activity;
	private boolean existHost = false;

	public Index_LunBoTu_Adapter_G() {
		banners =new ArrayList<String>();
	}

	private List<String> banners;

	public Index_LunBoTu_Adapter_G(Activity activity,boolean existHost) {
		super();
		this.activity = activity;
		this.existHost = existHost;
		banners =new ArrayList<String>();
	}

	/**
	 * A null argument leaves the current banners and pages as they are; otherwise the list is
	 * replaced rather than appended to, and notifyDataSetChanged makes the pager query getCount
	 * again.
	 */
	public void addAll(List<String> elem) {
		if (elem != null) {
			banners.clear();
			banners.addAll(elem);
			notifyDataSetChanged();
		}
	}

	private ArrayList<LookAfter_RecordDetail_Bean> advertList = new ArrayList<LookAfter_RecordDetail_Bean>();

	/**
	 * Replaces the record list the same way as addAll, but does not notify the pager.
	 */
	public void addAlladvert(List<LookAfter_RecordDetail_Bean> advertlist) {
		if (advertlist != null) {
			advertList.clear();
			advertList.addAll(advertlist);
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// Returns 0 when there is no list, so the pager shows no pages.
		return banners == null ? 0 : banners.size();
	}

	@Override
	public View instantiateItem(View container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		// The page index is stored in the tag so the click handler can tell which banner was
		// tapped.
		imageView.setTag(position);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(this);
		// The pager only asks for positions below getCount, so this index stays within banners.
		String imagePath = banners.get(position);
		new ImagLoader(container.getContext(),R.drawable.defaultimage).showPic(imagePath, imageView);
		((ViewPager) container).addView(imageView, 0);
		// The pager hands this same view back to isViewFromObject and destroyItem as the page key.
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View v) {
		v.getTag();
	}
}
