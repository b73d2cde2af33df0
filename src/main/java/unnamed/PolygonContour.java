/*
 * Holds a closed polygon ring, whose last point repeats the first, in the direction isClockwise
 * treats as not clockwise, and answers geometric questions about it. The constructor fixes the
 * direction once; isSimple and hasReflexVertex read that vertex list, and triangulate clips ears
 * from a copy of it. Every private test rests on orientationArea, whose sign decides turns,
 * segment crossings and the corner check used to accept a diagonal.
 */
package unnamed;

import java.awt.Point;
import java.util.Vector;

/**
 * <code>PolygonContour</code> provides different useful ops with polygon
 */
public class PolygonContour {
    public Vector vertices = new Vector();

    public PolygonContour( Point[] ps) {
        // Four entries are required, which for a closed ring means three corners.
        if (ps == null || ps.length < 4) {
            throw new IllegalArgumentException( "Polygon must contain at least three points.");
        }
        int n = ps.length;

        // Fill vertices vector, reversing the order of clockwise input.
        if (isClockwise(ps)) {
            // For i from 1 to n this reads ps[n-1] down to ps[0], so a closed ring is still closed
            // after reversal.
            for (int i=1; i <= n; i++) {
                vertices.addElement(ps[n - i]);
            }
        }
        else {
            for (int i=0; i < n; i++) {
                vertices.addElement(ps[i]);
            }
        }
    }

    /*
     *  Computes the direction of the polygon vertices from the sum of
     *  the cross products of consecutive points; a negative sum is
     *  taken as clockwise.
     */

    public static boolean isClockwise(Point[] ps) {
        // The closing edge is included only because the last point repeats the first. For example,
        // (0,0),(0,1),(1,1),(1,0),(0,0) gives the terms 0, -1, -1 and 0, for a sum of -2, so the
        // order is reversed.
        int s = 0;
        int n = ps.length;
        for (int i=0; i < n - 1; i++) {
            s += (ps[i].getX() * ps[i+1].getY() - ps[i+1].getX() * ps[i].getY());
        }

        return (s < 0);
    }

    /* =-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=
     * Triangulates vertices of the polygon by ear clipping. This function
     * does not check for polygon to be simple.
     */
    public Vector triangulate()
    {
	// Each pass scans the triples (i, i+1, i+2). The first triple whose chord from i to i+2 passes
	// isValidDiagonal becomes a triangle, its middle vertex is removed, and scanning restarts at
	// zero.
	Vector vertexVector = new Vector(vertices); 
	Vector triangleVector = new Vector();
        while (vertexVector.size() > 4) {
            for (int i = 0; i < vertexVector.size() - 2; i++) {
                if ( isValidDiagonal(vertexVector, i, i+2) ) {
                    Point[] curPoints = new Point[3];
                    curPoints[0] = (Point)vertexVector.elementAt(i);
                    curPoints[1] = (Point)vertexVector.elementAt(i+1);
                    curPoints[2] = (Point)vertexVector.elementAt(i+2);
                    triangleVector.addElement( curPoints);
                    removeVertex( vertexVector, i+1);
                    // We need to start search again for the ear from point zero.
                    break;
                }
            }
        }
        
        // Four entries left means one triangle plus the repeated first point. Triangles are
        // returned as Point[3] arrays in clipping order.
        Point[] finalPoints = new Point[3];
        finalPoints[0] = (Point)vertexVector.elementAt(0);
        finalPoints[1] = (Point)vertexVector.elementAt(1);
        finalPoints[2] = (Point)vertexVector.elementAt(2);
        triangleVector.addElement( finalPoints);

        return triangleVector;
    }

    /**
     * Edge k runs from entry k to entry k+1, and any crossing or touching between two non-adjacent
     * edges returns false.
     */
    public boolean isSimple() {
        Point curPoint = (Point)vertices.elementAt(0);
        Point nextPoint = (Point)vertices.elementAt(1);
        // Edge 0 is tested against edges 2 up to size-3. The last edge, from size-2 to size-1,
        // ends at the repeated first point and so always touches edge 0.
        int i;
        
        // First, check whether 0'th segment not crosses any other segment
        for (i = 2; i < vertices.size() - 2; i++) {
            Point nPoint = (Point)vertices.elementAt(i);
            Point nNextPoint = (Point)vertices.elementAt(i+1);
            if (segmentsCross( curPoint, nextPoint, nPoint, nNextPoint)) {
                return false;
            }
        }

        // Now let's check intersections in following pairs
        // (1,3), (1,4), (1,5) ..............
        // (2,4), (2,5), (2,6) ..............
        // ......................
        // (size-3, size-1) 

        for (i = 1; i < vertices.size() - 1; i++) {
            // Starting j at i+2 skips the adjacent edge, whose shared end point would always count
            // as touching.
            for (int j = i + 2; j < vertices.size() - 1; j++) {
                Point iPoint = (Point)vertices.elementAt(i);
                Point iNextPoint = (Point)vertices.elementAt(i+1);
                Point jPoint = (Point)vertices.elementAt(j);
                Point jNextPoint = (Point)vertices.elementAt(j+1);
                if (segmentsCross(iPoint, iNextPoint,
                                  jPoint, jNextPoint)) {
                    return false;
                }
            }
        }
        
        return true;
    }

    /**
     * Removing an end of the closed ring drops both copies of the first point and then closes the
     * ring again. For example, [A,B,C,D,A] with vertex 0 becomes [B,C,D] and then [B,C,D,B].
     */
    private void removeVertex( Vector vertexVector, int vertex) {
        int size = vertexVector.size();

        if (size == 0)
            return;

        if (size == 2) {
            vertexVector.removeAllElements();
        }
        else if ((vertex == 0) || (vertex == size - 1)) {
            // Removing the first or the last vertex removes both ends,
            // since the first point is repeated at the end.
            vertexVector.removeElementAt(size - 1);
            vertexVector.removeElementAt(0);
            // Add copy of the first element.
            vertexVector.addElement( new Point( (Point)vertexVector.elementAt(0) ));
        }
        else {
            vertexVector.removeElementAt(vertex);
        }
    }

    private static boolean isValidDiagonal( Vector vertexVector, int first, int second) {
        return isDiagonalInside( vertexVector, first, second) &&
               isLocallyValid( vertexVector, first, second);
    }

    private static boolean isDiagonalInside( Vector vertexVector, int first, int second) {

        // Index size-1 wraps to 0 because the last entry repeats the first. An edge whose ends are
        // both ends of the chord means the chord is itself an edge, and edges that share one end
        // with the chord are not tested.
        for (int i = 0; i < vertexVector.size() - 1; i++) {
            int ip1 = (i + 1) % (vertexVector.size() - 1);
            if ((first == i) || (first == ip1)) {
                if ((second == i) || (second == ip1)) {
                    // Segments have common point
                    return false;
                }
            }
            else if ((second != i) && (second != ip1)) {
                if (segmentsCross( (Point)vertexVector.elementAt( first), 
                                   (Point)vertexVector.elementAt( second),
                                   (Point)vertexVector.elementAt( i),
                                   (Point)vertexVector.elementAt( ip1))) {
                    // Segments cross each other.
                    return false;
                }
            }
        }
        return true;
    }


    /* 
     * Checks whether two line segments intersect.
     */
    private static boolean segmentsCross( Point p1, Point p2, Point p3, Point p4) {
        // d1 and d2 place p3 and p4 relative to p1p2, and d3 and d4 place p1 and p2 relative to
        // p3p4. Strictly opposite signs in both pairs mean a proper crossing.
        int d1 = orientationArea(p1, p2, p3);
        int d2 = orientationArea(p1, p2, p4);
        int d3 = orientationArea(p3, p4, p1);
        int d4 = orientationArea(p3, p4, p2);
        
        if (signsOpposite(d1, d2, d3, d4))
            return true;
        
        // Check collinear cases
        if ((isOnSegment( p1, p2, p3, d1)) ||
            (isOnSegment( p1, p2, p4, d2)) ||
            (isOnSegment( p3, p4, p1, d3)) ||
            (isOnSegment( p3, p4, p2, d4))) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Called with p3 on the line through p1 and p2. A range check on x, or on y when the segment
     * is vertical, decides whether p3 lies on the segment, end points included.
     */
    private static boolean isOnSegment( Point p1, Point p2, Point p3, int orient) {
        if (orient != 0)
            // p3 not collinear
            return false;
        
        if (p1.getX() != p2.getX()) {
            // Segment is not vertical : check x-range
            if ( ((p1.getX() <= p3.getX()) && (p3.getX() <= p2.getX())) || 
                 ((p1.getX() >= p3.getX()) && (p3.getX() >= p2.getX())) ) {
                 return true;
            }
        }
        else  {
            // Segment is vertical : check y-range
            if ( ((p1.getY() <= p3.getY()) && (p3.getY() <= p2.getY())) ||
                 ((p1.getY() >= p3.getY()) && (p3.getY() >= p2.getY())) ) {
                return true;
            }
        }
        
        return false;
    }
    
    private static boolean signsOpposite( int a, int b, int c, int d) {
        // A zero marks a collinear point, which is left to isOnSegment.
        if ((a == 0) || (b == 0) || (c == 0) || (d == 0))
            return false;
        else 
            return ((a > 0) ^ (b > 0)) && ((c > 0) ^ (d > 0));
    }

    /**
     * Neighbours wrap over size-1, so vertex 0 takes entry size-2 as its predecessor. At a strict
     * left turn, test must give a negative area with vertex and vim1 and a positive area with
     * vertex and vip1. Otherwise the chord is rejected only when test gives a positive area
     * against vim1 and a negative one against vip1.
     */
    private static boolean isLocallyValid( Vector vertexVector, int vertex, int test) {
        int vim1 = (vertex - 1 + vertexVector.size()-1) % (vertexVector.size()-1);
        int vip1 = (vertex + 1) % (vertexVector.size()-1);
        if (isStrictlyLeft((Point)vertexVector.elementAt(vim1), (Point)vertexVector.elementAt(vertex),
                           (Point)vertexVector.elementAt(vip1) )) {
            if (!isLeftOrOn((Point)vertexVector.elementAt(test), (Point)vertexVector.elementAt(vertex),
                            (Point)vertexVector.elementAt(vim1) ) ) {
                if ( isStrictlyLeft( (Point)vertexVector.elementAt(test), (Point)vertexVector.elementAt(vertex),
                                   (Point)vertexVector.elementAt(vip1) ) ) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        else {
            if (isStrictlyLeft( (Point)vertexVector.elementAt(test), (Point)vertexVector.elementAt(vertex),
                               (Point)vertexVector.elementAt(vim1) ) ) {
                if (isLeftOrOn( (Point)vertexVector.elementAt(test), (Point)vertexVector.elementAt(vertex),
                                (Point)vertexVector.elementAt(vip1) ) ) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return true;
            }
        }
    }

    static private int orientationArea( Point p1, Point p2, Point p3) 
    {
	// Returns twice the signed area of the triangle p1 p2 p3, which is positive for a left turn
	// with y pointing up. For example, (0,0),(1,0),(0,1) gives 1.
	return (int)( p1.getX() * p2.getY() - p1.getY() * p2.getX() +
		      p1.getY() * p3.getX() - p1.getX() * p3.getY() +
		      p2.getX() * p3.getY() - p3.getX() * p2.getY()  );
    }

    static private boolean isStrictlyLeft( Point p1, Point p2, Point p3) {
        return (orientationArea( p1, p2, p3) > 0);
    }
    static private boolean isLeftOrOn( Point p1, Point p2, Point p3) {
        return (orientationArea( p1, p2, p3) >= 0);
    }

    /* =-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=
     * Checks for a reflex vertex.
     */
    public boolean hasReflexVertex() {
        int size = vertices.size();
        
        // Corners are tested at entries 0..size-2; the last entry repeats the first, so the
        // corner at entry 0 takes entry size-2 as its previous point. A negative area is a turn
        // against the ring's orientation.
        for (int i = 0; i < size - 1; i++) {
            int area = orientationArea( (Point)vertices.elementAt(i == 0 ? size-2 : i-1),
                                        (Point)vertices.elementAt(i),
                                        (Point)vertices.elementAt(i+1) );
            // A zero area, meaning three collinear points, does not count as reflex.
            if (area < 0) {
                return true;
            }
        }
        
        return false;
    }

}
