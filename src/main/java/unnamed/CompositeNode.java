package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * <code>CompositeNode</code> is the base class of SVG nodes that
 * contain other nodes.
 */

public abstract class CompositeNode extends SvgNode{

	public Vector children;

	public CompositeNode() {
		children = new Vector();
	}

	/**
	 * Add a child element
	 */
	public void addChild(SvgNode node) {
		children.add(node);
		// Only the parent field is overwritten. A node still listed in another parent's children
		// stays in that list.
		node.parent = this;
	}

	/**
	 * Insert a child node to the specified position
	 */
	public void insertChild(int pos, SvgNode node)
		throws IndexOutOfBoundsException {
		try {
			children.add(pos, node);
			// parent is set only after the insert succeeds, so a failed insert leaves the node's
			// parent unchanged.
			node.parent = this;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IndexOutOfBoundsException(
				"index " + pos + " is out of range. (33)");
		}

	}

	/**
	 * Replaces a child node at the specified position
	 */
	public void replaceChild(int pos, SvgNode node)
		throws IndexOutOfBoundsException {

		// Runs first, so an out-of-range pos throws before anything changes. The old child's
		// parent is cleared.
		getChild(pos).parent = null;

		try {
			children.set(pos, node);
			node.parent = this;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IndexOutOfBoundsException(
				"index " + pos + " is out of range. (34)");
		}

	}

	/**
	 * Return the child node at the specified position
	 */
	public SvgNode getChild(int pos)
		throws IndexOutOfBoundsException {
		try {
			return (SvgNode) children.get(pos);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IndexOutOfBoundsException(
				"index " + pos + " is out of range. (35)");
		}

	}

	/**
	 * Remove a child element
	 */
	public void removeChild(int pos) {
		((SvgNode) children.remove(pos)).parent = null;
	}

	/**
	 * Return an iterator (of elements) for the children
	 */
	public Iterator childIterator() {
		return children.iterator();
	}

	/**
	 * Return the number of children
	 */
	public int getChildCount() {
		return children.size();
	}

	/**
	 * @return The index of the child or -1 if it does not exist
	 */
	public int indexOfChild(SvgNode child) {
		// Matches by equals and returns the first index found.
		return children.indexOf(child);
	}

}
