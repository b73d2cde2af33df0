/*
 * Holds a point list plus position, colors and visibility for drawing a polyline or polygon.
 * setPoints keeps the given array and mirrors it into integer x and y arrays, which getXs and
 * getYs return directly rather than as copies.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * <code>PolyShape</code> contains the information necessary to draw a
 * polyshape (polyline or polygon).
 */

public class PolyShape extends ColoredShape {
	public Point[] points;
	public int[] xs;
	public int[] ys;

	public PolyShape(
		Point[] ps,
		int x,
		int y,
		    Color strokeColor,
		Color fillColor,
				  boolean visible) {

		setPoints(ps);
		setX(x);
		setY(y);

		setStrokeColor(strokeColor);
		setFillColor(fillColor);
		setVisible(visible);
		validate("Polyline/Polygon");
	}

	/**
	 * Rejects null or empty input before any field changes. Each coordinate is cast to int, which
	 * truncates toward zero.
	 */
	public void setPoints(Point[] ps) {
		if ( ps == null || ps.length == 0 )
			throw new IllegalArgumentException("Must contain at least one point. (25)");

		this.points = ps;
		xs = new int[ps.length];
		ys = new int[ps.length];
		for (int i = 0; i < ps.length; i++) {
			xs[i] = (int) ps[i].getX();
			ys[i] = (int) ps[i].getY();
		}

	}


	public int[] getXs() {
		return xs;
	}

	public int[] getYs() {
		return ys;
	}

	public byte getType() {
		return 20;
	}
}
