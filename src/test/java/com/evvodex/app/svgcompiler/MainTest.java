/*
 * Drives the compiler end to end. Each test writes SVG input and sometimes settings files into a
 * temporary folder, runs Main through svgc in a separate JVM, then checks the exit code, the
 * captured standard output and error, and the bytes of the compiled .pme files. svgc reads both
 * captures into a Run before returning, because the next run overwrites stdout.txt and stderr.txt.
 * Captures and outputs are read as ISO-8859-1, so each byte becomes one char and byte values can
 * be matched as string escapes.
 */
package com.evvodex.app.svgcompiler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test runs Main in a child JVM, as a user would, in a temporary folder.
 */
public class MainTest {

    /**
     * Each test gets a fresh folder, so files one test leaves behind, settings files in
     * particular, cannot reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Opening tag shared by the test documents: it declares the xlink prefix their xlink:href
     * attributes use and fixes a 200 by 200 canvas.
     */
    private static final String SVG_OPEN =
        "<svg width=\"200\" height=\"200\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">";

    /**
     * Result of one child run: its exit code and everything it wrote to standard output and
     * standard error.
     */
    static class Run {
        int code;
        String out;
        String err;
    }

    /**
     * Runs the compiler with args as a user would, and blocks until the child exits.
     */
    private Run svgc(String... args) throws Exception {
        File dir = tmp.getRoot();
        // The classpath is the location Main was loaded from, so the child runs the same compiled
        // classes as the test.
        String classes = new File(Main.class.getProtectionDomain().getCodeSource().getLocation()
            .toURI()).getPath();
        // Uses the java launcher of the running JRE. user.home points at the temporary folder, so
        // any settings the compiler looks up there come from the test and not from the real home.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Duser.home=" + dir, "-cp", classes, Main.class.getName()));
        cmd.addAll(Arrays.asList(args));
        File out = new File(dir, "stdout.txt");
        File err = new File(dir, "stderr.txt");
        // The working directory is the temporary folder, so relative names such as drawing.svg or
        // -o given.bin resolve there, and outputs land beside the inputs.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectOutput(out).redirectError(err)
            .start();
        Run r = new Run();
        // The captures are read only after waitFor returns, so they are complete.
        r.code = p.waitFor();
        r.out = read(out);
        r.err = read(err);
        return r;
    }

    /**
     * Writes text as UTF-8 into the temporary folder and replaces any earlier file of that name.
     */
    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * ISO-8859-1 maps each byte 0 to 255 to the char of the same value, so binary output survives
     * as a string: byte 0xC0 becomes char U+00C0.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
    }

    /**
     * Asserts that the compiled file exists and begins with the expected header bytes, then
     * returns its content for further byte searches.
     */
    private String pme(String name) throws Exception {
        File f = new File(tmp.getRoot(), name);
        assertTrue(name + " was not written", f.exists());
        String s = read(f);
        assertTrue(s.startsWith("\u00D3PME"));
        return s;
    }

    /**
     * A static drawing with a title and description, basic shapes, a path of two closed subpaths,
     * text holding a pict code, an image, a translated group whose style has an empty declaration,
     * and a switchGroup.
     */
    private static final String DRAWING = "<?xml version=\"1.0\"?>\n"
        + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" "
        + "\"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n"
        + SVG_OPEN
        + "<title>Test title</title><desc>Test description</desc>"
        + "<rect id=\"r\" x=\"1\" y=\"2\" width=\"30\" height=\"40\" fill=\"red\"/>"
        + "<line x1=\"0\" y1=\"0\" x2=\"10\" y2=\"10\" stroke=\"blue\"/>"
        + "<polyline points=\"0,0 5,5 10,0\" stroke=\"green\"/>"
        + "<polygon points=\"0,0 20,0 20,20\" fill=\"yellow\"/>"
        + "<path d=\"M 1 1 L 20 1 L 20 20 z M 30 30 L 40 30 L 40 40 z\" fill=\"black\"/>"
        + "<text x=\"5\" y=\"150\">Hello<pict>33088</pict></text>"
        + "<image x=\"0\" y=\"0\" xlink:href=\"pic.png\"/>"
        + "<g transform=\"translate(20,30)\"><rect width=\"5\" height=\"5\" "
        + "style=\"fill:blue; ;\"/></g>"
        + "<switchGroup currentChild=\"1\"><rect width=\"5\" height=\"5\"/>"
        + "<rect width=\"6\" height=\"6\"/></switchGroup></svg>";

    @Test
    public void compilesStaticDrawing() throws Exception {
        write("drawing.svg", DRAWING);
        // Without -logfile, the messages level prints per-element reports such as Found <polygon>
        // to stdout.
        Run r = svgc("-errorlevel", "messages", "drawing.svg");
        // Standard error is the assertion message, so a failing run shows what the child printed.
        assertEquals(r.err, 0, r.code);
        assertTrue(r.out, r.out.contains("Found <polygon> element"));
        assertTrue(r.out, r.out.contains("Compilation complete."));
        String s = pme("drawing.pme");
        assertTrue(s.contains("Test title"));
        assertTrue(s.contains("Test description"));
        // The pict code 33088 is 0x8140, so it is expected as the two bytes 0x81 0x40 right after
        // Hello.
        assertTrue(s.contains("Hello\u0081\u0040"));
        // flag byte after the type byte: visible and filled (0xC0), not stroked (0xA0)
        assertTrue(s.contains("\n\u00C0"));
        assertFalse(s.contains("\n\u00A0"));
        // The \n above is byte 0x0A matched as a type byte, not a line break. This check matches
        // type byte 0x14 followed by the same flag.
        assertTrue(s.contains("\u0014\u00C0"));
    }

    @Test
    public void namesOutputFiles() throws Exception {
        write("drawing.svg", DRAWING);
        write("drawing2.mvg", DRAWING);
        write("notes.txt", DRAWING);
        // -o names the output exactly, and no default drawing.pme appears beside it.
        assertEquals(0, svgc("-o", "given.bin", "drawing.svg").code);
        // A .mvg extension is replaced by .pme, just as .svg is.
        assertEquals(0, svgc("drawing2.mvg").code);
        // An unrecognized extension is kept and .pme is appended, giving notes.txt.pme.
        assertEquals(0, svgc("notes.txt").code);
        pme("given.bin");
        assertFalse(new File(tmp.getRoot(), "drawing.pme").exists());
        pme("drawing2.pme");
        pme("notes.txt.pme");
    }

    @Test
    public void compilesAnimations() throws Exception {
        // Valid animations: keyed values, from/to/by, a begin on another animation's end,
        // transforms with and without keyTimes, and a reference to #later, which is defined after
        // the animate that targets it.
        write("anim.svg", SVG_OPEN
            + "<rect id=\"box\" x=\"10\" y=\"10\" width=\"50\" height=\"20\" fill=\"red\"/>"
            + "<animate id=\"mx\" xlink:href=\"#box\" attributeName=\"x\" values=\"0;50;100\" "
            + "keyTimes=\"0;0.5;1\" dur=\"2s\" begin=\"1s\"/>"
            + "<animate xlink:href=\"#box\" attributeName=\"y\" from=\"0\" to=\"100\" by=\"50\" "
            + "dur=\"1s\"/>"
            + "<animate xlink:href=\"#box\" attributeName=\"fill\" values=\"red;blue\" dur=\"2s\" "
            + "begin=\"mx.end\"/>"
            + "<animateTransform xlink:href=\"#box\" attributeName=\"transform\" "
            + "values=\"0,0;10,10;20,0\" keyTimes=\"0;0.5;1\" dur=\"2s\"/>"
            + "<g><animate xlink:href=\"#later\" attributeName=\"visibility\" "
            + "values=\"visible;hidden\" dur=\"1s\"/></g>"
            + "<g><rect id=\"later\" width=\"5\" height=\"5\"/></g>"
            + "<animateTransform xlink:href=\"#box\" attributeName=\"transform\" "
            + "values=\"0,0;10,10;20,0\" dur=\"2s\"/></svg>");
        // At errors level a clean compile prints nothing at all.
        Run r = svgc("-errorlevel", "errors", "anim.svg");
        assertEquals(0, r.code);
        assertEquals("", r.out);
        pme("anim.pme");

        // Each animation here breaks a rule. The compile must report the errors and still not
        // fail.
        write("bad.svg", SVG_OPEN + "<rect id=\"box\" width=\"50\" height=\"20\"/>"
            + "<animate xlink:href=\"#box\" values=\"0;1\" dur=\"1s\"/>"
            + "<animate xlink:href=\"#box\" attributeName=\"x\" dur=\"1s\"/>"
            + "<animate xlink:href=\"#box\" attributeName=\"fill\" dur=\"1s\"/>"
            + "<animate xlink:href=\"#box\" attributeName=\"visibility\" dur=\"1s\"/>"
            + "<animate xlink:href=\"#box\" attributeName=\"x\" values=\"0;1;2\" "
            + "keyTimes=\"0;0.6;0.5\" dur=\"1s\"/>"
            + "<animate xlink:href=\"#box\" attributeName=\"y\" values=\"0;1;2\" "
            + "keyTimes=\"0;1\" dur=\"1s\"/>"
            + "<animate xlink:href=\"#box\" attributeName=\"visibility\" values=\"hidden\" "
            + "dur=\"1s\"/>"
            + "<animate xlink:href=\"#box\" attributeName=\"x\" values=\"0;1\" dur=\"1s\" "
            + "begin=\"box\"/>"
            + "<animateTransform xlink:href=\"#box\" attributeName=\"transform\" "
            + "values=\"0,0;1,1\" dur=\"1s\" repeatCount=\"2.5\" begin=\"box\"/></svg>");
        r = svgc("-errorlevel", "errors", "bad.svg");
        assertFalse(r.out, r.out.contains("Compilation failed"));
        assertTrue(r.out, r.out.contains("Missing required attribute attributeName"));
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // occurrences even at the very end: "aXbX" gives a, b and an empty piece, so 2. The x,
        // fill and visibility animates without values account for the 3.
        assertEquals(r.out, 3, r.out.split("Missing required attribute values", -1).length - 1);
        // These keyTimes have three entries, like their values, yet are rejected as a value. The
        // 0;1 keyTimes below fail instead on their count against three values.
        assertTrue(r.out, r.out.contains("Invalid value \"0;0.6;0.5\" of attribute keyTimes"));
        assertTrue(r.out, r.out.contains("keyTimes of <animate> element '' must have 3 entries"));
        assertTrue(r.out, r.out.contains("must have 1 entries"));
        assertTrue(r.out, r.out.contains("Invalid value \"2.5\" of attribute repeatCount"));
        // A bare begin such as box has no .event part, so both the animate and the
        // animateTransform report it as unsupported.
        assertEquals(r.out, 2, r.out.split("Unsupported begin rule", -1).length - 1);
    }

    @Test
    public void compilesLinksHotspotsAndAudio() throws Exception {
        // Hotspots on btn through the focusin, focusout and activate events of audioclip,
        // audiostop and loadScene, plus one external link and one link to an animation.
        write("inter.svg", SVG_OPEN
            + "<rect id=\"btn\" width=\"50\" height=\"20\" fill=\"red\"/>"
            + "<rect id=\"box\" x=\"80\" width=\"50\" height=\"20\" fill=\"blue\"/>"
            + "<animate id=\"mx\" xlink:href=\"#box\" attributeName=\"x\" values=\"0;50\" "
            + "dur=\"1s\"/>"
            + "<a xlink:href=\"http://example.com/page\"><rect width=\"9\" height=\"9\"/></a>"
            + "<a xlink:href=\"#mx\"><rect width=\"8\" height=\"8\"/></a>"
            + "<audioclip xlink:href=\"sound.mid\" begin=\"btn.focusin\"/>"
            + "<audiostop begin=\"btn.focusout\"/>"
            + "<loadScene xlink:href=\"next.pme\" begin=\"btn.activate\"/></svg>");
        // The same three elements with a bare begin of btn, which has no event.
        write("bad.svg", SVG_OPEN + "<audioclip xlink:href=\"sound.mid\" begin=\"btn\"/>"
            + "<audiostop begin=\"btn\"/><loadScene xlink:href=\"next.pme\" begin=\"btn\"/></svg>");
        // Each element reports its own error, and the compile still completes.
        Run bad = svgc("-errorlevel", "errors", "bad.svg");
        assertFalse(bad.out, bad.out.contains("Compilation failed"));
        assertEquals(bad.out, 3, bad.out.split("Unsupported begin rule", -1).length - 1);
        Run r = svgc("-errorlevel", "errors", "inter.svg");
        assertEquals(0, r.code);
        // At this level nothing is printed, including the loadScene's external-reference warning.
        assertEquals("", r.out);
        String s = pme("inter.pme");
        // Link targets and referenced file names are stored as literal strings in the output.
        assertTrue(s.contains("http://example.com/page"));
        assertTrue(s.contains("sound.mid"));
        assertTrue(s.contains("next.pme"));
    }

    @Test
    public void splitsLargePolygonsOnlyWhenAsked() throws Exception {
        // Twenty zigzag points alternating between y 0 and 10 (0,0 10,10 20,0 up to 190,10),
        // closed by 190,50 and 0,50, give a 22-corner contour that is not convex.
        StringBuilder pts = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            pts.append(i * 10).append(',').append(i % 2 == 0 ? 0 : 10).append(' ');
        }
        pts.append("190,50 0,50");
        write("poly.svg", SVG_OPEN + "<polygon points=\"" + pts + "\" fill=\"red\"/></svg>");
        // Explicit flags with no settings file yet. svgc.properties is written only afterwards, so
        // it cannot affect these two runs.
        assertEquals(0, svgc("-nosplitpolygons", "-o", "whole.pme", "poly.svg").code);
        assertEquals(0, svgc("-splitpolygons", "-o", "split.pme", "poly.svg").code);
        write("svgc.properties", "svgc.splitpolygons=true\n");
        assertEquals(0, svgc("-o", "setting.pme", "poly.svg").code);
        String whole = pme("whole.pme");
        // Splitting writes more data than one whole polygon does.
        assertTrue(whole.length() < pme("split.pme").length());
        // The setting alone yields byte for byte the same file as the -splitpolygons flag.
        assertEquals(pme("split.pme"), pme("setting.pme"));
    }

    @Test
    public void appliesSettingsFiles() throws Exception {
        write("img.svg", SVG_OPEN + "<image x=\"1\" y=\"1\" xlink:href=\"pic.png\"/></svg>");
        // Maps png hrefs to gif and sets the background color.
        write("svgc.properties",
            "svgc.translateExtension.png=gif\nsvgc.bgColor=#123456\n");
        Run r = svgc("img.svg");
        // The translation is announced at the default report level.
        assertTrue(r.out, r.out.contains("translated to pic.gif"));
        String s = pme("img.pme");
        assertTrue(s.contains("pic.gif"));
        // Background #123456 appears as its three color bytes 0x12 0x34 0x56.
        assertTrue(s.contains("\u0012\u0034\u0056"));
        // A file given with -p overrides the png mapping of svgc.properties, and its output
        // overwrites img.pme.
        write("over.properties", "svgc.translateExtension.png=jpg\n");
        assertEquals(0, svgc("-p", "over.properties", "img.svg").code);
        assertTrue(pme("img.pme").contains("pic.jpg"));
    }

    @Test
    public void reportsByLevelAndToLogFile() throws Exception {
        write("drawing.svg", DRAWING);
        // The drawing has no errors, so at errors level nothing is printed.
        Run errors = svgc("-errorlevel", "errors", "drawing.svg");
        assertEquals("", errors.out);
        // The default level shows warnings but not messages.
        Run warnings = svgc("drawing.svg");
        assertTrue(warnings.out.contains("Warning:"));
        assertFalse(warnings.out.contains("Message:"));
        // With a log file, general messages such as the version still reach stdout, while
        // per-element Found reports go only to the log.
        Run messages = svgc("-errorlevel", "messages", "-logfile", "log.txt", "drawing.svg");
        assertTrue(messages.out.contains("Message: SVG compiler version 85"));
        assertFalse(messages.out.contains("Found <rect>"));
        assertTrue(read(new File(tmp.getRoot(), "log.txt")).contains("Found <rect> element"));

        // Three separate errors: a negative width, a path in which 10-20 is rejected, and points
        // with an odd number of coordinates.
        write("bad.svg", SVG_OPEN + "<rect id=\"r\" width=\"-5\" height=\"5\"/>"
            + "<path id=\"p\" d=\"M 0 0 L 10-20\"/><polyline id=\"q\" points=\"0,0 5\"/></svg>");
        Run bad = svgc("bad.svg");
        // Errors in the input still exit with code 0, but no output file is written.
        assertEquals(0, bad.code);
        assertTrue(bad.out, bad.out.contains("Error: Invalid value \"-5\" of attribute width"));
        assertTrue(bad.out, bad.out.contains("\"10-20\" of attribute d in <path> element 'p'"));
        assertTrue(bad.out, bad.out.contains("\"0,0 5\" of attribute points in <polyline>"));
        assertFalse(new File(tmp.getRoot(), "bad.pme").exists());
    }

    @Test
    public void printsUsageAndExitsWithItsCodes() throws Exception {
        // Running with no arguments is not a failure: the usage text goes to stderr and the exit
        // code is 0.
        Run none = svgc();
        assertEquals(0, none.code);
        assertTrue(none.err.contains("Usage:"));
        // -help takes precedence over a given input and prints the option list.
        Run help = svgc("-help", "x.svg");
        assertEquals(0, help.code);
        assertTrue(help.err.contains("-errorlevel"));
        Run version = svgc("-version");
        assertEquals(0, version.code);
        assertEquals("SVG compiler version 85", version.out.trim());

        write("drawing.svg", DRAWING);
        // Exit codes: 3 for more than one input, 1 for a missing input, 2 for an unwritable output
        // path, 4 for a missing -p file.
        assertEquals(3, svgc("drawing.svg", "other.svg").code);
        assertEquals(1, svgc("missing.svg").code);
        assertEquals(2, svgc("-o", "no/such/dir/out.pme", "drawing.svg").code);
        Run prop = svgc("-p", "missing.properties", "drawing.svg");
        assertEquals(4, prop.code);
        // The missing settings file is named on stdout.
        assertTrue(prop.out.contains("missing.properties"));
        // None of these runs, including those given the valid drawing.svg, left a .pme file
        // behind.
        assertArrayEquals(new String[0], tmp.getRoot().list((d, n) -> n.endsWith(".pme")));
    }
}
