/*
 * Checks that TextElement encodes its text as Shift_JIS, collapses whitespace and writes pict
 * codes as two raw bytes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.w3c.dom.Element;

public class TextElementTest {

    @Test
    public void encodesShiftJisTextAndPictCodes() throws Exception {
        // Leading and trailing whitespace is dropped and the inner run of space and newline
        // becomes one space, while the space before B is kept.
        String svg = "<text>  \u65E5\u672C \n A<pict>33088</pict> B </text>";
        Element e = new XmlParser(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)))
            .parse();
        TextShape shape = (TextShape) new TextElement(e, new TranscoderContext()).getGraphicsNode();

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write("\u65E5\u672C A".getBytes("SJIS"));
        // 33088 is 0x8140, written high byte first.
        expected.write(new byte[] {(byte) 0x81, 0x40, ' ', 'B'});
        assertArrayEquals(expected.toByteArray(), shape.getData());
    }
}
