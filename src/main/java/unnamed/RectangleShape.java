/*
 * Rectangle with a non-negative size and fill and stroke colors. Its constructors fail with
 * IllegalArgumentException when a dimension is negative or when both colors are null.
 */
package unnamed;

import java.awt.Color;

/**
 *	Defines a SVG rectangle shape that can be used to draw on the canvas.
 */

public class RectangleShape extends ColoredShape {
	public int width, height;
	public RectangleShape(int width, int height, Color fill, Color stroke, boolean visible) 
		throws IllegalArgumentException 
	{
		setWidth(width);
		setHeight(height);
		setFillColor(fill);
		setStrokeColor(stroke);
		setVisible(visible);
		// Runs after both colors are set so that the check sees them. When both are null it
		// throws, and the rectangle is never returned.
		validate("Rectangle");
	}
	
	public RectangleShape(int left, int top, int width, int height, Color fill, Color stroke, boolean visible) 
		throws IllegalArgumentException 
	{
		// The position is set only after validation passes. When validation succeeds and this
		// constructor is not used, x and y stay at 0 from Shape.
		this(width, height, fill, stroke, visible);
		setX(left);
		setY(top);
	}
	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) throws IllegalArgumentException {
		if (width >= 0) this.width = width;
		else throw new IllegalArgumentException("width must be >= 0. (27)");
	}
	
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) throws IllegalArgumentException {
		if (height >= 0) this.height = height;
		else throw new IllegalArgumentException("height must be >= 0. (28)");
	}
	
	public byte getType() {
		return 10;
	}

}
