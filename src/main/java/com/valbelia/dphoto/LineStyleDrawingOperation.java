/*
 * Base for drawing operations drawn as stroked lines, turning a LineStyle into the paint's path
 * effect. configurePaint copies the dash intervals and style from the shared DrawingContext.
 * setLineStyle and setDashInterval both rebuild the effect, so mPaint always matches the current
 * style and intervals.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

abstract class LineStyleDrawingOperation extends DrawingOperation implements ILineStyleable {
	protected LineStyle mStyle;
	protected float mDashOnInterval;
	protected float mDashOffInterval;
	
	public LineStyleDrawingOperation(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void configurePaint() {
		super.configurePaint();

		// Intervals are set before the style so the dash effect is built from the new values.
		DrawingContext dc=DrawingContext.getInstance(mContext);
		setDashInterval(dc.getDashOnInterval(),dc.getDashOffInterval());
		setLineStyle(dc.getLineStyle());
	}
	
	@Override
	public LineStyle getLineStyle() {
		return mStyle;
	}

	@Override
	public void setLineStyle(LineStyle lineStyle) {
		// DASH gets a dash effect with phase 0, for example on 10 and off 5 gives 10-pixel dashes
		// with 5-pixel gaps; any other style, including null, clears the effect.
		mStyle=lineStyle;
		
		if (mStyle==LineStyle.DASH)
			mPaint.setPathEffect(new DashPathEffect(new float []{mDashOnInterval,mDashOffInterval},0));
		else
			mPaint.setPathEffect(null);
	}

	@Override
	public float getDashOnInterval() {
		return mDashOnInterval;
	}

	@Override
	public float getDashOffInterval() {
		return mDashOffInterval;
	}

	@Override
	public void setDashInterval(float on, float off) {
		mDashOnInterval=on;
		mDashOffInterval=off;
		// Reapplying the style rebuilds the dash effect, which holds the interval values it was
		// created with.
		setLineStyle(mStyle);
	}
}
