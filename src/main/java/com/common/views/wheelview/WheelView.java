/*
 * Draws a vertical picker that renders rows from a WheelViewAdapter around the current index, and
 * changes that index as the user drags. The adapter's DataSetObserver hook calls dataChanged,
 * which pulls currentItem back into range and drops the cached row height so the next measure or
 * draw measures a row again. onTouchEvent records the drag origin on ACTION_DOWN. drag then turns
 * each later pointer position into a whole-row index change plus a leftover pixel offset, which
 * onDraw uses to shift every row. Every index change goes through setCurrentItem, which notifies
 * the listeners from a copy of the list.
 */
package com.common.views.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.common.views.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 画出当前项上下各 visibleItems/2 行(行视图来自 WheelViewAdapter),
 * 中间一行为当前项. 上下拖动按整行改变当前项, 每次改变都通知 OnWheelChangedListener.
 */
public class WheelView extends View {

	/**
	 * With this default, onMeasure asks for five row heights plus vertical padding.
	 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	/**
	 * Stays 0 while there are no items. setCurrentItem rejects indexes outside [0, count-1] and
	 * dataChanged pulls it down when the count shrinks.
	 */
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	/**
	 * Duplicates are not filtered, so a listener added twice is called twice per change.
	 */
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/** 行高(px), 由适配器的行视图量出 */
	private int itemHeight;
	/** 拖动中未满一行的偏移, 画的时候整体下移 */
	private float dragOffset;
	/**
	 * Both drag origins are fixed on ACTION_DOWN, and drag always measures the total movement from
	 * them, so rounding never builds up across move events.
	 */
	private float dragStartY;
	private int dragStartItem;

	/**
	 * Real rows and empty rows each have one reusable view. All visible rows are drawn with that
	 * same view, re-bound per row. This only works because onDraw measures, lays out and draws
	 * each row before fetching the next.
	 */
	private View itemConvert;
	private View emptyConvert;
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}

		@Override
		public void onInvalidated() {
			dataChanged();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		shadePaint.setColor(0x99FFFFFF);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The old adapter is unregistered first, so its later changes no longer reach this wheel.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// The cached views came from the old adapter, so they are dropped rather than offered to
		// the new one as convert views.
		itemConvert = null;
		emptyConvert = null;
		dataChanged();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 超出范围的下标忽略; 值改变时通知监听 */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (index < 0 || index >= count || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		// A copy is iterated, so a listener that adds another listener during the callback does
		// not break the loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** 数据变了: 当前项放回范围内(不通知), 重新量行高 */
	private void dataChanged() {
		int count = itemsCount();
		// Example: with 10 items and currentItem 7, shrinking to 4 items moves it to 3; an empty
		// adapter gives 0. Listeners are not told about this change.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		// Zero makes getItemHeight measure a row again on its next call.
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	private View itemView(int index) {
		View v = null;
		if (index >= 0 && index < itemsCount()) {
			// Rows are never attached to this view, so no parent is passed.
			v = viewAdapter.getItem(index, itemConvert, null);
			if (v != null) {
				itemConvert = v;
			}
		}
		// An out-of-range index, or an adapter that returns null, falls back to the adapter's
		// empty row. This is how positions above the first item and below the last one are drawn.
		if (v == null) {
			v = viewAdapter.getEmptyItem(emptyConvert, null);
			emptyConvert = v;
		}
		// 行视图不挂在任何父 View 上, 补上 LayoutParams, 复用时 setText 才不出错
		if (v != null && v.getLayoutParams() == null) {
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return v;
	}

	private int getItemHeight() {
		if (itemHeight <= 0) {
			int h = 0;
			if (viewAdapter != null) {
				// Row 0 is the sample for the height of every row; with no items, the empty row is
				// measured instead.
				View v = itemView(itemsCount() > 0 ? 0 : -1);
				if (v != null) {
					v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					h = v.getMeasuredHeight();
				}
			}
			// Fallback of 40dp rounded to pixels, e.g. density 2 gives 80px and density 1.5 gives
			// 60px.
			itemHeight = h > 0 ? h : (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Only an unspecified width is computed, as the widest row plus horizontal padding. Under
		// EXACTLY or AT_MOST the full given size is used.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = 0;
			for (int i = 0; i < itemsCount(); i++) {
				View v = itemView(i);
				v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				width = Math.max(width, v.getMeasuredWidth());
			}
			width += getPaddingLeft() + getPaddingRight();
		}
		// Example: 50px rows, 5 visible items and no padding ask for 250px, and resolveSize then
		// applies the parent's limit.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null) {
			return;
		}
		int rowH = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Centres the current row in the padded area, e.g. 250px height with 50px rows puts its
		// top at 100.
		int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - rowH) / 2;
		// One extra row is drawn on each side, so that a row sliding in during a drag (offset up
		// to half a row) is already painted. With 5 visible items, i runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		canvas.save();
		// The clip keeps those extra rows and the offset rows out of the padding.
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		for (int i = -half; i <= half; i++) {
			View v = itemView(currentItem + i);
			if (v == null) {
				continue;
			}
			v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rowH, MeasureSpec.EXACTLY));
			// Each row is laid out at the origin and placed by translating the canvas, so the same
			// view can be reused at every position.
			v.layout(0, 0, width, rowH);
			canvas.save();
			canvas.translate(getPaddingLeft(), centerTop + i * rowH + dragOffset);
			v.draw(canvas);
			canvas.restore();
		}
		// The clip is restored before the shades and lines, so these span the full width, padding
		// included.
		canvas.restore();
		// 中间一行上下两条线, 其余行蒙一层淡白
		canvas.drawRect(0, getPaddingTop(), getWidth(), centerTop, shadePaint);
		canvas.drawRect(0, centerTop + rowH, getWidth(), getHeight() - getPaddingBottom(), shadePaint);
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + rowH, getWidth(), centerTop + rowH, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false for a disabled or empty wheel leaves the gesture to the parent.
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragStartY = event.getY();
			dragStartItem = currentItem;
			dragOffset = 0;
			ViewParent parent = getParent();
			if (parent != null) {
				// Stops scrolling parents from intercepting the vertical drag once it has started
				// here.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			drag(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The final position is applied first; the offset is then cleared so the wheel rests
			// on a whole row.
			drag(event.getY());
			dragOffset = 0;
			invalidate();
			return true;
		}
		return false;
	}

	/** 手指下移一行, 当前项减一(上面的项滚到中间) */
	private void drag(float y) {
		int rowH = getItemHeight();
		float moved = y - dragStartY;
		// Example: with 50px rows and start item 5, moving down 120px gives round(2.4)=2, so
		// target 3. Moving up 80px gives round(-1.6)=-2, so target 7.
		int target = dragStartItem - Math.round(moved / rowH);
		target = Math.max(0, Math.min(itemsCount() - 1, target));
		setCurrentItem(target);
		// The leftover is the part of the movement not yet turned into rows. In the first example
		// above: 120 + (3-5)*50 = 20, so rows are drawn 20px lower.
		float offset = moved + (currentItem - dragStartItem) * rowH;
		// Limited to half a row either way. Example: dragging from item 1 down 200px clamps the
		// target to 0, and the offset of 150 becomes 25.
		dragOffset = Math.max(-rowH / 2f, Math.min(rowH / 2f, offset));
		invalidate();
	}
}
