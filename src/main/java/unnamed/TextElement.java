package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	Converts a SVG text element and sub elements into a TextShape object
 */
public class TextElement extends BaseElement {
	public TextElement(Element element, TranscoderContext context) {
		super(element, context);

		ElementFoundException eff = new ElementFoundException("text", getId());
		getContext().reportInfo(eff);

		int x = 0;
		int y = 0;
		boolean visible = true;
		int fontSize = 12;

		//Get attributes
		try {
			// All four reads share one try block, so the first failing attribute leaves it and
			// every later one at its default; values read before it are kept.
			x = SvgAttributes.getIntAttribute(element, "x", 0);
			y = SvgAttributes.getIntAttribute(element, "y", 0);
			visible = SvgAttributes.isVisible(element);
			
			SvgAttributes.getAttributeValue(element, "font-family");
			SvgAttributes.getAttributeValue(element, "font-style");
			SvgAttributes.getAttributeValue(element, "font-weight");
			fontSize = SvgAttributes.getIntAttribute(element, "font-size", fontSize);
		} catch (AttributeException e) {
			getContext().reportInvalidAttribute("text", getId(), e);
		}
		
		//Get encoded text
		byte[] data = encodeText(element);
		
		
		// Stroke falls back to fill, then to black, because TextShape takes one color.
		Color strokeColor = Color.black;
		Color fillColor = null;
		
		//parse fill and stroke colors
		try {
			ShapeStyle styles = new ShapeStyle(element);
			strokeColor = styles.getStroke();
			fillColor = styles.getFill();
		} catch (AttributeParseException e) {
			ErrorMessage msg = new ErrorMessage(e.getMessage(), "invalid_attribute",
				new Object[]{e.getValue(), e.getName(), "text", getId()});
			getContext().reportError(msg);
		}
		
		if (strokeColor == null) { 
			strokeColor = fillColor;
			if (strokeColor == null) {
				strokeColor = Color.black;
			}
		}

		TextShape textShape = new TextShape(data, x, y, strokeColor);
			
		try {
			setFontSize(textShape, fontSize);
		} catch (AttributeException e) {
			getContext().reportInvalidAttribute("text", getId(), e);
		}

		graphicsNode = textShape;
		graphicsNode.setVisible(visible);
	}
	public void addChild(BaseElement child) {
		super.addChild(child);
	}

	/**
	 * Concatenates text and pict children in document order: text as Shift-JIS bytes, pict as a
	 * two-byte code. Whitespace-only text nodes produce no bytes.
	 */
	public byte[] encodeText(Node node) {
		ByteArrayOutputStream baos = null;
		
		if (node.getChildNodes() != null) {
			baos = new ByteArrayOutputStream();
			
			//NOTE: This list must be in the exact order of the text nodes in the 
			//original text element.
			NodeList list = node.getChildNodes();
			int length = list.getLength();
			Node n = null;
			Node lastNode = null;
			
			for (int i=0; i<length; i++) {
				n = list.item(i);
				if ((n.getNodeType() == Node.TEXT_NODE) || isPict(n)) {
				
					String text = null;
					StringBuffer sb = null;
					//If <pict> element, get the char code from the text node in that element.
					//We should never have more than one text node in a <pict></pict> element,
					//so we return the value from the first text node.
					if(isPict(n)) {
						text = getTextContent(n);
					} else {
						text = n.getNodeValue();
					}
					
					// Default delimiters are space, tab, newline, carriage return and form feed,
					// so "  a \n  b " collapses to "a b" with no leading or trailing space.
					StringTokenizer st = new StringTokenizer(text);
					
					//Collapse the white space of text nodes to single spaces.
					while(st.hasMoreTokens()) {
						String temp = st.nextToken();
					
						if (sb == null) {
							sb = new StringBuffer( temp.trim() );
						} else {
							sb.append(" ").append(temp);
						}
					}
								
					//Write the string bytes encoded in Shift-JIS
					if (sb != null) {
						String collapsedText = sb.toString();
						
						// Between two text nodes a single space is always written; next to a pict
						// it depends on whitespace at the shared edge.
						if (needsSpace(lastNode, n)) baos.write(' ');
						
						if (isPict(n)) {
							//A pict element holds a decimal char code, written as two bytes, high byte first
				
							int charCode = Integer.parseInt(collapsedText);
							// Example: "33088" is 0x8140, written as 0x81 then 0x40. Bits above 16
							// are dropped; a non-numeric code throws NumberFormatException.
							int byte1 = (charCode & 0xFF00) >> 8;
							int byte2 = charCode & 0x00FF;
							baos.write(byte1);
							baos.write(byte2);
						} else {
						
							byte[] encodedBytes = null;
								
							try {
								//Get the chars in Shift-JIS encoding 
								encodedBytes = collapsedText.getBytes("SJIS");
								baos.write(encodedBytes);
							} catch (UnsupportedEncodingException e) {
								throw new RuntimeException(e.getMessage());
							} catch (IOException f) {
								throw new RuntimeException(f.getMessage());
							}	
						}
						// Only nodes that wrote bytes become the previous node for the spacing
						// check.
						lastNode = n;		
					}
				}	
			}
				
			try {
				baos.close();
			} catch (IOException f) {
				throw new RuntimeException();
			}
		}

		return baos.toByteArray();
	

	}

	/**
	 * Maps pixel size to three codes: 1 to 12 is small, 13 to 14 medium, above 14 large; below 1
	 * throws. Every conversion is reported as a warning.
	 */
	private void setFontSize(TextShape text, int fontSize)
		throws AttributeException
	{
		String str="";
		
		if (fontSize < 1) {
			throw new AttributeException("Font size less than one", "font-size", ""+fontSize);
		} else if (fontSize <= 12) {
			text.setFontSize(1879048448);
			str = "small";
		} else if (fontSize <= 14) {
			text.setFontSize(1879048704);
			str = "medium";
		} else {
			text.setFontSize(1879048960);
			str = "large";
		}
		ErrorMessage msg = new ErrorMessage("Text size of "+fontSize+" has been converted to "+str, "font_size_attribute", new Object[]{""+fontSize, "font-size", "text", getId(), str});
		getContext().reportWarning(msg);
	}

	/**
	 * Returns "" when the node has no text child.
	 */
	private String getTextContent(Node n) {
		String text = "";	
		
		NodeList list = n.getChildNodes();
		int length = list.getLength();
		for (int i=0; i<length; i++) {
			if (list.item(i).getNodeType() == Node.TEXT_NODE) {
				text = list.item(i).getNodeValue();
				break;
			}
		}
						
		return text;
	}
	
	/**
	 *	Indicates whether a space is needed between two neighbouring nodes when
	 *	one of them is a pict node.
	 *	@param n1 The first node
	 *	@param n2 The second node
	 *	@return False if there is no previous node, or if the text next to the
	 *			pict node does not start or end with whitespace; true otherwise
	 */
	 private boolean needsSpace(Node n1, Node n2) {
		 // The check reads the raw, uncollapsed text, so whitespace dropped by collapsing still
		 // counts; no previous node means no leading space.
		 if (n1 == null) return false;
		
		String str = null;
		if (isPict(n1)) {
			if (isPict(n2)) str = getTextContent(n2);
			else str = n2.getNodeValue();
			if (!Character.isWhitespace(str.charAt(0))) return false;
		} else if (isPict(n2)) {
			if (isPict(n1)) str = getTextContent(n1);
			else str = n1.getNodeValue();
			if (!Character.isWhitespace(str.charAt(str.length()-1))) return false;
		}		
		return true;
	}
	private boolean isPict(Node n) {
		return "pict".equals(n.getNodeName());
	}
}
