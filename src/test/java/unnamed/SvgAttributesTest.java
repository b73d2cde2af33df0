/*
 * Checks SvgAttributes.getDurationAttribute on clock values read from the dur attribute of a fresh
 * animate element.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class SvgAttributesTest {

    /**
     * A null value leaves dur unset.
     */
    private static int duration(String value) throws Exception {
        Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
            .createElement("animate");
        if (value != null) {
            e.setAttribute("dur", value);
        }
        return SvgAttributes.getDurationAttribute(e, "dur");
    }

    @Test
    public void readsEveryDurationForm() throws Exception {
        // An absent attribute reads as 0.
        assertEquals(0, duration(null));
        assertEquals(250, duration("250ms"));
        assertEquals(2500, duration("2.5s"));
        assertEquals(90000, duration("1.5min"));
        assertEquals(3600000, duration("1h"));
        // A bare number counts as seconds, so 12.5 gives 12500 ms.
        assertEquals(12500, duration("12.5"));
        // Two fields are minutes and seconds: 2 × 60000 + 30000 = 150000.
        assertEquals(150000, duration("2:30"));
        // Three fields are hours, minutes and seconds: 3600000 + 2 × 60000 + 3500 = 3723500 ms.
        assertEquals(3723500, duration("1:02:03.5"));
    }

    @Test
    public void reportsABadDurationWithItsNameAndValue() throws Exception {
        try {
            duration(" soon ");
            fail("a bad duration was accepted");
        } catch (AttributeException e) {
            assertEquals("dur", e.getName());
            // The value in the exception is trimmed: " soon " comes back as soon.
            assertEquals("soon", e.getValue());
        }
    }
}
