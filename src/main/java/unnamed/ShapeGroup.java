/*
 * Keeps an ordered list of child shapes that are drawn as one group, plus a current-child index
 * that starts at -2. Unlike CompositeNode, adding or removing a child here sets no parent link.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * <code>ShapeGroup</code> contains the information necessary to draw a
 * group of elements.
 */

public class ShapeGroup extends Shape {

	public Vector children;

	// Shape group specific
	public int currentChild;

	public ShapeGroup() {
		children = new Vector();

		setCurrentChild(-2);
	}

	public int getCurrentChild() {
		return currentChild;
	}

	/**
	 * Only -2, -1 and non-negative values pass. The value is not checked against the child count.
	 */
	public void setCurrentChild(int cc) throws IllegalArgumentException {
		// Negative values other than -1 and -2 are rejected
		if (cc < 0 && cc != -2 && cc != -1)
			throw new IllegalArgumentException(
				"currentChild: " + cc + " is not valid. (5)");

		currentChild = cc;

	}

	public void addChild(Shape shape) {
		children.add(shape);
	}

	public void insertChild(int pos, Shape shape) throws IndexOutOfBoundsException {
		try {
			// An index error raised by Vector is rethrown as an IndexOutOfBoundsException naming
			// the position.
			children.add(pos, shape);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IndexOutOfBoundsException(
				"index " + pos + " is out of range. (6)");
		}

	}

	public Shape getChild(int pos) throws IndexOutOfBoundsException{
		try {
			return (Shape) children.get(pos);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IndexOutOfBoundsException(
				"index " + pos + " is out of range. (7)");
		}

	}

	/**
	 * Removes the first child equal to the argument; a shape that is not in the group leaves the
	 * list unchanged.
	 */
	public void removeChild( Shape shape ){
	    children.remove( shape );
	}

	public Iterator childIterator() {
		return children.iterator();
	}

	public int getChildCount() {
		return children.size();
	}

	public byte getType() {
		return 50;
	}
}
