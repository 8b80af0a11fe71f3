/*
 * Draws the image clipped to a rounded rectangle covering the whole view, with corner radii read
 * once from XML.
 */
package com.pd.mobile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pd.core.R;

/**
 * 圆角图片，圆角大小取自roundWidth/roundHeight属性
 */
public class RoundImageView extends ImageView {

	private static final int DEFAULT_ROUND_DP = 5;

	private float mRoundWidth;
	private float mRoundHeight;
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 5 dp default in pixels, which is 10 px at density 2.0.
		float def = DEFAULT_ROUND_DP * context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		// getDimension gives pixels; roundWidth is each corner's x radius and roundHeight its y
		// radius.
		mRoundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, def);
		mRoundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, def);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRoundWidth, mRoundHeight, Path.Direction.CW);
		// Saving and restoring keeps the clip from reaching anything drawn after this view.
		int count = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
