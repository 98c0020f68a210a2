package com.common.views.circleimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: 图片按 CENTER_CROP 画满, 再把圆外的部分擦掉(抗锯齿).
 */
public class CircleImageView extends ImageView {

	private final Path outside = new Path();
	private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_CROP);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		outside.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		int left = getPaddingLeft(), top = getPaddingTop();
		int cw = w - left - getPaddingRight(), ch = h - top - getPaddingBottom();
		float radius = Math.min(cw, ch) / 2f;
		int saved = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		outside.reset();
		outside.setFillType(Path.FillType.INVERSE_WINDING);
		outside.addCircle(left + cw / 2f, top + ch / 2f, Math.max(0, radius), Path.Direction.CW);
		canvas.drawPath(outside, clearPaint);
		canvas.restoreToCount(saved);
	}
}
