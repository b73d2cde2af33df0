/*
 * Reads an SVG element's fill and stroke colours into public fields. Each colour is looked up
 * first as an entry in the inline style attribute and then, only if still unfound, as a plain
 * attribute. The chosen text goes to ColorParser, and any ParseException becomes an
 * AttributeParseException carrying the attribute name and raw value.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;

import org.w3c.dom.Element;

public class ShapeStyle {

    public static final Color BLACK = Color.black;
    public static final Color DEFAULT_FILL = ShapeStyle.BLACK;

    /**
     * Stays black unless a fill value is found; stroke stays null when neither source gives one.
     */
    public Color fill = ShapeStyle.DEFAULT_FILL;
    public Color stroke = null;

    /**
     * Get all the style information
     */

    public ShapeStyle(Element element) throws AttributeParseException  {

	String styleValue = null;

	String fillAtt = null;
	String strokeAtt = null;

	// searching attributes at <style> attribute
	if ((styleValue = SvgAttributes.getAttributeValue(element, "style")) != null) {            

	    // fill attributes
	    fillAtt = SvgAttributes.getStyleValue(styleValue, ";", "fill");
            
	    // stroke attributes
	    strokeAtt = SvgAttributes.getStyleValue(styleValue, ";", "stroke");
	}
	// searching as normal attribute.

	if (fillAtt == null) {
	    // A style entry wins over the attribute, e.g. style="fill:red" with fill="blue" gives red;
	    // an empty attribute counts as missing.
	    fillAtt = SvgAttributes.getAttributeValue(element, "fill");
	}

	if (strokeAtt == null) {
	    strokeAtt = SvgAttributes.getAttributeValue(element, "stroke");
	}

	// stroke color
	if (strokeAtt != null) {
	    // Stroke is parsed before fill, so when both are invalid the exception names stroke.
	    try {
		stroke = ColorParser.parseColor(strokeAtt);
	    }
	    catch (ParseException e) {
		throw new AttributeParseException(e.getMessage(),
                                                  "stroke",
                                                  strokeAtt);
	    }
	}

	// fill color
	if (fillAtt != null) {
	    try {
		fill = ColorParser.parseColor(fillAtt);
	    }
	    catch (ParseException e) {
		throw new AttributeParseException(e.getMessage(),
                                                  "fill",
                                                  fillAtt);
	    }
	}
    }

    public Color getStroke() {
	return stroke;
    }
    public Color getFill() {
	return fill;
    }
}
