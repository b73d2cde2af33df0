package unnamed;

import java.awt.Color;
import java.text.ParseException;

/**
 * Settings that a transcoder reads: URI translations, the background color and polygon
 * splitting.
 */
public interface ConfigSource {
    public String translateUri(String uri);

    public Color getBackgroundColor() throws ParseException;

    public boolean isSplitPolygons();
}
