package unnamed;

import java.awt.Point;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Set of convenience methods to parse SVG attributes.
 *
 */

public class SvgAttributes {

    /**
     * Returns value of requested attribute, or null if
     * requested attributeNode is not defined.
     */

    public static String getAttributeValue(Element element, String attName) {

	// DOM getAttribute returns "" for an absent attribute, so an attribute present but empty is
	// also reported as null.
	String value = element.getAttribute(attName);

	// if attribute does not exist in element, return null.
	if ("".equals(value)) {
	    value = null;
	}
	return value;
    }

    /**
     * Returns the attribute value if it exists, otherwise returns <tt>defaultValue</tt>.
     * @param attName name of the attribute
     * @param defaultValue default value for the attribute
     */

    public static String getAttributeValueOrDefault(Element element, String attName, String defaultValue) {

	// Also falls back to defaultValue when the attribute is present but empty.
	String value = getAttributeValue(element, attName);

	if (value == null) {
	    value = defaultValue;
	}
	return value;
    }


    /**
     * Returns the Integer with attribute value; returns null
     * if the attribute is missing.
     */
	
    public static Integer getIntegerAttribute(Element element, String attName) throws AttributeException {

	String value = getAttributeValue(element, attName);

	Integer intValue = null;

	if (value != null) {
	    try {
		// Parsed as a float and rounded, so "2.5" gives 3, "-2.5" gives -2 and "1e2" gives 100.
		int attInt = Math.round(Float.parseFloat(value));
		intValue = new Integer(attInt);

	    }
	    catch (NumberFormatException e) {
		// Only a missing or empty attribute yields null; any unparsable text throws instead.
		throw new AttributeException(e.getMessage(),
                                             attName,
                                             value);
	    }
	}
	return intValue;
    }


    /**
     * Return the integer value of the attribute identified by
     * attName. If the attribute is missing, returns the
     * default value provided as parameter.
     *
     * @param attName The name of the attribute queried.
     * @param defValue The default value to return if the
     * attribute is missing.
     */

    public static int getIntAttribute(Element element, String attName, int defValue) 
	throws AttributeException {

	Integer intValue = getIntegerAttribute(element, attName);
	int value = defValue;

	if (intValue != null) {
	    value = intValue.intValue();
	}
	return value;
    }



    /**
     * Returns value relative to queried style atribute or
     * null if it isn't defined.
     *
     * @param styleAttribute A String representing the value
     * of an SVG style attributeNode
     *
     * @param splitString A delimiter used to split the
     * multiple attributes in the style string
     *
     * @param styleAttName Name of the style attributeNode queried
     *
     */
	
    public static String getStyleValue(String styleAttribute, String splitString,
                                       String styleAttName) {

	// The whole style string is lowercased before matching. styleAttName is matched
	// case-sensitively, so it should be given in lowercase. The returned value is lowercased too.
	String value = null;
	// style attributeNode lowercased
	String lcStyleAtt = styleAttribute.toLowerCase().trim();

	// if there is no style attributeNode, just return.
	if (lcStyleAtt == null) {
	    return null;
	}

	// separating style attributeNode values
	StringTokenizer st =
	    new StringTokenizer(lcStyleAtt, splitString, false);
	    
	// iterating through values
	while (st.hasMoreTokens()) {
	    // Only the token is trimmed, so the value keeps spaces after the colon. For "fill:
	    // Red;stroke:blue" with ";", "fill" gives " red".
	    String token = st.nextToken().trim();
	    int position = token.indexOf(':');
	    // An entry without a colon, such as the blank one in "fill:red; ;", names nothing.
	    if (position < 0) {
		continue;
	    }
	    String name = token.substring(0,
                                          position);

	    // if this is the queried attributeNode, return.
	    if (name.equals(styleAttName.trim())) {

		value  = token.substring(position+1);
		// The first matching entry wins; later duplicates are ignored.
		break;
	    }
	}
	return value;
    }



    /**
     * Parse the points string and returns an array of Points
     * representing the coordinates
     *
     * @param pointsString String with coordinates to be parsed.
     */

    public static Point[] parsePoints(String pointsString) throws AttributeException {

	Vector points = new Vector();
 
	// Spaces and commas both separate numbers, and runs of them count as one. "10,20 30.6,40"
	// gives (10,20) and (31,40). An empty string gives an empty array.
	StringTokenizer st = new StringTokenizer(pointsString, " ,", false);
    
	while (st.hasMoreTokens()) {
	    // Tokens are consumed in pairs as x then y. An x without its y throws.
	    String xString = st.nextToken();
	    if (!st.hasMoreTokens()) {
		throw new AttributeException("Odd number of coordinates",
                                             "points",
                                             pointsString);
	    }
	    String yString = st.nextToken();

	    int x = 0;
	    int y = 0;

	    try {
		x = Math.round(Float.parseFloat(xString));
	    }
	    catch (NumberFormatException e) {
 
		throw new AttributeException(e.getMessage(),
                                             "points",
                                             xString);
	    }

	    try {
		y = Math.round(Float.parseFloat(yString));
	    }
	    catch (NumberFormatException e) {

		throw new AttributeException(e.getMessage(),
                                             "points",
                                             yString);
	    }

	    points.addElement(new Point(x, y));
	}

	Point [] point = new Point[points.size()];
	points.copyInto(point); 
	return point;
    }


    /**
     * Returns the values of the translate() transform of the
     * element's transform attribute.
     *
     * @param element The element whose transform
     * attributeNode is to be parsed.
     */

    public static Point getTranslate(Element element) throws AttributeException {

	String translateString = getAttributeValue(element, "transform");	

	// A missing or empty transform means no offset, (0,0).
	Point translate = new Point(0, 0);

	if (translateString != null) {

	    translateString = translateString.trim();
	    // Only a transform starting with "translate" is accepted. Any other non-empty transform
	    // throws.
	    if (translateString.startsWith("translate")) {

		// Both parentheses must be there, '(' first.
		if (translateString.indexOf('(') < 0
		    || translateString.indexOf(')') < translateString.indexOf('(')) {
		    throw new AttributeException("Must be translate(tx, ty)",
                                                 "transform",
                                                 translateString);
		}
		String translateAtt =
		    translateString.substring(translateString.indexOf('(')+1,
                                              translateString.indexOf(')')).trim();

		// The text between the first '(' and the first ')' is parsed, so "translate(5, 7)" gives
		// (5,7).
		translate = parseTranslate(translateAtt);
	    }
	    else {
		throw new AttributeException("Must be translate",
                                             "transform",
                                             translateString);
	    }
	}
	return translate;
    }


    /**
     * Parses and returns a translate attributeNode into a Point object.
     *
     * @param translateString the value of translate attributeNode to be
     * parsed.
     */

    public static Point parseTranslate(String translateString) throws AttributeException {

	// Stays null when the string holds no tokens.
	Point translate = null;
	StringTokenizer st = new StringTokenizer(translateString, ", ");
	if (st.hasMoreTokens()) {
	    // at least one value to translate must be present
	    translate = new Point(0, 0);

	    String value = st.nextToken();

	    try {
		translate.x = Math.round(Float.parseFloat(value));
	    }
	    catch (NumberFormatException e) {
		throw new AttributeException(e.getMessage(),
                                             "transform",
                                             value);
	    }

	    // A single value leaves y at 0, matching translate(tx). Tokens after the second are
	    // ignored.
	    if (st.hasMoreTokens()) {
		value = st.nextToken();

		try {
		    translate.y = Math.round(Float.parseFloat(value));
		}
		catch (NumberFormatException e) {
		    throw new AttributeException(e.getMessage(),
                                                 "transform",
                                                 value);
		}
	    }
	}
	return translate;
    }




    /**
     * Return the duration in milliseconds of the attribute identified by
     * attName. If the attribute is missing, returns 0.
     *
     * @param attName The name of the attribute queried.
     */

    public static int getDurationAttribute(Element element, String attName) throws AttributeException {

	int duration = 0;
	String value = getAttributeValue(element, attName);

	if (value != null) {

	    value = value.trim();

	    StringTokenizer st = new StringTokenizer(value, ":");

	    // <number>ms: milliseconds
        
	    try {
		if (st.countTokens() == 1) {
		    // "ms" must be tested before "s", since "250ms" also ends with "s". Milliseconds use
		    // Integer.parseInt, so "2.5ms" throws.
		    if (value.endsWith("ms")) {
			duration =
			    Integer.parseInt(value.substring(0, value.length()-2));
		    }
		    else if (value.endsWith("min")) {
			// "1.5min" gives 1.5 * 60 * 1000 = 90000.
			duration =
			    (int)(Float.parseFloat(value.substring(0, value.length()-3)) * 60 * 1000);
		    }
		    else if (value.endsWith("h")) {

			duration =
			    (int)(Float.parseFloat(value.substring(0, value.length()-1)) * 60 * 60 * 1000);
		    }
		    else if (value.endsWith("s")) {

			duration =
			    (int)(Float.parseFloat(value.substring(0, value.length()-1)) * 1000);
		    }
		    else {

			// in seconds as "12.5"
			duration = (int)(Float.parseFloat(value) * 1000);
		    }
		}

		// h:min:s
		else if (st.countTokens() == 3) {

		    // Hours and minutes must be integers. "1:02:03.5" gives ((1*60+2)*60+3.5)*1000 =
		    // 3723500.
		    duration =
			(int)(((Integer.parseInt(st.nextToken()) * 60 +
			      Integer.parseInt(st.nextToken())) * 60 +
			      Float.parseFloat(st.nextToken())) * 1000.0F);
		}

		// min:s
		else if (st.countTokens() == 2) {

		    // "2:30" gives (2*60+30)*1000 = 150000.
		    duration =
			(int)((Integer.parseInt(st.nextToken()) * 60 +
			      Float.parseFloat(st.nextToken())) * 1000.0F);
		}
	    }

	    catch (Exception e) {
		// Catches every parse failure, including bad suffix text, and reports it against attName
		// with the trimmed value.
		throw new AttributeException(e.getMessage(),
                                             attName,
                                             value);
	    }
	}
	return duration;
    }



    /**
     * Returns referred id or null if no xlink:href attribute exists.
     */

    public static String getXlinkHref(Element element) {

	// Looked up by the qualified name "xlink:href", not by namespace.
	String refer = getAttributeValue(element, "xlink:href");

	// eliminate white spaces around id.
	if (refer != null) {
	    refer = refer.trim();
	}
	return refer;
    }



    /**
     * create a hashtable of node attribute names and their node values
     * using the attributes of node.
     */

    public static Hashtable getAttributesMap(Node node) {

	Hashtable attributeMap = new Hashtable();	
	NamedNodeMap attMap = node.getAttributes();

	// Keys are qualified node names, so prefixed attributes such as "xlink:href" keep their
	// prefix.
	for (int i=0; i<attMap.getLength();++i) {
	    Node attNode = attMap.item(i);
	    attributeMap.put(attNode.getNodeName(),
                             attNode.getNodeValue());
	}

	return attributeMap;
    }



    /**
     * Determines if the element is visible.
     *
     * @param element SVG element
     * @return true if the element is visible
     */

    public static final boolean isVisible(Element element) throws AttributeException {

	boolean visDetected = true;
	String visible = getAttributeValue(element, "visibility");

	if (visible != null) {
	    // white spaces removal
	    visible = visible.trim();

	    // The match is exact and case-sensitive after trimming. Only "hidden" and "visible" are
	    // accepted; "collapse" throws.
	    if ("hidden".equals(visible)) {
		visDetected = false;
	    }
	    else if (!("visible".equals(visible))) {
		throw new AttributeException("invalid value",
                                             "visibility",
                                             visible);
	    }
	}
	return visDetected;
    }


    /**
     * Returns the value of the last text child of the element,
     * or null if it has none.
     */
    
    public static final String getTextContent(Element element) {

	// getting element text children
	NodeList children = element.getChildNodes();

	String text = null;

	if (children != null) {
	    for (int i=0; i<children.getLength(); i++) {
		Node child = children.item(i);
		if (child.getNodeType() == Node.TEXT_NODE) {

		    // Each text child overwrites the previous one, so the last one wins, even if it is
		    // whitespace only. CDATA sections are not TEXT_NODE and are skipped.
		    text = child.getNodeValue();
		}
	    }
	}
	return text;
    }
}
