/*
 * Checks how ArgumentParser hands out tokens: a named argument takes the next token whatever it
 * looks like, an unnamed argument takes a free token, and unclaimed tokens stay unused.
 */
package com.evvodex.cmdline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ArgumentParserTest {

    @Test
    public void namedArgumentsTakeTheNextTokenAndExtrasAreLeftOver() {
        ArgumentParser ap = new ArgumentParser();
        NamedArgument out = new NamedArgument("o");
        NamedArgument log = new NamedArgument("logfile");
        MultiFlag help = new MultiFlag("help");
        UnnamedArgument input = new UnnamedArgument();
        ap.addArgument(out).addArgument(log).addArgument(help).addArgument(input);

        // -help is consumed as the value of -o. -logfile comes last and has no token to take, so
        // it ends up enabled with a null name.
        assertEquals(1, ap.parse(new String[] {"-o", "-help", "in.svg", "extra.svg", "-logfile"}));
        assertEquals("-help", out.getName());
        assertNull(help.getName());
        assertEquals("in.svg", input.getName());
        assertEquals("extra.svg", ap.unusedArguments().nextElement());
        assertTrue(log.isEnabled());
        assertNull(log.getName());
    }
}
