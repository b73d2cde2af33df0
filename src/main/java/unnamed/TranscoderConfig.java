/*
 * Answers transcoder settings from an unmodifiable view of a string-keyed property map. It covers
 * extension translations under the svgc.translateExtension prefix, the background colour under
 * svgc.bgColor, and a polygon-splitting flag read from three keys. The translation table is built
 * from the map on first use and kept after that.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TranscoderConfig implements ConfigSource {

    public Map attributes = null;
    public Map translations = null;

    public static final Color defaultBackground = Color.black;

    public TranscoderConfig(Map attributes) {
        this.attributes = Collections.unmodifiableMap(attributes);
    }

    @Override
    public String translateUri(String uri) {
        if (translations == null) {
            buildTranslations();
        }
        String ret = (String) translations.get(uri);

        if (ret == null) {
            ret = uri;
        }

        return ret;
    }

    private void buildTranslations() {
        String svgcTranslateExt = "svgc.translateExtension";
        translations = new HashMap();

        String key, name, value;
        Iterator it = attributes.keySet().iterator();
        // Skips the prefix and one separator character, so key "svgc.translateExtension.svg" with
        // value " png " maps "svg" to "png". Matching keys must be longer than the 23-character
        // prefix, and their values must be non-null strings.
        int idx0 = svgcTranslateExt.length() + 1;
        while (it.hasNext()) {
            key = (String) it.next();
            if (key.startsWith(svgcTranslateExt)) {
                name = key.substring(idx0).trim();
                value = (String) attributes.get(key);
                value = value.trim();
                translations.put(name, value);
            }
        }
    }

    @Override
    public Color getBackgroundColor() throws ParseException {
        Color colorOut = defaultBackground;
        // An unset colour means black. A value that ColorParser rejects throws ParseException to
        // the caller.
        String color = (String) attributes.get("svgc.bgColor");
        if (color != null) {
            colorOut = ColorParser.parseColor(color);
        }

        return colorOut;
    }

    @Override
    public boolean isSplitPolygons() {
        // Keys are checked in order, each case-insensitively against "true": splitpolygons=true
        // wins, otherwise nosplitpolygons=true forces false, otherwise svgc.splitpolygons decides.
        // Absent keys count as false.
        boolean ret = false;

        String value = (String) attributes.get("splitpolygons");
        if (value != null) {
            ret = value.compareToIgnoreCase("true") == 0;
        }

        if (ret) {
            return true;
        }

        value = (String) attributes.get("nosplitpolygons");
        if (value != null) {
            ret = value.compareToIgnoreCase("true") == 0;
        }

        if (ret) {
            return false;
        }

        value = (String) attributes.get("svgc.splitpolygons");
        if (value != null) {
            ret = value.compareToIgnoreCase("true") == 0;
        }

        return ret;
    }
}
