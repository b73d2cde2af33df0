/*
 * Builds a RectangleShape from a rect element's position, size, visibility and stroke and fill
 * style, reporting to the context that the element was found and any bad attributes. Invalid
 * values fall back to defaults so that a shape is still produced, but each reported error marks
 * the transcode as fatal.
 */
package unnamed;

import java.awt.Color;

import org.w3c.dom.Element;

public class RectElement extends BaseElement {

    public RectElement(Element elem, TranscoderContext ctx) {
        super(elem, ctx);
        ElementFoundException efe = new ElementFoundException("rect", getId());
        getContext().reportInfo(efe);

        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        boolean visible = true;
        // Attributes are read in order. If one fails, those read before it keep their parsed
        // values, and the rest keep the defaults above: 0 and visible.
        try {
            x = SvgAttributes.getIntAttribute(elem, "x", 0);
            y = SvgAttributes.getIntAttribute(elem, "y", 0);
            width = SvgAttributes.getIntAttribute(elem, "width", 0);
            height = SvgAttributes.getIntAttribute(elem, "height", 0);
            visible = SvgAttributes.isVisible(elem);
        } catch (AttributeException ex) {
            // Use default values
            getContext().reportInvalidAttribute("rect", getId(), ex);
        }

        // Negative sizes are reported and clamped. For example, width="-5" reports "-5" as the
        // width of this rect, and the shape is then built with width 0.
        if (width < 0) {
            ErrorMessage msg = new ErrorMessage("invalid_attribute",
                    "invalid_attribute", new Object[]{
                        width + "", "width", "rect", getId()
                    });
            getContext().reportError(msg);
            width = 0;
        }
        if (height < 0) {
            ErrorMessage msg = new ErrorMessage("invalid_attribute",
                    "invalid_attribute", new Object[]{
                        height + "", "height", "rect", getId()
                    });
            getContext().reportError(msg);
            height = 0;
        }

        // Stroke defaults to black and fill to none (null). A style parse error keeps whichever of
        // these was not yet replaced.
        Color sc = Color.black;
        Color fc = null;
        try {
            ShapeStyle lineStyle = new ShapeStyle(elem);

            sc = lineStyle.getStroke();
            fc = lineStyle.getFill();
        } catch (AttributeParseException ex) {
            ErrorMessage msg = new ErrorMessage(ex.getMessage(),
                    "invalid_attribute", new Object[]{
                        ex.getValue(), ex.getName(), "rect", getId()
                    });
            getContext().reportError(msg);
        }
        graphicsNode = new RectangleShape(x, y, width, height, fc, sc, visible);
    }

    @Override
    public void addChild(BaseElement element) {
        super.addChild(element);
    }
}
