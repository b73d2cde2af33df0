package unnamed;

import java.awt.Color;
import java.awt.Point;

import org.w3c.dom.Element;

/**
 * <code>LineShape</code> represents the SVG <code>line</code> element.
 */

public class LineShape extends BaseElement {

	public LineShape(Element element, TranscoderContext context) {

		super(element, context);

		// Report the event
		ElementFoundException event = new ElementFoundException("line", getId());
		getContext().reportInfo(event);

		// Parse the required element attributes
		int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
		// These defaults stand for any attribute that fails to parse. Values read before a failing
		// attribute are kept, and the ones after it are never read.
		boolean visible = true;
		Point offset = new Point(0, 0);

		try {
			x1 = SvgAttributes.getIntAttribute(element,"x1", 0);
			y1 = SvgAttributes.getIntAttribute(element,"y1", 0);
			x2 = SvgAttributes.getIntAttribute(element,"x2", 0);
			y2 = SvgAttributes.getIntAttribute(element,"y2", 0);
			visible = SvgAttributes.isVisible(element);
			offset = SvgAttributes.getTranslate(element);

		} catch (AttributeException e) {
			// An invalid attribute is reported and construction continues with the defaults rather
			// than aborting.
			getContext().reportInvalidAttribute("line", getId(), e);
		}

		// Create necessary color information
		Color stroke = Color.black;
		Color fill = null;

		try {
			ShapeStyle style = new ShapeStyle(element);
			stroke = style.getStroke();
			fill = style.getFill();
		} catch (AttributeParseException pe) {
			ErrorMessage error =
				new ErrorMessage(pe.getMessage(), "invalid_attribute",
					new Object[] {
						pe.getValue(),
						pe.getName(),
						"line",
						getId()});
			getContext().reportError(error);
		}

		// Create the SVG node that represents this element
		Point[] points = new Point[2];
		points[0] = new Point(x1, y1);
		points[1] = new Point(x2, y2);
		// A line is stored as a two-point PolyShape, with the translate offset kept separately
		// from the points.
		graphicsNode = new PolyShape(points, offset.x, offset.y, stroke, fill, visible);

	}

	/**
	 * Add the specified node as a child of this node
	 */
	public void addChild(BaseElement child) {
		super.addChild(child);
	}
}
