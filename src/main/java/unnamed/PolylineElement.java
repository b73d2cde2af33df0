package unnamed;

import java.awt.Color;
import java.awt.Point;

import org.w3c.dom.Element;

/**
 * <code>PolylineElement</code> represents the SVG <code>polyline</code>
 * element.
 */

public class PolylineElement extends BaseElement {

	public PolylineElement(Element element, TranscoderContext context) {

		super(element, context);

		// Report the event
		ElementFoundException event =
			new ElementFoundException("polyline", getId());
		getContext().reportInfo(event);

		// Parse the required element attributes
		String pointValue =
			SvgAttributes.getAttributeValueOrDefault(element, "points", null);

		// Without a points attribute no graphicsNode is created, and the problem is reported only
		// as info.
		if (pointValue != null) {
			// Create necessary color information
			Color stroke = Color.black;
			Color fill = null;

			try {
				ShapeStyle style = new ShapeStyle(element);
				stroke = style.getStroke();
				fill = style.getFill();
			} catch (AttributeParseException pe) {
				ErrorMessage error =
					new ErrorMessage(
						pe.getMessage(),
						"invalid_attribute",
						new Object[] {
							pe.getValue(),
							pe.getName(),
							"polyline",
							getId()});
				getContext().reportError(error);
			}

			Point[] points = null;
			boolean visible = true;
			Point offset = new Point(0, 0);

			// Points are parsed last. If isVisible or getTranslate throws, the points are never
			// parsed and the fallback shape is used even when the points are well formed.
			try {
				visible = SvgAttributes.isVisible(element);
				offset = SvgAttributes.getTranslate(element);
				points = SvgAttributes.parsePoints(pointValue);
			} catch (AttributeException e) {
				getContext().reportInvalidAttribute("polyline", getId(), e);
				// The three-point fallback satisfies PolyShape's at-least-one-point rule, so a
				// drawable node always exists once points was present.
				points =
					new Point[] {
						new Point(0, 0),
						new Point(1, 0),
						new Point(1, 1)};
			}

			// Create the SVG node that represents this element
			graphicsNode =
				new PolyShape(points, offset.x, offset.y, stroke, fill, visible);
		} else {
			// Report if points attribute missing
			ErrorMessage error =
				new ErrorMessage(
					"Missing points in polyline element",
					"missing_required_attribute",
					new Object[] { "points", "polyline", getId()});
			getContext().reportInfo(error);
		}
	}

	/**
	 * Add the specified node as a child of this node
	 */
	public void addChild(BaseElement child) {
		super.addChild(child);
	}
}
