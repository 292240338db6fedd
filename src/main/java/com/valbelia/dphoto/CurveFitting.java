package com.valbelia.dphoto;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

class CurveFitting {
	private final static String TAG = "CurveFitting3";

	// Threshold values for error computation
	private final static float MAX_LINE_ERROR = 12.0f;
	private final static float MAX_OVAL_ERROR = 120.0f;
	private final static float MAX_CLOSED_CURVE_GAP = 50.0f;

	// Threshold values for the area of the bounding rectangle of the drawn
	// points, relative to the screen area, used to determine the shape type
	// Below TH2 => Bezier curve, otherwise line segments / oval / Bezier
	private final static float AREA_TH1 = 0.05f;
	private final static float AREA_TH2 = 0.10f;
	private final static float ERROR = 400.0f;

	// Main interface function for finding a smooth path that passes through 
	// all points given as input
	// Returns null path if the drawn shape is too small
	public Path fitCurves(List<PointF> pointList, int screenWidth, int
			screenHeight) {
		Path path = new Path();

		// Bounds start inverted so the first point replaces every side.
		RectF bounds = new RectF();
		bounds.left = screenWidth;
		bounds.top = screenHeight;
		bounds.right = 0;
		bounds.bottom = 0;

		// Convert pointList to an array of PointF and compute
		// bounds of the drawn region
		int numPoints = pointList.size();
		PointF[] points = new PointF[numPoints];
		for (int ii = 0; ii < numPoints; ++ii) {
			points[ii] = new PointF(pointList.get(ii).x, pointList.get(ii).y);
			if (points[ii].x < bounds.left) bounds.left = points[ii].x;
			if (points[ii].y < bounds.top) bounds.top = points[ii].y;
			if (points[ii].x > bounds.right) bounds.right = points[ii].x;
			if (points[ii].y > bounds.bottom) bounds.bottom = points[ii].y;
		}

		// If the width and height of the bounding box are both less than 12%
		// of the screen width and height, return null
		float boundsWidth = Math.abs(bounds.right - bounds.left);
		float boundsHeight = Math.abs(bounds.bottom - bounds.top);
		// For a 200 x 300 box on a 1000 x 2000 screen, 60000 / 2000000 = 0.03, which is below
		// AREA_TH2, so a Bezier curve is fitted.
		float nAreaFilled = (bounds.bottom - bounds.top) *
				(bounds.right - bounds.left);
		float filledArea = nAreaFilled / (screenWidth * screenHeight);

		// Only a shape small in both directions is rejected; a long thin stroke passes. On 1080 x
		// 1920 the limits are 129.6 and 230.4 px.
		if ((boundsWidth < 0.12 * screenWidth) &&
				(boundsHeight < 0.12 * screenHeight)) {
			// Shape is too small to fit a curve accurately
			Logger.d("return null from first check: width = %f, height = %f, screenWidth = %d, screenHeight = %d",
					boundsWidth, boundsHeight, screenWidth, screenHeight);
			path = null;
		} else {
			// Order is lines, then oval, then Bezier; each later attempt runs only when the
			// earlier one added nothing.
			if (filledArea < AREA_TH2) {
				// Shape covers a small area of the screen, fit a Bezier curve
				Logger.d("Try to fit Bezier curve Area th passed");
				fitBezierCurves(points, numPoints, path);
			} else {
				Logger.d("Try to fit line segment Area th failed");
				boolean bLine = fitLineSegments(points, numPoints, path);
				if (bLine == false) {
					Logger.d("Could not find line segment - check to fit oval");
					boolean bOval = fitOval(points, numPoints, path);
					if (bOval == false) {
						Logger.d("Oval could not be fit, try to fit bezier");
						fitBezierCurves(points, numPoints, path);
					}
				}
			}

			if (path == null) Logger.d("Could not find a smooth path, return null");
		}
		return path;
	}

	// Fits line segments through the list of points and returns true if a
	// good fit was found.
	// Returns false if there was a problem in finding the line segments.
	private boolean fitLineSegments(PointF[] points, int numPoints, Path path) {
		// Estimate the number of line segments to fit to the list of points
		// Assuming 12 points per segment, the number of segments is
		// clamped to [1, 4]
		int maxSegments = (numPoints - 1) / 12;
		if (maxSegments < 1) maxSegments = 1;
		if (maxSegments > 4) maxSegments = 4;
		ArrayList<LineSegment> lineSegments = new ArrayList<LineSegment>();
		// Segments are collected first and copied to the path only after the whole fit succeeds,
		// so a failed fit leaves the path empty for the oval and Bezier attempts.
		boolean bReturn = fitLines(points, 0, numPoints - 1, lineSegments,
				maxSegments);
		if (bReturn == false) {
			// Could not find a good line fit
			return false;
		}

		// Add all line segments to the path
		for (int ii = 0; ii < lineSegments.size(); ++ii) {
			LineSegment ls = lineSegments.get(ii);
			path.moveTo(ls.start.x, ls.start.y);
			path.lineTo(ls.end.x, ls.end.y);
		}
		return true;
	}

	// Returns false if could not find any set of lines to fit through the
	// whole list of points starting at index 'first' and ending at index
	// 'last' in array points[]
	private boolean fitLines(PointF[] points, int first, int last,
							 ArrayList<LineSegment> lineSegments, int maxSegments) {
		// Have we exceeded the maximum number of segments to be fit
		// for this shape?
		if (lineSegments.size() >= maxSegments) return false;

		// Check if a single line or a set of lines can be fit to all 
		// the points between first and last
		MaxError mError = computeLineMaxError(points, first, last);

		if (mError.error < MAX_LINE_ERROR) {
			// Just need to fit a single line between the first and last points
			lineSegments.add(new LineSegment(points[first], points[last]));
		} else {
			// Error in fitting a line is high, need to split the list
			// of points into two sets and fit lines through them
			boolean bret = fitLines(points, first, mError.point,
					lineSegments, maxSegments);
			if (bret == false) return false;
			bret = fitLines(points, mError.point, last,
					lineSegments, maxSegments);
			if (bret == false) return false;
		}

		return true;
	}

	// Returns the point in the list of points starting at index 'first' and
	// ending at index 'last' in array points[], which has the maximum error
	// distance if fitted by a single line segment
	private MaxError computeLineMaxError(PointF[] points, int first, int last) {
		// Find a line representation of the form ax + by + c = 0
		// And return the distance of a point P(x, y) from this line
		// a = -(yend - ystart); b = xend - xstart; c = -(a.xstart + b.ystart)
		float maxDist = 0.0f;
		// This form holds for a vertical chord too. For first (0,0) and last (10,10): a = -10,
		// b = 10, c = 0, and point (10,0) is 100 / sqrt(200) = 7.07 px away.
		float delX = (points[last].x - points[first].x);
		float delY = (points[last].y - points[first].y);
		float a = -delY;
		float b = delX;
		float c = -b * points[first].y - a * points[first].x;

		float normalF = (float) Math.sqrt(a * a + b * b);
		MaxError mError = new MaxError();
		mError.error = maxDist;
		mError.point = first + (last - first + 1) / 2;
		// Find which point has the maximum error from this line
		for (int ii = first; ii < last; ++ii) {
			float dist = Math.abs(a * points[ii].x + b * points[ii].y + c) /
					normalF;
			// With >=, ties and an all-zero error select the later index.
			if (dist >= maxDist) {
				maxDist = dist;
				mError.error = dist;
				mError.point = ii;
			}
		}
		return mError;
	}

	// Checks the list of points in array points[] to check if they can be
	// fitted by oval. Adds the fitted oval to the path.
	// Returns false if the points cannot be fitted by an oval
	private boolean fitOval(PointF[] points, int numPoints, Path path) {
		// We cannot create a closed curve if the difference between
		// the first and last point is > MAX_CLOSED_CURVE_GAP
		if (potentialClosedCurve(points, numPoints) == false) return false;

		// Find the major and minor axes of the ellipse shape
		LineSegment major = findOvalMajorAxis(points, numPoints);

		// Find the longest chord nearly perpendicular to the major axis
		// whose center is close to the center of the major axis
		LineSegment minor = findOvalMinorAxis(points, numPoints, major);

		// Build the oval from the major and minor axes, rotated
		// along the minor axis
		Oval oval = getOval(major, minor);

		// Find distances of all points from the oval bounding it
		float avgError = computeOvalAvgError(points, numPoints, oval);
		if (avgError < MAX_OVAL_ERROR) {
			// The average error is small enough to use an oval path
			RectF orect = new RectF();
			orect.left = oval.center.x - oval.a;
			orect.top = oval.center.y - oval.b;
			orect.right = oval.center.x + oval.a;
			orect.bottom = oval.center.y + oval.b;
			// Lines or Bezier pieces are written to the path only on success, so the path is still
			// empty here. That matters because transform() rotates everything already in the path.
			path.addOval(orect, Path.Direction.CCW);
			Matrix m = new Matrix();
			// Matrix angles are in degrees. The negative sign pairs with the flipped y used in
			// getOval, turning the rect's x axis onto the minor axis.
			m.setRotate(-oval.angle, oval.center.x, oval.center.y);
			path.transform(m);
		} else {
			// Could not find a good oval fit
			return false;
		}
		return true;
	}

	// Returns the oval bounding that passes through the drawn points with
	// major and minor axes given by 'major' and 'minor'
	private Oval getOval(LineSegment major, LineSegment minor) {
		Oval oval = new Oval();
		oval.a = minor.length() / 2;
		oval.b = major.length() / 2;
		// Screen y grows downward, so the y difference is flipped to measure the angle upward.
		// Adding PI folds the undirected axis into [0, PI); for example, minor (0,0)->(10,-10)
		// gives 45 degrees.
		oval.angle = (float) Math.atan2((minor.start.y - minor.end.y),
				(minor.end.x - minor.start.x));
		if (oval.angle < 0) oval.angle += (float) Math.PI;
		oval.angle = oval.angle * 180 / (float) Math.PI;
		oval.center.x = Math.min(minor.start.x, minor.end.x) + minor.width() / 2;
		oval.center.y = Math.min(minor.start.y, minor.end.y) + minor.height() / 2;
		return oval;
	}

	/**
	 * Compares squared lengths to skip sqrt. Scans every pair, n*(n-1)/2 comparisons. Ties go to
	 * the later pair.
	 */
	private LineSegment findOvalMajorAxis(PointF[] points, int numPoints) {
		LineSegment major = new LineSegment();
		float maxDist = 0.0f;
		// Find the maximum distance between two points on the curve
		for (int ii = 0; ii < numPoints; ++ii) {
			for (int jj = ii + 1; jj < numPoints; ++jj) {
				float delX = points[ii].x - points[jj].x;
				float delY = points[ii].y - points[jj].y;
				float dist = delX * delX + delY * delY;
				if (dist >= maxDist) {
					maxDist = dist;
					major.start.x = points[ii].x;
					major.start.y = points[ii].y;
					major.end.x = points[jj].x;
					major.end.y = points[jj].y;
				}
			}
		}
		return major;
	}

	/**
	 * Longest chord with |cos| < 0.08 to the major axis (about 85.4 to 90 degrees) whose midpoint
	 * is within 50 px of the major midpoint. Coincident point pairs give a NaN cosine and fail the
	 * test. If nothing qualifies, minor stays (0,0)-(0,0).
	 */
	private LineSegment findOvalMinorAxis(PointF[] points, int numPoints,
										  LineSegment major) {
		LineSegment minor = new LineSegment();
		float maxDist = 0.0f;
		PointF majorCenter = new PointF();
		PointF minorCenter = new PointF();
		PointF majorDir = new PointF();
		PointF minorDir = new PointF();

		majorCenter.x = Math.min(major.start.x, major.end.x) +
				major.width() / 2;
		majorCenter.y = Math.min(major.start.y, major.end.y) +
				major.height() / 2;
		majorDir.x = major.start.x - major.end.x;
		majorDir.y = major.start.y - major.end.y;

		// Find the minor axis
		for (int ii = 0; ii < numPoints; ++ii) {
			for (int jj = ii + 1; jj < numPoints; ++jj) {
				float delX = points[ii].x - points[jj].x;
				float delY = points[ii].y - points[jj].y;
				float dist = delX * delX + delY * delY;
				minorDir.x = delX;
				minorDir.y = delY;
				// Normalized dot product should be < 0.08, i.e. nearly
				// perpendicular to the major axis
				float cdot = Math.abs(vectorDot(majorDir, minorDir));
				cdot /= vectorLength(majorDir) * vectorLength(minorDir);
				minorCenter.x = Math.min(points[ii].x, points[jj].x)
						+ Math.abs(delX) / 2;
				minorCenter.y = Math.min(points[ii].y, points[jj].y)
						+ Math.abs(delY) / 2;
				float cdist = distance(majorCenter, minorCenter);
				if ((cdot < 0.08) && (cdist < 50.0f) && dist >= maxDist) {
					maxDist = dist;
					minor.start.x = points[ii].x;
					minor.start.y = points[ii].y;
					minor.end.x = points[jj].x;
					minor.end.y = points[jj].y;
				}
			}
		}
		return minor;
	}

	// Returns the average distance of the given points from the oval
	private float computeOvalAvgError(PointF[] points, int numPoints,
									  Oval oval) {
		float sum = 0;
		float theta = oval.angle * (float) Math.PI / 180.0f;
		for (int ii = 0; ii < numPoints; ++ii) {
			PointF p = new PointF();
			p.x = points[ii].x - oval.center.x;
			// y is flipped to match the upward angle convention used in getOval.
			p.y = oval.center.y - points[ii].y;
			float alpha = (float) Math.atan2(p.y, p.x);
			if (alpha < 0) alpha += (float) Math.PI;
			float beta = alpha - theta;
			if (beta < 0) beta += (float) Math.PI;
			p.x = p.x * (float) Math.cos(beta) / (float) Math.cos(alpha);
			p.y = p.y * (float) Math.sin(beta) / (float) Math.sin(alpha);
			float pangle = (float) Math.atan2(p.y, p.x);
			if (pangle < 0) pangle += (float) (2 * Math.PI);
			PointF opoint = pointOnOvalAtAngle(oval.a, oval.b, pangle);
			float delX = p.x - opoint.x;
			float delY = p.y - opoint.y;
			float dist = delX * delX + delY * delY;
			sum += (float) Math.sqrt(dist);
		}
		return sum / (float) numPoints;
	}

	/**
	 * Intersects the ray y = m*x with x^2/a^2 + y^2/b^2 = 1, giving x = a*b / sqrt(a^2*m^2 + b^2).
	 * For a=3, b=2, angle 0 this gives (3, 0). x is negated for angles between PI/2 and 3*PI/2.
	 */
	private PointF pointOnOvalAtAngle(float a, float b, float angle) {
		PointF point = new PointF();
		float m = (float) Math.tan(angle);
		point.x = (a * b) / (float) Math.sqrt((a * a) * (m * m) + b * b);
		if (angle > (float) (Math.PI / 2) && angle < (float) (3.0 * Math.PI / 2.0)) point.x = -point.x;
		point.y = point.x * m;
		return point;
	}

	private boolean potentialClosedCurve(PointF[] points, int numPoints) {
		// The first and last point of the curve is compared to determine
		// whether a closed curve can be drawn
		// The distance between two points should be less than MAX_CLOSED_CURVE_GAP
		float delX = points[0].x - points[numPoints - 1].x;
		float delY = points[0].y - points[numPoints - 1].y;
		float dist = (float) Math.sqrt(delX * delX + delY * delY);
		return (dist < MAX_CLOSED_CURVE_GAP);
	}

	// Fits Bezier Curves through the set of points in the points array.
	private void fitBezierCurves(PointF[] points, int numPoints, Path cpath) {
		// The left tangent points from the first point inward and the right tangent from the last
		// point back inward. Both need at least two points.
		PointF tHat1 = computeLeftTangent(points, 0);
		PointF tHat2 = computeRightTangent(points, numPoints - 1);
		fitBezier(points, 0, numPoints - 1, tHat1, tHat2, ERROR, cpath);
	}

	private void drawBezierCurve(Path cpath, PointF[] curve) {
		// Each piece starts with moveTo, and consecutive pieces share their end point.
		cpath.moveTo(curve[0].x, curve[0].y);
		cpath.cubicTo(curve[1].x, curve[1].y,
				curve[2].x, curve[2].y, curve[3].x, curve[3].y);
	}

	private float vectorSquaredLength(PointF a) {
		return a.x * a.x + a.y * a.y;
	}

	private float distance(PointF a, PointF b) {
		float delX = a.x - b.x;
		float delY = a.y - b.y;
		return (float) Math.sqrt(delX * delX + delY * delY);
	}

	private float vectorLength(PointF a) {
		return (float) Math.sqrt(vectorSquaredLength(a));
	}

	/**
	 * negate, normalize and vectorInScale change their argument and return it. vectorInScale keeps
	 * the direction, and the fit uses only the tangents' direction. A newlen of 0 leaves a zero
	 * vector that later scaling cannot restore.
	 */
	private PointF negate(PointF v) {
		v.x = -v.x;
		v.y = -v.y;
		return v;
	}

	private PointF normalize(PointF v) {
		float len = vectorLength(v);
		if (len != 0.0) {
			v.x /= len;
			v.y /= len;
		}
		return v;
	}

	private PointF vectorInScale(PointF v, float newlen) {
		float len = vectorLength(v);
		if (len != 0.0) {
			v.x *= newlen / len;
			v.y *= newlen / len;
		}
		return v;
	}

	// Returns c = a + b
	private PointF vectorAdd(PointF a, PointF b, PointF c) {
		c.x = a.x + b.x;
		c.y = a.y + b.y;
		return c;
	}

	private float vectorDot(PointF a, PointF b) {
		return a.x * b.x + a.y * b.y;
	}

	private PointF vectorAdd(PointF a, PointF b) {
		PointF c = new PointF();
		c.x = a.x + b.x;
		c.y = a.y + b.y;
		return c;
	}

	private PointF vectorScale(PointF v, float s) {
		PointF result = new PointF();
		result.x = v.x * s;
		result.y = v.y * s;
		return result;
	}

	private PointF vectorSub(PointF a, PointF b) {
		PointF c = new PointF();
		c.x = a.x - b.x;
		c.y = a.y - b.y;
		return c;
	}

	// Returns the point on the Bezier curve of the given degree, defined by
	// the set of control points in array V, at the parameter t
	private PointF bezier(int degree, PointF[] V, float t) {
		// Copies the control points, so V is untouched. Repeated linear interpolation; degree 1 at
		// t = 0.25 between (0,0) and (4,8) gives (1,2).
		PointF[] Vtemp = new PointF[degree + 1];

		for (int i = 0; i <= degree; i++) {
			Vtemp[i] = new PointF(V[i].x, V[i].y);
		}

		// Triangle computation
		for (int i = 1; i <= degree; i++) {
			for (int j = 0; j <= degree - i; j++) {
				Vtemp[j].x = (1.0f - t) * Vtemp[j].x + t * Vtemp[j + 1].x;
				Vtemp[j].y = (1.0f - t) * Vtemp[j].y + t * Vtemp[j + 1].y;
			}
		}
		PointF Q = Vtemp[0];
		return Q;
	}

	// Computes the maximum error between the Bezier curve defined by the
	// control points in array bezCurve, and the set of points in array d[].
	// Returns the split point to be used as the tangent point along with the max error
	// The parameters for variable u[] must be computed before calling this function.
	private MaxError computeBezierMaxError(PointF[] d, int first, int last,
										   PointF[] bezCurve, float[] u) {
		int splitPoint = (last - first + 1) / 2;
		float maxDist = 0.0f;

		// End points are pinned to the curve, so only interior points are measured. u is indexed
		// relative to first.
		for (int ii = first + 1; ii < last; ++ii) {
			// Find the point on the Bezier curve at parameter u[ii-first]
			PointF P = bezier(3, bezCurve, u[ii - first]);
			PointF v = vectorSub(P, d[ii]);
			float dist = vectorSquaredLength(v);
			if (dist >= maxDist) {
				maxDist = dist;
				splitPoint = ii;
			}
		}

		MaxError mError = new MaxError();
		mError.error = maxDist;
		mError.point = splitPoint;
		return mError;
	}

	// Assigns to each point in d[first] through d[last], an arbitrary parameter
	// u, where u varies on a scale from 0 to 1
	// This uses the chord-length method, a u-value is proportional to the 
	// distance along the original polygon
	private float[] chordLengthParameterize(PointF[] d, int first, int last) {
		float[] u = new float[last - first + 1];
		u[0] = 0.0f;
		for (int ii = first + 1; ii <= last; ++ii) {
			u[ii - first] = u[ii - first - 1] + distance(d[ii], d[ii - 1]);
		}

		// Normalize to [0, 1]
		for (int ii = first + 1; ii <= last; ++ii) {
			// Distances 3 and 1 give sums 0, 3, 4, which normalize to 0, 0.75, 1.
			u[ii - first] = u[ii - first] / u[last - first];
		}
		return u;
	}

	// Returns the unit tangent vector at the end point of the given set of
	// points in the array d[]
	private PointF computeLeftTangent(PointF[] d, int index) {
		PointF tHat = vectorSub(d[index + 1], d[index]);
		return normalize(tHat);
	}

	// Returns the unit tangent vector at the end point of the given set of
	// points in the array d[]
	private PointF computeRightTangent(PointF[] d, int index) {
		PointF tHat = vectorSub(d[index - 1], d[index]);
		return normalize(tHat);
	}

	// Returns the unit tangent vector at the split point of the given
	// set of points in the array d[].
	// The tangent is the average of the directions to the two neighbouring points.
	private PointF computeCenterTangent(PointF[] d, int index) {
		PointF tHat = new PointF();
		// V1 + V2 equals d[index-1] - d[index+1], so the tangent points from the split point back
		// toward the earlier half. Index must have a neighbour on each side.
		PointF V1 = vectorSub(d[index - 1], d[index]);
		PointF V2 = vectorSub(d[index], d[index + 1]);
		tHat.x = (V1.x + V2.x) / 2;
		tHat.y = (V1.y + V2.y) / 2;
		return normalize(tHat);
	}

	// Evaluates the Bernstein basis functions
	private float B0(float u) {
		float tmp = 1.0f - u;
		return (tmp * tmp * tmp);
	}

	private float B1(float u) {
		float tmp = 1.0f - u;
		return (3 * u * (tmp * tmp));
	}

	private float B2(float u) {
		float tmp = 1.0f - u;
		return (3 * u * u * tmp);
	}

	private float B3(float u) {
		return (u * u * u);
	}

	// Use Newton-Raphson iteration to find a better root of curve
	// Newton's root finding algorithm calculates f(x)/f'(x) and uses that
	// to refine the guess at the root.
	// Q represents the Bezier curve where Q(u) is a point on the curve
	// P is the original point and u is the parameter value for P
	// Returns improved approximation for u
	private float newtonRaphsonRootFind(PointF[] Q, PointF P, float u) {
		// Compute Q(u)
		PointF Q_u = bezier(3, Q, u);

		// Generate control vertices for Q'
		PointF[] Q1 = new PointF[3]; // Q1 has one degree less than curve Q
		// Derivative control points: 3 times the differences of Q. The next loop applies 2 times
		// the differences of Q1.
		for (int ii = 0; ii <= 2; ++ii) {
			Q1[ii] = new PointF();
			Q1[ii].x = (Q[ii + 1].x - Q[ii].x) * 3.0f;
			Q1[ii].y = (Q[ii + 1].y - Q[ii].y) * 3.0f;
		}

		// Generate control vertices for Q''
		PointF[] Q2 = new PointF[2];  // Q2 has one degree less than curve Q1
		for (int ii = 0; ii <= 1; ++ii) {
			Q2[ii] = new PointF();
			Q2[ii].x = (Q1[ii + 1].x - Q1[ii].x) * 2.0f;
			Q2[ii].y = (Q1[ii + 1].y - Q1[ii].y) * 2.0f;
		}

		// Compute Q'(u) and Q''(u)
		PointF Q1_u = bezier(2, Q1, u);
		PointF Q2_u = bezier(1, Q2, u);

		// Compute f(u)/f'(u)
		float numerator = (Q_u.x - P.x) * (Q1_u.x) + (Q_u.y - P.y) * (Q1_u.y);
		float denominator = (Q1_u.x) * (Q1_u.x) + (Q1_u.y) * (Q1_u.y) +
				(Q_u.x - P.x) * (Q2_u.x) + (Q_u.y - P.y) * (Q2_u.y);

		// u = u - f(u)/f'(u)
		if (denominator != 0.0f) {
			u = u - (numerator / denominator);
		}
		return u;
	}

	// Given set of points and their parameterization, try to find a 
	// better parameterization
	private float[] reparameterize(PointF[] d, int first, int last,
								   float[] u, PointF[] bezCurve) {
		// Writes to a new array, so the caller's u stays intact. Results are not clamped to [0,
		// 1].
		int nPts = last - first + 1;
		float[] uPrime = new float[nPts];	// New parameter values

		for (int ii = first; ii <= last; ++ii) {
			uPrime[ii - first] = newtonRaphsonRootFind(bezCurve, d[ii],
					u[ii - first]);
		}
		return uPrime;
	}

	// Use least-squares method to find bezier control points for region
	private PointF[] generateBezier(PointF[] d, int first, int last,
									float[] uPrime, PointF tHat1, PointF tHat2) {
		int ii;
		PointF[][] A = null;     		// Precomputed rhs for eqn
		int nPts = last - first + 1; 	// Number of points in d[]
		A = new PointF[nPts][2];
		for (ii = 0; ii < nPts; ++ii) {
			// Copies are scaled, so only the tangents' direction enters the system.
			PointF v1 = new PointF(tHat1.x, tHat1.y);
			PointF v2 = new PointF(tHat2.x, tHat2.y);
			vectorInScale(v1, B1(uPrime[ii]));
			vectorInScale(v2, B2(uPrime[ii]));
			A[ii][0] = v1;
			A[ii][1] = v2;
		}

		// Create the C and X matrices
		float[][] C = new float[2][2];
		float[] X = new float[2];
		C[0][0] = 0.0f;
		C[0][1] = 0.0f;
		C[1][0] = 0.0f;
		C[1][1] = 0.0f;
		X[0] = 0.0f;
		X[1] = 0.0f;
		for (ii = 0; ii < nPts; ++ii) {
			C[0][0] += vectorDot(A[ii][0], A[ii][0]);
			C[0][1] += vectorDot(A[ii][0], A[ii][1]);
			C[1][0] = C[0][1];
			C[1][1] += vectorDot(A[ii][1], A[ii][1]);
			// Residual of each point from a curve whose inner control points sit on the end
			// points. d_first is weighted by B0 + B1 and d_last by B2 + B3.
			PointF tmp = vectorSub(d[first + ii], vectorAdd(vectorScale(d[first],
					B0(uPrime[ii])), vectorAdd(vectorScale(d[first], B1(uPrime[ii])),
					vectorAdd(vectorScale(d[last], B2(uPrime[ii])), vectorScale(d[last],
							B3(uPrime[ii]))))));
			X[0] += vectorDot(A[ii][0], tmp);
			X[1] += vectorDot(A[ii][1], tmp);
		}

		// Compute determinants of C and X
		float det_C0_C1 = C[0][0] * C[1][1] - C[1][0] * C[0][1];
		float det_C0_X = C[0][0] * X[1] - C[1][0] * X[0];
		float det_X_C1 = X[0] * C[1][1] - X[1] * C[0][1];
		float alpha_l = 0.0f;
		if (det_C0_C1 != 0.0f) {
			alpha_l = det_X_C1 / det_C0_C1;
		}

		float alpha_r = 0.0f;
		if (det_C0_C1 != 0.0f) {
			alpha_r = det_C0_X / det_C0_C1;
		}

		float segLength = distance(d[last], d[first]);
		// The threshold scales with the chord; a 300 px chord gives 3e-4.
		float epsilon = 1.0e-6f * segLength;

		PointF[] bezCurve;
		if ((alpha_l < epsilon) || (alpha_r < epsilon)) {
			// If alpha negative, use the Wu/Barsky heuristic
			// if alpha is 0 you get coincident control points which lead to
			// division by zero in any kind of subdivision
			float dist = segLength / 3.0f;
			bezCurve = new PointF[4];
			bezCurve[0] = new PointF(d[first].x, d[first].y);
			bezCurve[3] = new PointF(d[last].x, d[last].y);
			bezCurve[1] = new PointF();
			bezCurve[2] = new PointF();
			vectorAdd(bezCurve[0], vectorInScale(tHat1, dist), bezCurve[1]);
			vectorAdd(bezCurve[3], vectorInScale(tHat2, dist), bezCurve[2]);
		} else {
			// First and last control points of the Bezier curve are positioned
			// exactly at the first and last data points
			// Control points 1 and 2 are positioned along the lines of tHat1 and
			// tHat2. The length of control points 1 and 2 are alpha_l and alpha_r
			// respectively
			bezCurve = new PointF[4];
			bezCurve[0] = new PointF(d[first].x, d[first].y);
			bezCurve[3] = new PointF(d[last].x, d[last].y);
			bezCurve[1] = new PointF();
			bezCurve[2] = new PointF();
			vectorAdd(bezCurve[0], vectorInScale(tHat1, alpha_l), bezCurve[1]);
			vectorAdd(bezCurve[3], vectorInScale(tHat2, alpha_r), bezCurve[2]);
		}
		return bezCurve;
	}

	// Fit a Bezier curve to a (sub)set of digitized points
	private void fitBezier(PointF[] d, int first, int last, PointF tHat1,
						   PointF tHat2, float error, Path cpath) {
		int ii;
		float[] uPrime;		// Parameter values for point
		final int maxIterations = 4;    // Maximum number of times to
		// reparameterize
		float iterationError = error * error;  // Error value to use

		PointF[] bezCurve; // Control points of the fitted curve

		int nPts;				// Number of points in subset
		int splitPoint;			// Point to split point set at
		nPts = last - first + 1;

		// Use heuristic if region only has two points in it
		if (nPts == 2) {
			// If the region has only two points in it, simply approximate 
			// this portion with a curve whose control points lie along
			// the end tangents at a third of the distance between the points
			float dist = distance(d[last], d[first]) / 3.0f;
			bezCurve = new PointF[4];
			bezCurve[0] = new PointF(d[first].x, d[first].y);
			bezCurve[3] = new PointF(d[last].x, d[last].y);
			bezCurve[1] = new PointF();
			bezCurve[2] = new PointF();
			vectorAdd(bezCurve[0], vectorInScale(tHat1, dist), bezCurve[1]);
			vectorAdd(bezCurve[3], vectorInScale(tHat2, dist), bezCurve[2]);

			drawBezierCurve(cpath, bezCurve);
			return;
		} else {
			// Otherwise parameterize points and attempt to fit curve
			// Chord length parameterization assigns a parameter value simply
			// based on the sum of distances between successive points
			uPrime = chordLengthParameterize(d, first, last);
			bezCurve = generateBezier(d, first, last, uPrime, tHat1, tHat2);

			// Find max deviation of points to fitted curve
			MaxError mError = computeBezierMaxError(d, first, last, bezCurve, uPrime);
			if (mError.error < error) {
				drawBezierCurve(cpath, bezCurve);
				return;
			}
			splitPoint = mError.point;

			// If error not too large, try some reparameterization and iteration
			if (mError.error < iterationError) {
				for (ii = 0; ii < maxIterations; ++ii) {
					// Improve the reparameterization
					float[] uPrime1 = reparameterize(d, first, last, uPrime, bezCurve);
					// Generate new Bezier curve from the reparameterized points
					bezCurve = generateBezier(d, first, last, uPrime1, tHat1,
							tHat2);
					mError = computeBezierMaxError(d, first, last, bezCurve, uPrime1);
					if (mError.error < error) {
						drawBezierCurve(cpath, bezCurve);
						return;
					}
					splitPoint = mError.point;
					// The next reparameterization starts from the improved values.
					uPrime = uPrime1;
				}
			}
		}

		// Fitting failed -- split at maximum error point and fit recursively
		PointF tHatCenter = computeCenterTangent(d, splitPoint);
		fitBezier(d, first, splitPoint, tHat1, tHatCenter, error, cpath);
		negate(tHatCenter);
		// negate() flips tHatCenter in place, so it must run after the left half is fitted; the
		// right half then starts with the opposite direction, and the two pieces meet smoothly at
		// splitPoint.
		fitBezier(d, splitPoint, last, tHatCenter, tHat2, error, cpath);
	}

	/**
	 * error is a perpendicular distance in px for lines but a squared distance for Bezier fits.
	 * point is an index into the points array.
	 */
	class MaxError {
		public float error;
		public int point;
	}

	class LineSegment {
		public PointF start, end;

		public LineSegment(PointF s, PointF e) {
			// Copies the points, so segments never alias the input array.
			start = new PointF(s.x, s.y);
			end = new PointF(e.x, e.y);
		}

		public LineSegment() {
			start = new PointF();
			end = new PointF();
		}

		// Length of the line segment
		public float length() {
			return distance(start, end);
		}

		// Angle with the horizontal axis
		public float angle() {
			return (float) Math.atan2(start.y - end.y, start.x - end.x);
		}

		public float width() {
			return Math.abs(start.x - end.x);
		}

		public float height() {
			return Math.abs(start.y - end.y);
		}
	}

	/**
	 * angle is in degrees within [0, 180); a lies along the rotated x axis and b along the rotated
	 * y axis.
	 */
	class Oval {
		public PointF center;
		public float a, b;
		public float angle;

		public Oval() {
			center = new PointF();
		}
	}
}
