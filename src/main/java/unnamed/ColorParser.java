/*
 * Turns SVG and CSS color strings into java.awt.Color values through the single static method
 * parseColor. It trims the input, then picks a branch by prefix: a leading '#' is read as six- or
 * three-digit hex, a leading "rgb" as three integer or percentage components, and anything else is
 * looked up by lowercase name in a shared table. The name table is built lazily on the first name
 * lookup and is then kept in a public static field for all later calls. Most malformed input is
 * reported as ParseException, while the name "none" yields null instead of a color.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 *	A collection of static methods that provide common methods for parsing
 *	SVG color attributes (RGB, CMYK, color names)
 */
public class ColorParser {
	/**
	 * Stays null until parseColor first reaches the name branch, which fills it through
	 * initColorNames. Keys are all lowercase names and values are Color objects, so lookups must
	 * lowercase their input first. Because the field is public, anything put here later is also
	 * found by name lookups.
	 */
	public static Hashtable colorNames = null;
	
	/**
	 *	Builds a hashtable of known named CSS color values.
	 */
	private static void initColorNames() {
		// parseColor only calls this while the table is null, so it is built once and not rebuilt
		// by later lookups.
		colorNames = new Hashtable();
		
		colorNames.put("aliceblue", 				new Color(240,248,255));
		colorNames.put("antiquewhite", 				new Color(250,235,215));
		colorNames.put("aqua", 						new Color(  0,255,255));
		colorNames.put("aquamarine", 				new Color(127,255,212));
		colorNames.put("azure", 					new Color(240,255,255));
		colorNames.put("beige", 					new Color(245,245,220));
		colorNames.put("bisque", 					new Color(255,228,196));
		colorNames.put("black", 					new Color(  0,  0,  0));
		colorNames.put("blanchedalmond", 			new Color(255,235,205));
		colorNames.put("blue", 						new Color(  0,  0,255));
		colorNames.put("blueviolet", 				new Color(138, 43,226));
		colorNames.put("brown", 					new Color(165, 42, 42));
		colorNames.put("burlywood", 				new Color(222,184,135));
		colorNames.put("cadetblue", 				new Color( 95,158,160));
		colorNames.put("chartreuse", 				new Color(127,255,  0));
		colorNames.put("chocolate", 				new Color(210,105, 30));
		colorNames.put("coral", 					new Color(255,127, 80));
		colorNames.put("cornflowerblue", 			new Color(100,149,237));
		colorNames.put("cornsilk", 					new Color(255,248,220));
		colorNames.put("crimson", 					new Color(220, 20, 60));
		// Several names share one value, such as cyan with aqua and magenta with fuchsia, so both
		// spellings give an equal Color.
		colorNames.put("cyan", 						new Color(  0,255,255));
		colorNames.put("darkblue", 					new Color(  0,  0,139));
		colorNames.put("darkcyan", 					new Color(  0,139,139));
		colorNames.put("darkgoldenrod", 			new Color(184,134, 11));
		colorNames.put("darkgray", 					new Color(169,169,169));
		colorNames.put("darkgreen", 				new Color(  0,100,  0));
		// Both the "gray" and "grey" spellings are stored for each shade, so either form of the
		// name is found.
		colorNames.put("darkgrey", 					new Color(169,169,169));
		colorNames.put("darkkhaki", 				new Color(189,183,107));
		colorNames.put("darkmagenta", 				new Color(139,  0,139));
		colorNames.put("darkolivegreen", 			new Color( 85,107, 47));
		colorNames.put("darkorange", 				new Color(255,140,  0));
		colorNames.put("darkorchid", 				new Color(153, 50,204));
		colorNames.put("darkred", 					new Color(139,  0,  0));
		colorNames.put("darksalmon", 				new Color(233,150,122));
		colorNames.put("darkseagreen", 				new Color(143,188,143));
		colorNames.put("darkslateblue", 			new Color( 72, 61,139));
		colorNames.put("darkslategray", 			new Color( 47, 79, 79));
		colorNames.put("darkslategrey", 			new Color( 47, 79, 79));
		colorNames.put("darkturquoise", 			new Color(  0,206,209));
		colorNames.put("darkviolet", 				new Color(148,  0,211));
		colorNames.put("deeppink", 					new Color(255, 20,147));
		colorNames.put("deepskyblue", 				new Color(  0,191,255));
		colorNames.put("dimgray", 					new Color(105,105,105));
		colorNames.put("dimgrey", 					new Color(105,105,105));
		colorNames.put("dodgerblue", 				new Color( 30,144,255));
		colorNames.put("firebrick", 				new Color(178, 34, 34));
		colorNames.put("floralwhite", 				new Color(255,250,240));
		colorNames.put("forestgreen", 				new Color( 34,139, 34));
		colorNames.put("fuchsia", 					new Color(255,  0,255));
		colorNames.put("gainsboro", 				new Color(220,220,220));
		colorNames.put("ghostwhite", 				new Color(248,248,255));
		colorNames.put("gold", 						new Color(255,215,  0));
		colorNames.put("goldenrod", 				new Color(218,165, 32));
		colorNames.put("gray", 						new Color(128,128,128));
		colorNames.put("green", 					new Color(  0,128,  0));
		colorNames.put("greenyellow", 				new Color(173,255, 47));
		colorNames.put("grey", 						new Color(128,128,128));
		colorNames.put("honeydew", 					new Color(240,255,240));
		colorNames.put("hotpink", 					new Color(255,105,180));
		colorNames.put("indianred", 				new Color(205, 92, 92));
		colorNames.put("indigo", 					new Color( 75,  0,130));
		colorNames.put("ivory", 					new Color(255,255,240));
		colorNames.put("khaki", 					new Color(240,230,140));
		colorNames.put("lavender", 					new Color(230,230,250));
		colorNames.put("lavenderblush", 			new Color(255,240,245));
		colorNames.put("lawngreen", 				new Color(124,252,  0));
		colorNames.put("lemonchiffon", 				new Color(255,250,205));
		colorNames.put("lightblue", 				new Color(173,216,230));
		colorNames.put("lightcoral", 				new Color(240,128,128));
		colorNames.put("lightcyan", 				new Color(224,255,255));
		colorNames.put("lightgoldenrodyellow", 		new Color(250,250,210));
		colorNames.put("lightgray", 				new Color(211,211,211));
		colorNames.put("lightgreen", 				new Color(144,238,144));
		colorNames.put("lightgrey", 				new Color(211,211,211));
		colorNames.put("lightpink", 				new Color(255,182,193));
		colorNames.put("lightsalmon", 				new Color(255,160,122));
		colorNames.put("lightseagreen", 			new Color( 32,178,170));
		colorNames.put("lightskyblue", 				new Color(135,206,250));
		colorNames.put("lightslategray", 			new Color(119,136,153));
		colorNames.put("lightslategrey", 			new Color(119,136,153));
		colorNames.put("lightsteelblue", 			new Color(176,196,222));
		colorNames.put("lightyellow", 				new Color(255,255,224));
		colorNames.put("lime", 						new Color(  0,255,  0));
		colorNames.put("limegreen", 				new Color( 50,205, 50));
		colorNames.put("linen", 					new Color(250,240,230));
		colorNames.put("magenta", 					new Color(255,  0,255));
		colorNames.put("maroon", 					new Color(128,  0,  0));
		colorNames.put("mediumaquamarine", 			new Color(102,205,170));
		colorNames.put("mediumblue", 				new Color(  0,  0,205));
		colorNames.put("mediumorchid", 				new Color(186, 85,211));
		colorNames.put("mediumpurple", 				new Color(147,112,219));
		colorNames.put("mediumseagreen", 			new Color( 60,179,113));
		colorNames.put("mediumslateblue", 			new Color(123,104,238));
		colorNames.put("mediumspringgreen", 		new Color(  0,250,154));
		colorNames.put("mediumturquoise", 			new Color( 72,209,204));
		colorNames.put("mediumvioletred", 			new Color(199, 21,133));
		colorNames.put("midnightblue", 				new Color( 25, 25,112));
		colorNames.put("mintcream", 				new Color(245,255,250));
		colorNames.put("mistyrose", 				new Color(255,228,225));
		colorNames.put("moccasin", 					new Color(255,228,181));
		colorNames.put("navajowhite", 				new Color(255,222,173));
		colorNames.put("navy", 						new Color(  0,  0,128));
		colorNames.put("oldlace", 					new Color(253,245,230));
		colorNames.put("olive", 					new Color(128,128,  0));
		colorNames.put("olivedrab", 				new Color(107,142, 35));
		colorNames.put("orange", 					new Color(255,165,  0));
		colorNames.put("orangered", 				new Color(255, 69,  0));
		colorNames.put("orchid", 					new Color(218,112,214));
		colorNames.put("palegoldenrod", 			new Color(238,232,170));
		colorNames.put("palegreen", 				new Color(152,251,152));
		colorNames.put("paleturquoise", 			new Color(175,238,238));
		colorNames.put("palevioletred", 			new Color(219,112,147));
		colorNames.put("papayawhip", 				new Color(255,239,213));
		colorNames.put("peachpuff", 				new Color(255,218,185));
		colorNames.put("peru", 						new Color(205,133, 63));
		colorNames.put("pink", 						new Color(255,192,203));
		colorNames.put("plum", 						new Color(221,160,221));
		colorNames.put("powderblue", 				new Color(176,224,230));
		colorNames.put("purple", 					new Color(128,  0,128));
		colorNames.put("red", 						new Color(255,  0,  0));
		colorNames.put("rosybrown", 				new Color(188,143,143));
		colorNames.put("royalblue", 				new Color( 65,105,225));
		colorNames.put("saddlebrown", 				new Color(139, 69, 19));
		colorNames.put("salmon", 					new Color(250,128,114));
		colorNames.put("sandybrown", 				new Color(244,164, 96));
		colorNames.put("seagreen", 					new Color( 46,139, 87));
		colorNames.put("seashell", 					new Color(255,245,238));
		colorNames.put("sienna", 					new Color(160, 82, 45));
		colorNames.put("silver", 					new Color(192,192,192));
		colorNames.put("skyblue", 					new Color(135,206,235));
		colorNames.put("slateblue", 				new Color(106, 90,205));
		colorNames.put("slategray", 				new Color(112,128,144));
		colorNames.put("slategrey", 				new Color(112,128,144));
		colorNames.put("snow", 						new Color(255,250,250));
		colorNames.put("springgreen", 				new Color(  0,255,127));
		colorNames.put("steelblue", 				new Color( 70,130,180));
		colorNames.put("tan", 						new Color(210,180,140));
		colorNames.put("teal", 						new Color(  0,128,128));
		colorNames.put("thistle", 					new Color(216,191,216));
		colorNames.put("tomato", 					new Color(255, 99, 71));
		colorNames.put("turquoise", 				new Color( 64,224,208));
		colorNames.put("violet", 					new Color(238,130,238));
		colorNames.put("wheat", 					new Color(245,222,179));
		colorNames.put("white", 					new Color(255,255,255));
		colorNames.put("whitesmoke", 				new Color(245,245,245));
		colorNames.put("yellow", 					new Color(255,255,  0));
		colorNames.put("yellowgreen", 				new Color(154,205, 50));
	}
	
	
	/**
	 *	Parses a known format of a color string and returns a Java.awt.Color object
	 *	@param value The string representation of the color value
	 *	@exception ParseException 
	 */
	public static Color parseColor(String value) throws ParseException {
		
		// Stays null only when the input is exactly "none" in the name branch; every other branch
		// either assigns a Color or throws.
		Color retval = null;
		// Surrounding whitespace is ignored in every branch, so " #fff " is read like "#fff". A
		// null value throws NullPointerException here before any parsing.
		value = value.trim();
		
		// True only when '#' is the first character. Hex text that does not start with '#' falls
		// through to the rgb check and then to the name lookup.
		if (value.indexOf('#') == 0) {
			//Parse color hex code
			if (value.length() == 7) {
				
				//Parse #rrggbb
				try {
					// Color.decode reads the '#' prefix as hex, so "#ff8000" gives red 255, green
					// 128, blue 0. A digit outside 0-9 and a-f makes it throw
					// NumberFormatException, which is turned into a ParseException.
					retval = Color.decode(value);
				} catch (NumberFormatException e) {
					// The offset passed to ParseException is always 0; the failing text is carried
					// only in the message.
					throw new ParseException("Could not determine valid #rrggbb color from: " + value, 0);
				}
					
			} else if (value.length() == 4) {
				
				//Expand the short #rgb form to #rrggbb
				StringBuffer sb = new StringBuffer(value);
				// Each short digit is doubled by inserting a copy beside it. Tracing "#abc":
				// inserting at 1 gives "#aabc", inserting at 3 gives "#aabbc", and inserting at 6
				// gives "#aabbcc".
				sb.insert(1, value.charAt(1));
				// The insert positions are 1, 3 and 6 because each earlier insert shifts the later
				// characters one place to the right.
				sb.insert(3, value.charAt(2));
				// This index is one past the end of the six-character buffer, so the copy is
				// appended as the final character.
				sb.insert(6, value.charAt(3));
					
				// The expanded six-digit string goes through the same Color.decode call as the
				// long form.
				try {
					// Decoding the copy in sb keeps the original value unchanged for the error
					// message below.
					retval = Color.decode(sb.toString());
				} catch (NumberFormatException e) {
					throw new ParseException("Could not determine valid #cymk color from: " + value, 0);
				}
			}
			
		} else if (value.indexOf("rgb") == 0) {
			//Parse rgb(r, g, b) and CSS-extended rgb(r%, g%, b%)
			String components = value.substring(value.indexOf('(')+1, value.indexOf(')'));
			// Every comma and every space is a separate delimiter, and runs of them collapse, so
			// "rgb(10, 20 ,30)" and "rgb(10 20 30)" both give three tokens. Tokens after the third
			// are ignored.
			StringTokenizer st = new StringTokenizer(components, ", ", false);

			// These start empty only so they are definitely assigned; if fewer than three tokens
			// exist, the catch below throws before they are read.
			String rStr = "";
			String gStr = "";
			String bStr = "";
			
			// The three tokens must be read in this order because red, green and blue are taken by
			// position.
			try {
				rStr = st.nextToken();
				gStr = st.nextToken();
				bStr = st.nextToken();
			} catch (NoSuchElementException e) {
				// Reached when the parentheses hold fewer than three components, for example
				// "rgb(10, 20)".
				throw new ParseException("Could not determine valid rgb() color from: " + value, 0);
			}
		
			//Handle normal rgb(hhh, hhh, hhh)
			int red = 0;
			// A component without '%' must be a plain integer, or Integer.parseInt throws
			// NumberFormatException. With '%', the percentage is scaled to 0..255 and truncated:
			// "50%" gives 127, "100%" gives 255.
			if (rStr.indexOf('%') == -1) red = Integer.parseInt(rStr);			
			else red = (int)(255 * Float.parseFloat(rStr.substring(0, rStr.indexOf('%')))/100F);
			
			// Green follows the same rule as red: a plain integer, or a percentage scaled to
			// 0..255 and truncated.
			int green = 0;
			if (gStr.indexOf('%') == -1) green = Integer.parseInt(gStr);
			else green = (int)(255 * Float.parseFloat(gStr.substring(0, gStr.indexOf('%')))/100F);
			
			// Blue follows the same rule as red and green. A token such as "1.5" without '%' makes
			// Integer.parseInt throw NumberFormatException, which is not turned into a
			// ParseException.
			int blue = 0;
			if (bStr.indexOf('%') == -1) blue = Integer.parseInt(bStr); 
			else blue = (int)(255 * Float.parseFloat(bStr.substring(0, bStr.indexOf('%')))/100F);
			
			// The Color constructor throws IllegalArgumentException when a component falls outside
			// 0..255, for example "rgb(300,0,0)" or "120%", which scales to 306.
			retval = new Color(red, green, blue);
			
			
		} else {
			//Use the master table to find a color match
			if (colorNames == null) initColorNames();
			// The key is lowercased, so "Red" and "RED" both find the entry for "red".
			retval = (Color)colorNames.get( value.trim().toLowerCase() );
			
			// An unknown name throws unless the trimmed input is exactly "none", in which case
			// null is returned as the color.
			if (retval == null && !"none".equals(value)) {
				//But, "none" is an exception that appears in SVG files (and it's not an rgb).
				
				throw new ParseException("Could not determine find color named: " + value, 0);
			}
		}
		
		// Returns null for "none" as well as for a '#' value whose length is neither 4 nor 7.
		return retval;
	}
}
