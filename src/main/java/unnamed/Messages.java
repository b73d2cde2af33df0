/*
 * Looks up localized strings in the "message" resource bundle. The bundle and the default locale
 * are loaded on first use and cached in static fields. A key missing from the bundle comes back as
 * the key followed by a space. getFormattedString reuses one shared MessageFormat and replaces its
 * pattern on every call.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

    public static ResourceBundle bundle = null;
    public static Locale locale;
    public static MessageFormat mf;

    public static Locale getLocale() {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    public static String getString(String key) {
        String s = null;
        try {
            if (bundle == null) {
                bundle = ResourceBundle.getBundle("message", getLocale());
            }
            s = bundle.getString(key);
        } catch (MissingResourceException ex) {
            s = key + " ";
        }
        return s;
    }

    public static String getFormattedString(
            String key, Object[] arguments) {
        String s = null;
        // The bundle is loaded outside the try block here, so a missing bundle throws
        // MissingResourceException instead of falling back to the key.
        if (bundle == null) {
            bundle = ResourceBundle.getBundle("message", getLocale());
        }
        if (mf == null) {
            mf = new MessageFormat("");
        }
        try {
            s = bundle.getString(key);
            mf.applyPattern(s);
            s = mf.format(arguments);
        } catch (MissingResourceException ex) {
            s = key + " ";
        }
        return s;
    }
}
