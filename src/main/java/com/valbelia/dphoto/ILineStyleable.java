/*
 * Line style, solid or dashed, plus the dash on and off lengths.
 */
package com.valbelia.dphoto;

interface ILineStyleable {
	void setLineStyle(LineStyle style);
	LineStyle getLineStyle();
	float getDashOnInterval();
	float getDashOffInterval();
	void setDashInterval(float on, float off);
}
