package com.common.views.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月历: 一个月的日期格子(每周从周日开始, 7 列), 在 onDraw 里画出.
 * 今天的数字为橙色, setAppointDatelist 传入的日期画成橙色圆点底白字.
 */
public class CalendarView extends View {

	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int COLOR_TEXT = 0xFF333333;
	private static final int COLOR_WEEKEND = 0xFF999999;
	private static final int COLOR_MARK = 0xFFFF8000;
	private static final int COLOR_LINE = 0xFFE0E0E0;
	/** 星期栏的高度相对于一行日期的比例 */
	private static final float HEADER_RATIO = 0.75f;

	/** 正在显示的月份(日固定为 1 号) */
	private final Calendar month = Calendar.getInstance();
	private final List<Date> appointDates = new ArrayList<Date>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		month.set(Calendar.DAY_OF_MONTH, 1);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				getResources().getDisplayMetrics()));
		markPaint.setColor(COLOR_MARK);
		linePaint.setColor(COLOR_LINE);
	}

	/** 当前显示的年月, 如 "2026-12", "2027-1" */
	public String getYearAndmonth() {
		return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
	}

	/** 上一个月, 返回新的年月 */
	public String clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		requestLayout();
		invalidate();
		return getYearAndmonth();
	}

	/** 下一个月, 返回新的年月 */
	public String clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		requestLayout();
		invalidate();
		return getYearAndmonth();
	}

	/** 标记这些日期(只画落在当前月里的) */
	public void setAppointDatelist(List<Date> dates) {
		appointDates.clear();
		if (dates != null) {
			for (Date d : dates) {
				if (d != null) {
					appointDates.add(d);
				}
			}
		}
		invalidate();
	}

	/** 月初是星期几, 0 = 周日 */
	private int firstDayOffset() {
		return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private int weekRows() {
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		return (firstDayOffset() + days + 6) / 7;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (7 * 48 * getResources().getDisplayMetrics().density);
		}
		float rowH = (width - getPaddingLeft() - getPaddingRight()) / 7f * 0.8f;
		int height = (int) (rowH * (HEADER_RATIO + weekRows())) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float cellW = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
		int rows = weekRows();
		float rowH = (getHeight() - getPaddingTop() - getPaddingBottom()) / (HEADER_RATIO + rows);
		float headerH = rowH * HEADER_RATIO;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float textShift = -(fm.ascent + fm.descent) / 2;

		// 星期栏
		for (int c = 0; c < 7; c++) {
			textPaint.setColor(c == 0 || c == 6 ? COLOR_WEEKEND : COLOR_TEXT);
			canvas.drawText(WEEK_NAMES[c], left + cellW * c + cellW / 2, top + headerH / 2 + textShift, textPaint);
		}
		canvas.drawLine(left, top + headerH, getWidth() - getPaddingRight(), top + headerH, linePaint);

		Calendar today = Calendar.getInstance();
		boolean thisMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
				&& today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
		boolean[] marked = markedDays();
		int offset = firstDayOffset();
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		float radius = Math.min(cellW, rowH) * 0.4f;
		for (int day = 1; day <= days; day++) {
			int index = offset + day - 1;
			float cx = left + cellW * (index % 7) + cellW / 2;
			float cy = top + headerH + rowH * (index / 7) + rowH / 2;
			if (marked[day]) {
				canvas.drawCircle(cx, cy, radius, markPaint);
				textPaint.setColor(0xFFFFFFFF);
			} else if (thisMonth && today.get(Calendar.DAY_OF_MONTH) == day) {
				textPaint.setColor(COLOR_MARK);
			} else {
				textPaint.setColor(COLOR_TEXT);
			}
			canvas.drawText(String.valueOf(day), cx, cy + textShift, textPaint);
		}
	}

	/** 下标为日(1..31), 当前月里被标记的为 true */
	private boolean[] markedDays() {
		boolean[] marked = new boolean[32];
		Calendar c = Calendar.getInstance();
		for (Date d : appointDates) {
			c.setTime(d);
			if (c.get(Calendar.YEAR) == month.get(Calendar.YEAR) && c.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
				marked[c.get(Calendar.DAY_OF_MONTH)] = true;
			}
		}
		return marked;
	}
}
