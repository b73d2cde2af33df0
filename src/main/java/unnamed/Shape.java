/*
 * Base for drawable shapes, holding a position that starts at the origin and a visibility flag
 * that starts true. Each subclass supplies its own type code.
 */
package unnamed;

import java.io.Serializable;

/**
 *	Defines methods common to all SVG shapes.
 */
public abstract class Shape implements Displayable, Serializable {
	public int x, y;
	public boolean visible;
	
	public Shape() {
		x = 0;
		y = 0;
		visible = true;
	}
	public int getX() {
		return x;
	}
	public void setX(int value) {
		x = value;
	}
	
	public int getY() {
		return y;
	}
	public void setY(int value) {
		y = value;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean state) {
		visible = state;
	}
	public abstract byte getType();
}
