package unnamed;

import java.io.Serializable;

/**
 * <code>SvgNode</code> is the base class of the SVG nodes.
 */

public abstract class SvgNode implements Displayable, Serializable {

	/**
	 * null until a CompositeNode adds this node. That node's add, insert, replace and remove
	 * methods keep the field updated.
	 */
	public CompositeNode parent;

	public SvgNode() {
		parent = null;
	}

	/**
	 * The parent node for this element
	 */
	public CompositeNode getParent() {
		return parent;
	}

	public abstract byte getTypeCode();

}
