/*
 * Base class for the list adapters. getView inflates a row from resId only when there is no
 * recycled row, keeps a ViewHolder in the row's tag, and passes it with the item at that position
 * to the subclass's convert. The holder caches child views by id, so each lookup in a recycled row
 * happens once.
 */
package com.velsalor.app.vc.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器: 每行用同一个布局 resId, 子类在 convert 里把一条数据绑定到行上.
 * 列表是调用方的那个 List, 调用方改了它之后调用 notifyDataSetChanged 即可.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> listData;
	protected int resId;

	public AbstractAdapter(Context context, List<T> listData, int resId) {
		this.context = context;
		this.listData = listData;
		this.resId = resId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public T getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With attachToRoot false the row gets the parent's layout params, and the list adds
			// the row itself.
			convertView = LayoutInflater.from(context).inflate(resId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		convert(holder, getItem(position));
		return convertView;
	}

	/**
	 * 把一条数据绑定到一行上
	 */
	public abstract void convert(ViewHolder holder, T bean);

	/**
	 * 一行的 View 缓存: getView(id) 只在第一次查找
	 */
	public static class ViewHolder {
		private View convertView;
		private SparseArray<View> views = new SparseArray<View>();

		public ViewHolder(View convertView) {
			this.convertView = convertView;
		}

		public View getView(int id) {
			View view = views.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				// A failed lookup stores null, which SparseArray then reports as absent, so a
				// missing id is searched again on every call.
				views.put(id, view);
			}
			return view;
		}
	}
}
