/*
 * Translates SVG tag names into the integer ids that the transcoder's element factory switches on.
 * Two tables are built lazily on the first lookup: a name-to-id map, and a reverse array from id
 * to name. Names are matched exactly, case included, and a name not in the map yields UNKNOWN.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Maps tag names to the integer ids below. The ids are not in declaration order.
 */
public class ElementTypes {

    /**
     * Ids run from 0 to 37 with no gaps, and the reverse array built in initTables relies on that.
     */
    public static final int UNKNOWN = 0;
    public static final int ANIMATE_COLOR = 1;
    public static final int ANIMATE_MOTION = 2;
    public static final int ANIMATE_TRANSFORM = 3;
    public static final int ANIMATE = 4;
    public static final int AUDIO_CLIP = 33;
    public static final int AUDIO_STOP = 34;
    public static final int A = 5;
    public static final int CIRCLE = 6;
    public static final int CURSOR = 7;
    public static final int DEFS = 8;
    public static final int DESC = 9;
    public static final int ELLIPSE = 10;
    public static final int FILTER = 11;
    public static final int FONT = 12;
    public static final int G = 13;
    public static final int IMAGE = 14;
    public static final int LINE = 15;
    public static final int LOAD_SCENE = 36;
    public static final int MARKER = 16;
    public static final int PATH = 17;
    public static final int POLYGON = 18;
    public static final int POLYLINE = 19;
    public static final int RECT = 20;
    public static final int SCRIPT = 21;
    public static final int SET = 22;
    public static final int SVG = 23;
    public static final int SWITCH = 24;
    public static final int SWITCH_GROUP = 35;
    public static final int SYMBOL = 25;
    public static final int TEXTPATH = 26;
    public static final int TEXT = 27;
    public static final int TITLE = 28;
    public static final int TREF = 29;
    public static final int TSPAN = 30;
    public static final int USE = 31;
    public static final int VIEW = 32;
    public static final int PICT = 37;
    
    /**
     * Both tables stay null until the first getTypeId call.
     */
    public static HashMap typeByName = null;
    public static String[] nameByType = null;
    
    /**
     * Builds the tables on the first call. A name missing from the map returns UNKNOWN (0), so
     * "Rect" with a capital letter gives 0 rather than RECT.
     */
    public static int getTypeId(String tag) {
        if (typeByName == null) {
            initTables();
        }
        
        Integer type = (Integer) typeByName.get(tag);
        if (type == null) {
            return UNKNOWN;
        }
        
        return type.intValue();
    }
    
    /**
     * Must list every id exactly once for the reverse array to be filled correctly.
     */
    private static void initTables() {
        typeByName = new HashMap();
        typeByName.put("unknown", new Integer(UNKNOWN));
        typeByName.put("animateColor", new Integer(ANIMATE_COLOR));
        typeByName.put("animateMotion", new Integer(ANIMATE_MOTION));
        typeByName.put("animateTransform", new Integer(ANIMATE_TRANSFORM));
        typeByName.put("animate", new Integer(ANIMATE));
        typeByName.put("audioclip", new Integer(AUDIO_CLIP));
        typeByName.put("audiostop", new Integer(AUDIO_STOP));
        typeByName.put("a", new Integer(A));
        typeByName.put("circle", new Integer(CIRCLE));
        typeByName.put("cursor", new Integer(CURSOR));
        typeByName.put("defs", new Integer(DEFS));
        typeByName.put("desc", new Integer(DESC));
        typeByName.put("ellipse", new Integer(ELLIPSE));
        typeByName.put("filter", new Integer(FILTER));
        typeByName.put("font", new Integer(FONT));
        typeByName.put("g", new Integer(G));
        typeByName.put("image", new Integer(IMAGE));
        typeByName.put("line", new Integer(LINE));
        typeByName.put("loadScene", new Integer(LOAD_SCENE));
        typeByName.put("marker", new Integer(MARKER));
        typeByName.put("path", new Integer(PATH));
        typeByName.put("polygon", new Integer(POLYGON));
        typeByName.put("polyline", new Integer(POLYLINE));
        typeByName.put("rect", new Integer(RECT));
        typeByName.put("script", new Integer(SCRIPT));
        typeByName.put("set", new Integer(SET));
        typeByName.put("svg", new Integer(SVG));
        typeByName.put("switch", new Integer(SWITCH));
        typeByName.put("switchGroup", new Integer(SWITCH_GROUP));
        typeByName.put("symbol", new Integer(SYMBOL));
        typeByName.put("textpath", new Integer(TEXTPATH));
        typeByName.put("text", new Integer(TEXT));
        typeByName.put("title", new Integer(TITLE));
        typeByName.put("tref", new Integer(TREF));
        typeByName.put("tspan", new Integer(TSPAN));
        typeByName.put("use", new Integer(USE));
        typeByName.put("view", new Integer(VIEW));
        typeByName.put("pict", new Integer(PICT));
        
        // Retrieve name by type Id
        Iterator it = typeByName.keySet().iterator();
        // The array is sized by the number of names and indexed by id, so it only fits while the
        // ids are exactly 0 to size-1. With the 38 names here, the largest id, PICT = 37, lands in
        // the last slot; an id above that range would throw ArrayIndexOutOfBoundsException.
        nameByType = new String[typeByName.size()];
        String name = null;
        Integer type = null;
        // HashMap iteration order is unspecified, but each name is stored at the index of its own
        // id, so the order does not matter.
        while (it.hasNext()) {
            name = (String)it.next();
            type = (Integer) typeByName.get(name);
            nameByType[type.intValue()] = name;
        }
    }
}
