package unnamed;

import java.awt.Color;

/**
 * <p>Title: ColoredShape</p>
 *
 * <p>Description: Shape that has a stroke or fill color</p>
 *
 */
public abstract class ColoredShape extends Shape{
	
	public Color strokeColor, fillColor;
	
	public Color getStrokeColor() {
		return strokeColor;
	}
	public void setStrokeColor(Color strokeColor) {
		this.strokeColor = strokeColor;
	}
	
	public Color getFillColor() {
		return fillColor;
	}
	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}
	
	public boolean hasStrokeColor() {
		return (strokeColor != null);
	}
	public boolean hasFillColor() {
		return (fillColor != null);
	}
	
	/**
	 * Never returns false: a shape with neither color throws IllegalArgumentException instead. A
	 * null color counts as absent.
	 */
	public boolean validate(String objName) {
		if (!hasFillColor() && !hasStrokeColor()) {
			//Must have fill or stroke attribute.  However, we don't know if we are
			//reading a path, line, rectangle, ellipse, or what.
			throw new IllegalArgumentException("Either stroke color or fill color must be specified. (26)");
		}
		
		return true;
	}
}
