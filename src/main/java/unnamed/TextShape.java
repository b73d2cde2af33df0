package unnamed;

import java.awt.Color;

/**
 * <p>Title: TextShape</p>
 *
 * <p>Description: Defines a SVG text shape that can be used to draw on the canvas.
 *  The text data is in a single or double byte string that is encoded in Shift JIS.
 *  All double byte codes are big endian (high byte first, followed by the low byte).</p>
 *
 */
public class TextShape extends Shape {
	public static final Color DEFAULT_COLOR = Color.black;
	public byte[] data;
	public Color color;
	public int alignment;
	public int fontSize;
	public int fontFamily;
	public int fontStyle;
	public int fontWeight;
	
	/**
	 * <p>Description: Creates a text shape with the default color and flags.</p>
	 */
	public TextShape(byte[] text)
	{
		// Codes here must be in the accepted sets of their setters or the constructor throws;
		// 1879048704 is the code TextElement maps to medium.
		setData(text);
		setColor(DEFAULT_COLOR);
		setFontWeight(-1);
		setAlignment(1895825408);
		setFontSize(1879048704);
		setFontFamily(1880096768);
		setFontStyle(0);
	}
	
	public TextShape(byte[] text, int x, int y, Color color) {
		// The color given replaces the default and may be null.
		this(text);
		setX(x);
		setY(y);
		setColor(color);
	}

	public byte[] getData() {
		return data;
	}
	
	public void setData(byte[] text) {
		// The array is stored as given, not copied, so later changes by the caller show through.
		if(text != null) {
			data = text;
		}else{
			throw new NullPointerException("null value. (36)");
		}
	}
	
	public Color getColor() {
		return color;
	}
	
	/**
	 * <p>Description: Determines the color.</p>
	 */
	public void setColor(Color color) {
		this.color = color;
	}
	
	/**
	 * <p>Description: Determines the text alignment flag.</p>
	 * @throws IllegalArgumentException if alignment value not valid type.
	 */
	public void setAlignment(int align) throws IllegalArgumentException {
		// Only these three codes are accepted; any other throws and leaves the previous alignment.
		switch (align){
		case 1895825408:
		case 1912602624:
		case 1929379840:
			alignment = align;
			break;
		default:
			throw new IllegalArgumentException(align + " is not valid. (37)");
		}
	}
	
	/**
	 * <p>Description: Determines the text size.  There are 3 sizes possible:
	 *                 small, medium, and large.</p>
	 * @throws IllegalArgumentException if size value not valid.
	 */
	public void setFontSize(int size) throws IllegalArgumentException {
		switch (size) {
		case 1879048448:
		case 1879048704:
		case 1879048960:
			fontSize = size;
			break;
		default:
			throw new IllegalArgumentException(size + " is not valid. (38)");
		}
	}
	
	/**
	 * <p>Description: Determines the family of text font to be applied to text.</p>
	 * @throws IllegalArgumentException if font value not valid.
	 */
	public void setFontFamily(int fontFamily) throws IllegalArgumentException {
		// Any code outside these four throws and leaves the previous family.
		switch (fontFamily) {
		case 1880096768:
		case 1880162304:
		case 1880227840:
		case 1880293376:
			this.fontFamily = fontFamily;
			break;
		default:
			throw new IllegalArgumentException(fontFamily + " is not valid. (39)");
		}
	}
	
	/**
	 * <p>Description: Determines the style.</p>
	 * @throws IllegalArgumentException if style value is not valid.
	 */
	public void setFontStyle(int fontStyle) throws IllegalArgumentException {
		switch (fontStyle) {
		case 0:
		case 1:
			this.fontStyle = fontStyle;
			break;
		default:
			throw new IllegalArgumentException(fontStyle + " is not valid. (40)");
		}
	}
	
	/**
	 * <p>Description: Bitwise ORs all of the style flags together.</p>
	 * @return int the style flags.
	 */
	public int getFlags(){
		// Color and fontWeight are not part of the flags.
		return alignment | fontFamily | fontSize | fontStyle;
	}
	
	/**
	 * <p>Description: Determines the font weight.</p>
	 * @param fontWeight
	 */
	public void setFontWeight(int fontWeight) {
		this.fontWeight = fontWeight;
	}
	
	public byte getType() {
		return 30;
	}
	
}
