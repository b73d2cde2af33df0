/*
 * Reads an SVG image element's x, y, visibility and resolved link while it is being constructed.
 * When a link is found, it stores an ImageLink in graphicsNode and reports a warning; otherwise it
 * reports an error and does not set graphicsNode.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 *	Converts a SVG image element into an ImageLink object
 */
public class ImageElement extends BaseElement {
	public ImageElement(Element element, TranscoderContext context) {
		super(element, context);

		ElementFoundException eff = new ElementFoundException("image", getId());
		getContext().reportInfo(eff);
		
		int x = 0;
		int y = 0;
		boolean visible = true;
		
		// An invalid attribute is reported but does not stop construction. Values read before the
		// failure are kept, and the rest keep their defaults.
		try {
			x = SvgAttributes.getIntAttribute(element, "x", 0);
			y = SvgAttributes.getIntAttribute(element, "y", 0);
			visible = SvgAttributes.isVisible(element);
		} catch (AttributeException e) {
				getContext().reportInvalidAttribute("image", getId(), e);	
		}
			
		String url = SvgTranscoder.resolveUri(element, getContext());
			
		// No ImageLink is built without a resolved URL, because the ImageLink url setter rejects
		// null.
		if (url != null) {
			graphicsNode = new ImageLink(url, x, y);
			graphicsNode.setVisible(visible);
					
			ErrorMessage msg = new ErrorMessage("Found external resource " + url + " in image element (" + getId() + ")", 
				"found_hyperlink_in_A_Element", new Object[]{"image", getId(), url});
			getContext().reportWarning(msg);
		} else {
			ErrorMessage msg = new ErrorMessage("No URL specified for image", 
				"invalid_attribute", new Object[]{"", 
				"xlink:href", "image", getId()});
			getContext().reportError(msg);
		}		
	}
	
	/**
	 *	Image elements take no child elements, so this does nothing.
	 */
	public void addChild(BaseElement child) {
	}
}
