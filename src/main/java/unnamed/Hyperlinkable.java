package unnamed;

import java.util.Collection;

/*
 * Interface of elements that can act as a hyperlink.
 */

public interface Hyperlinkable {
	/**
	 * AnchorElement answers these with false, null, false and 0.
	 */
	public boolean isAnimated();

	public Collection getAnimationTargets();

	public boolean isDrawn();
	
	public int getLayer();
	
	public SvgNode getContent();
}
