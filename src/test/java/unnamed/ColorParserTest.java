/*
 * Checks ColorParser.parseColor on each color syntax it accepts, and on malformed input, which
 * must raise ParseException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.text.ParseException;

import org.junit.Test;

public class ColorParserTest {

    @Test
    public void parsesEveryForm() throws ParseException {
        // Short hex doubles each digit, so abc gives AA BB CC. Surrounding spaces are ignored.
        assertEquals(new Color(0xAA, 0xBB, 0xCC), ColorParser.parseColor(" #abc "));
        assertEquals(new Color(0x12, 0x34, 0x56), ColorParser.parseColor("#123456"));
        assertEquals(new Color(1, 2, 3), ColorParser.parseColor("rgb(1, 2,3)"));
        // Percentages scale 255: 50% is 127.5, kept as 127.
        assertEquals(new Color(127, 255, 0), ColorParser.parseColor("rgb(50%,100%,0%)"));
        // Color names match regardless of case.
        assertEquals(new Color(255, 0, 0), ColorParser.parseColor("Red"));
        assertEquals(new Color(250, 128, 114), ColorParser.parseColor("salmon"));
        assertEquals(new Color(216, 191, 216), ColorParser.parseColor("thistle"));
        assertEquals(new Color(220, 220, 220), ColorParser.parseColor("gainsboro"));
        assertEquals(new Color(205, 133, 63), ColorParser.parseColor("peru"));
        // none means no color, and it returns null rather than throwing.
        assertNull(ColorParser.parseColor("none"));
    }

    @Test
    public void rejectsUnknownColors() {
        // A non-hex digit, an rgb with two components and an unknown name must each be rejected.
        for (String bad : new String[] {"#12345g", "rgb(1,2)", "blurple"}) {
            try {
                ColorParser.parseColor(bad);
                fail(bad + " was accepted");
            } catch (ParseException expected) {
            }
        }
    }
}
