/*
 * Compiles a one-rectangle document in memory through SvgTranscoder with empty settings and
 * collects only the reported errors, to check that coordinates must fit the signed 16-bit range.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class DocumentWriterTest {

    private final List<ErrorMessage> errors = new ArrayList<ErrorMessage>();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void compile(String x) {
        SvgTranscoder st = new SvgTranscoder();
        st.setTranslator(new TranscoderConfig(new Properties()));
        // Messages and warnings are dropped. Errors are kept so that their key and arguments can
        // be checked.
        st.addErrorListener(new Visitor() {
            public void reportMessage(ErrorMessage e) { }
            public void reportWarning(ErrorMessage e) { }
            public void reportError(ErrorMessage e) { errors.add(e); }
        });
        String svg = "<svg width=\"100\" height=\"100\"><rect x=\"" + x
            + "\" width=\"5\" height=\"5\"/></svg>";
        // The stream is shared between compiles, so output from an earlier run is cleared first.
        out.reset();
        st.transcode(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), out);
    }

    @Test
    public void coordinatesMustFitSignedShorts() {
        // -32768 is the smallest signed short and compiles, and the first output byte is 0xD3.
        compile("-32768");
        assertEquals(0xD3, out.toByteArray()[0] & 0xFF);
        assertEquals(0, errors.size());
        try {
            // 32768 is one past 32767, so transcode throws.
            compile("32768");
            fail("a coordinate past 32767 was written");
        } catch (TranscoderException expected) {
        }
        // Nothing is written when a value is out of range.
        assertEquals(0, out.size());
        assertEquals(1, errors.size());
        assertEquals("streamValueError", errors.get(0).getKey());
        // The arguments are min, max and the rejected value, in the order ParseErrorException
        // takes them.
        assertArrayEquals(new Object[] {-32768, 32767, 32768}, errors.get(0).getArguments());
    }
}
