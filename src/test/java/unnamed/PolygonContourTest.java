/*
 * Checks PolygonContour's simplicity test, reflex-corner detection and triangulation on small
 * hand-built contours.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

public class PolygonContourTest {

    /**
     * Builds a closed contour from x,y pairs by repeating the first point at the end: four pairs
     * give five points.
     */
    private static PolygonContour ring(int... xy) {
        Point[] ps = new Point[xy.length / 2 + 1];
        for (int i = 0; i < xy.length / 2; i++) {
            ps[i] = new Point(xy[2 * i], xy[2 * i + 1]);
        }
        ps[ps.length - 1] = ps[0];
        return new PolygonContour(ps);
    }

    @Test
    public void tellsSimpleFromCrossingContours() {
        assertTrue(ring(0, 0, 10, 0, 10, 10, 0, 10).isSimple());
        // Visiting the square's corners in the order 0,0 10,10 10,0 0,10 makes two edges cross.
        assertFalse(ring(0, 0, 10, 10, 10, 0, 0, 10).isSimple());
    }

    @Test
    public void triangulatesIntoOneTriangleLessThanTheCorners() {
        // an L shape of six corners, clockwise so that the contour reverses it
        PolygonContour l = ring(0, 0, 0, 20, 10, 20, 10, 10, 20, 10, 20, 0);
        assertTrue(l.hasReflexVertex());
        // Six corners triangulate into 6 - 2 = 4 triangles.
        assertEquals(4, l.triangulate().size());
        // the same L, started at its one reflex corner
        assertTrue(ring(10, 10, 20, 10, 20, 0, 0, 0, 0, 20, 10, 20).hasReflexVertex());
        // A square is convex, so it has no reflex corner.
        assertFalse(ring(0, 0, 10, 0, 10, 10, 0, 10).hasReflexVertex());
    }
}
