/*
 * Builds a polyline shape that always ends on its starting point, appending the first point when
 * it is missing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * <code>ClosedPolyShape</code> is a <code>PolyShape</code> whose last point
 * equals its first point.
 */

public class ClosedPolyShape extends PolyShape {
	public ClosedPolyShape(
		Point[] ps,
		int x,
		int y,
		Color strokeColor,
		Color fillColor,
		boolean visible) {
		super(ps, x, y, strokeColor, fillColor, visible);

		Point first = ps[0];
		Point last = ps[ps.length - 1];
		// super has already rejected null or empty arrays, so ps[0] exists. Coordinates are
		// compared exactly, and a triangle given as three points is stored as four.
		if (first.getX() != last.getX() || first.getY() != last.getY()) {
			Point[] newPs = new Point[ps.length + 1];
			System.arraycopy(ps, 0, newPs, 0, ps.length);
			newPs[ps.length] = first;
			setPoints(newPs);
		}
	}

	public byte getType() {
		return 20;
	}
}
