package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

/**
 * <code>PolygonDecomposer</code> splits a polygon into strips or triangles.
 */
public class PolygonDecomposer {

    public Point[] points;
    public PolygonContour contour;

    public int x;
    public int y;
    public Color strokeColor;
    public Color fillColor;
    public boolean visible;

    /**
     * Caps the points per strip or outline piece. Any polygon with at most this many points is
     * returned as a single shape.
     */
    public int maxPoints = 15;
    public boolean outlineSeparately = false;

    public PolygonDecomposer( Point[] ps,
			      int x, int y, 
                              Color strokeColor, Color fillColor,
                              boolean visible) {

        // The array is closed first, so n distinct vertices give n+1 entries. PolygonContour needs
        // at least 4 entries, which means three vertices.
        this.points = closePoints(ps);
        this.x = x;
        this.y = y;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.visible = visible;
        
        contour = new PolygonContour(points);
    }

    public void setOutlineSeparately( boolean separately) {
        outlineSeparately = separately;
    }

    public Shape buildShape(boolean[] isComplexArray) {
        // Reset on every call, so a stale true from an earlier call cannot leak through.
        isComplexArray[0] = false;
        // First of all, check for a polygon to be simple.
        // If it's complex, we can't do anything with it,
        // but draw whole shape.
        if (!contour.isSimple()) {
            Shape s = new PolyShape(points, x, y, 
                                                   strokeColor, fillColor, 
                                                   visible);
            isComplexArray[0] = true;
            return s;
        }
        
        // At this point we know that polygon is simple. Now we should check whether 
        // it has a reflex vertex or not. If it has none, we could 
        // easily split the polygon into strips from the first point:
        boolean hasReflexVertex = contour.hasReflexVertex();

        // Optimization: if number of points is not greater than the maximum
        // number of points per strip, then simple PolyShape will be 
        // returned. Note that we don't care about points number for 
        // the triangles.
        if (points.length <= maxPoints) {
            return new PolyShape(points, x, y, strokeColor, fillColor, visible);
        }

        // With no reflex vertex, fans from point 0 cover the polygon, so no triangulation is
        // needed.
        if (!hasReflexVertex) {
            ShapeGroup shapeGroup = new ShapeGroup();
            addFillStrips( shapeGroup);
            if (strokeColor != null) {
                if (outlineSeparately) {
                    addStrokeStrips( shapeGroup);
                }
                else {
                    shapeGroup.addChild( new PolyShape( points, x, y, strokeColor, null, visible));
                }
            }
            shapeGroup.setVisible(visible);
            return shapeGroup;
        }
        else {
            // Split polygon into triangles.
            return buildTriangles();
        }
    }

    public ShapeGroup buildTriangles() {
        ShapeGroup shapeGroup = new ShapeGroup();

        if (fillColor != null) {
            // Each triangle of 3 points is closed to 4 by ClosedPolyShape. Triangles are added
            // only when fillColor is non-null.
            Vector triangleVector = contour.triangulate();

            // Add each triangle as a closed shape.
            for (int i=0; i < triangleVector.size(); i++) {
                Point[] curPoints = (Point[])triangleVector.elementAt(i);
                shapeGroup.addChild( new ClosedPolyShape( curPoints, x, y, 
                                                          fillColor, fillColor, visible));
            }
        }

        if (strokeColor != null) {
            if (outlineSeparately)
                addStrokeStrips( shapeGroup);
            else 
                shapeGroup.addChild( new PolyShape( points, x, y, strokeColor, null, visible));
        }

        shapeGroup.setVisible(visible);
        return shapeGroup;
    }

    /**
     * Fans from point 0 over consecutive runs, and consecutive runs share their boundary point.
     * For example, with maxPoints 15 and 30 points: points[0] + [1..14], then points[0] +
     * [14..27], then a last block of points[0] + [27..29].
     */
    public void addFillStrips(ShapeGroup shapeGroup) {
        if (fillColor == null)
            return;

        int start = 1;
        int end = maxPoints - 1, point_num = maxPoints;
        while( end < points.length) {
            // Add big shape which will have a start point
            Point[] curPoints = new Point[point_num];
            curPoints[0] = points[0];
            System.arraycopy( points, start, curPoints, 1, point_num - 1);
            shapeGroup.addChild( new ClosedPolyShape( curPoints, x, y,
                                                      fillColor, fillColor, visible));

            start = end;
            end += maxPoints - 2;
        }

        // Check for the last block of points.
        if (start + 2 < points.length) {
            int npnts = points.length - start + 1;
            Point[] curPoints = new Point[npnts];
            curPoints[0] = points[0];
            System.arraycopy(points, start, curPoints, 1, npnts - 1);
            shapeGroup.addChild( new ClosedPolyShape( curPoints, x, y,
                                                      fillColor, fillColor, visible));
        }
    }

    /**
     * Splits the outline into open pieces that overlap by one point, so the outline stays
     * continuous. For example, with maxPoints 15 and 30 points: [0..14], [14..28], then [28..29].
     */
    public void addStrokeStrips( ShapeGroup shapeGroup) {
        if (strokeColor == null)
            return;

        int start = 0;
        int end = maxPoints - 1, point_num = maxPoints;

        // buildShape reaches this method only with more than maxPoints points.
        if (points.length > maxPoints) {
            while( end < points.length) {
                Point[] curPoints = new Point[point_num];
                System.arraycopy( points, start, curPoints, 0, point_num);
                shapeGroup.addChild( new PolyShape( curPoints, x, y,
                                                    strokeColor, null, visible));


                start = end;
                end += maxPoints - 1;
            }

            if (start + 1 < points.length) {
                // We need at least 2 points to call it a block.
                int npnts = points.length - start;
                Point[] curPoints = new Point[npnts];
                System.arraycopy(points, start, curPoints, 0, npnts);
                shapeGroup.addChild( new PolyShape( curPoints, x, y,
                                                    strokeColor, null, visible));
            }
        }
        else {
            Point[] curPoints = new Point[point_num];
            System.arraycopy( points, start, curPoints, 0, point_num);
            shapeGroup.addChild( new PolyShape( curPoints, x, y,
                                                strokeColor, null, visible));
        }

    }                                        

    /**
     * Returns the same array when it is already closed, and otherwise a copy with the first point
     * appended. The input must be non-empty.
     */
    public static Point[] closePoints( Point[] points) {
        Point firstPoint = points[0];
        Point lastPoint = points[points.length - 1];
        Point[] newPoints;

        if ((firstPoint.getX() == lastPoint.getX()) && (firstPoint.getY() == lastPoint.getY())) {
            newPoints = points;
        }
        else {
            newPoints = new Point[points.length + 1];
            System.arraycopy( points, 0, newPoints, 0, points.length);
            newPoints[points.length] = firstPoint;
        }
        
        return newPoints;
    }

}
