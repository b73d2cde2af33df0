/*
 * Turns an SVG polygon element into a drawable shape. It reads the style and the points attribute,
 * then either keeps one closed shape or, when the context asks for splitting, passes the points to
 * PolygonDecomposer. Parse problems are reported to the context and replaced by defaults so that
 * construction goes on; a missing points attribute is reported as an error and leaves graphicsNode
 * unassigned.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

import org.w3c.dom.Element;

/**
 * <code>PolygonElement</code> represents the SVG <code>polygon</code>
 * element.
 */

public class PolygonElement extends BaseElement {

	public PolygonElement(Element element, TranscoderContext context) {

		super(element, context);

		// Report the event
		ElementFoundException event =
			new ElementFoundException("polygon", getId());
		getContext().reportInfo(event);

		// Parse the required element attributes
		String pointValue =
			SvgAttributes.getAttributeValueOrDefault(element, "points", null);

		if (pointValue != null) {
			// Create necessary color information
			Color stroke = Color.black;
			Color fill = null;

			// If the style fails to parse, the stroke stays black and the fill stays null.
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
							"polygon",
							getId()});
				getContext().reportError(error);
			}

			Point[] points = null;
			boolean visible = true;
			Point offset = new Point(0, 0);

			// parsePoints runs first, so when it fails points is still null and the three-point
			// fallback is used. A failure after it keeps the parsed points.
			try {
				points = SvgAttributes.parsePoints(pointValue);
				visible = SvgAttributes.isVisible(element);
				offset = SvgAttributes.getTranslate(element);
			} catch (AttributeException e) {
				getContext().reportInvalidAttribute("polygon", getId(), e);
				if (points == null)
					points =
						new Point[] {
							new Point(0, 0),
							new Point(1, 1),
							new Point(2, 2)};
			}

			if (!context.isSplitPolygons()) {
				// Keep the closed polygon intact.
				graphicsNode =
					new ClosedPolyShape(
						points,
						offset.x,
						offset.y,
						stroke,
						fill,
						visible);
			} else {
				// Decompose and, if necessary, convert polygon to triangles.
				PolygonDecomposer decomposer =
					new PolygonDecomposer(
						points,
						offset.x,
						offset.y,
						stroke,
						fill,
						visible);
				// isComplexArray is a one-element out parameter. buildShape sets it to true when
				// the contour is not simple, in which case the outline is kept as one shape and a
				// warning follows.
				decomposer.setOutlineSeparately(true);
				boolean[] isComplexArray = new boolean[1];
				try {
					Shape shape = decomposer.buildShape(isComplexArray);
					setShape(shape);
				} catch (AttributeException e) {
					ErrorMessage error =
						new ErrorMessage(
							"polygon should have at least 3 points",
							"invalid_attribute",
							new Object[] { "", "points", "polygon", getId()});
					getContext().reportError(error);
				}

				if (isComplexArray[0]) {
					// Polygon is complex
					ErrorMessage error =
						new ErrorMessage(
							"polygon should not be complex",
							"warning_possible_flaw",
							new Object[] { "points", "polygon", getId()});
					getContext().reportWarning(error);
				}
			}
		} else {
			// Report error if points attribute missing
			ErrorMessage error =
				new ErrorMessage(
					"Missing points in polygon element",
					"missing_required_attribute",
					new Object[] { "points", "polygon", getId()});
			getContext().reportError(error);
		}
	}

	/**
	 * The declared AttributeException is what lets the constructor catch that exception around
	 * buildShape and setShape.
	 */
	public void setShape(Shape shape) throws AttributeException {
		graphicsNode = shape;
	}

	/**
	 * Add the specified node as a child of this node
	 */
	public void addChild(BaseElement child) {
		super.addChild(child);
	}
}
