/*
 * Turns an SVG path element into a PolyShape. The constructor takes stroke and fill from the style
 * and stores the d text in pathData. It then calls parsePoints, which splits that text at command
 * letters and passes each letter with its argument text to parseCommand. Each recognized command
 * adds its numbers as rounded (x, y) pairs to one shared Vector, so curves and arcs become plain
 * points after a warning. Failures are reported to the context rather than thrown, and a path
 * without d or without points gets no graphics node.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

public class PathElement extends BaseElement
{
    /**
     * Raw d text, read by parsePoints and by the error messages, so it must be set before
     * parsePoints runs.
     */
    public String pathData;
    
    
    public PathElement(Element domElement, TranscoderContext context)
    {
        super(domElement, context);
        ElementFoundException eFoundE = new ElementFoundException("path",
            getId());
        getContext().reportInfo(eFoundE);
        
        // Black stroke and no fill are used if the style cannot be read; if only getFill throws,
        // the stroke already read is kept.
        Color stroke = Color.black;
        Color fill = null;
        
        
        try
        {
            ShapeStyle style = new ShapeStyle(domElement);
            stroke = style.getStroke();
            fill = style.getFill();
        }
        catch (AttributeParseException e)
        {
            ErrorMessage eN = new ErrorMessage(e.getMessage(),
                "invalid_attribute",
                new Object[] { e.getValue(), e.getName(), "path", getId() });
            getContext().reportError(eN);
        }
        
        
        pathData = SvgAttributes.getAttributeValueOrDefault(domElement, "d", null);
        
        if (pathData != null)
        {
            Point[] points = parsePoints();
            boolean visible = true;
            // Visible stays true and translate stays (0,0) if the try below fails before assigning
            // them.
            Point translate = new Point(0, 0);
            
            try
            {
                visible = SvgAttributes.isVisible(domElement);
                translate = SvgAttributes.getTranslate(domElement);
            }
            catch (AttributeException e)
            {
                getContext().reportInvalidAttribute("path",  getId(), e);
            }
            // A path that yields no point, such as "z" alone or one whose numbers could not be
            // read, is reported and gets no graphics node.
            if (points.length == 0)
            {
                getContext().reportInvalidAttribute("path", getId(),
                    new AttributeException("No points", "d", pathData));
            }
            else
            {
                graphicsNode = new PolyShape(points, translate.x, 
                    translate.y, stroke, fill, visible);
            }
        }
        else
        {
            ErrorMessage eN = new ErrorMessage("Missing points in " +
                "path element", "missing_required_attribute",
                new Object[] {"d", "path", getId()});
            getContext().reportError(eN);
        }
    }
    
    
    public void addChild(BaseElement e)
    {
        super.addChild(e);    
    }
    
    
    public Point[] parsePoints()
    {
        // With returnDelims true, each command letter comes back as its own token and the text up
        // to the next letter as the following one. For "M10,20 L30.6,40 Z" the tokens are "M",
        // "10,20 ", "L", "30.6,40 ", "Z", giving (10,20), (31,40) and, as the path is closed,
        // (10,20) again.
        StringTokenizer tok = new StringTokenizer(pathData, "MmLlCcZzSsHhVvQqTtAa", true);
        GeneralPath path = new GeneralPath();
        Vector pointsV = new Vector();
        boolean closed = false;
        
        while (tok.hasMoreTokens())
        {
            String cmd = tok.nextToken();
            
            // Blank text, such as the space between a Z and the next command, is skipped.
            if (cmd.trim().length() == 0)
            {
                continue;
            }
            
            // Z only marks the path as closed and adds no point by itself. It takes no arguments,
            // so the next token is the next command.
            if (cmd.equals("Z") || cmd.equals("z"))
            {
                closed = true;
                continue;
            }
            
            // A command that ends the string is not passed to parseCommand.
            if (tok.hasMoreTokens())
            {
                String args = tok.nextToken();
                // A number that cannot be read, such as "10-20" with no space or comma between
                // the two, is reported against d.
                try
                {
                    parseCommand(pointsV, path, cmd, args, pathData);
                }
                catch (NumberFormatException e)
                {
                    getContext().reportInvalidAttribute("path", getId(),
                        new AttributeException(e.getMessage(), "d", args.trim()));
                }
            }
        }
        
        // a closed path repeats its first point at the end
        if (closed && !pointsV.isEmpty())
        {
            // Closed is a flag, so one copy of the first point is added however many Z commands
            // appear: "M0 0 L10 0 Z" gives (0,0), (10,0), (0,0).
            pointsV.addElement(pointsV.get(0));
        }
        
        // toArray returns an Object array; the copy into a Point array works because every element
        // added to the Vector is a Point.
        Point[] points = new Point[pointsV.size()];
        System.arraycopy(pointsV.toArray(), 0, points, 0, pointsV.size());
        
        return points;
    }
    
    
    /**
     * Picks the handler by letter, treating upper and lower case alike. M and L add points without
     * a warning, and the other letters warn and fall back to line parsing. A NumberFormatException
     * from a handler is not caught here and is reported by parsePoints.
     */
    public void parseCommand(Vector v, GeneralPath path, String cmdChar, String args, String data)
    {
               
        if (cmdChar.equals("M") || cmdChar.equals("m"))
        {
            parseMoveCommand(v, path, cmdChar, args);
        }
        else if (cmdChar.equals("L") || cmdChar.equals("l"))
        {
            parseLineCommand(v, path, cmdChar, args);
        }
        else if (cmdChar.equals("C") || cmdChar.equals("c"))
        {
            parseCurveCommand(v, path, cmdChar, args);
        }
        else if (cmdChar.equals("S") || cmdChar.equals("s"))
        {
            parseSmoothCurveCommand(v, path, cmdChar, args);
        }
        else if (cmdChar.equals("H") || cmdChar.equals("h"))
        {
            parseHorizontalLineCommand(v, path, cmdChar, args);
        }
        else if (cmdChar.equals("V") || cmdChar.equals("v"))
        {
            parseVerticalLineCommand(v, path, cmdChar, args);
        }
        else if (cmdChar.equals("Q") || cmdChar.equals("q"))
        {
            parseQuadraticCurveCommand(v, path, cmdChar, args);
        }
        else if (cmdChar.equals("T") || cmdChar.equals("t"))
        {
            parseSmoothQuadraticCommand(v, path, cmdChar, args);
        }
        else if (cmdChar.equals("A") || cmdChar.equals("a"))
        {
            parseEllipticArcCommand(v, path, cmdChar, args);
            
        }
        else
        {
            // A token that matches no letter here adds no point and is reported as an error naming
            // the whole path.
            ErrorMessage eM = new ErrorMessage("Unrecognized path command " +
                    "'" + cmdChar + "' in path: " + data,
                "invalid_attribute_unsupported_path_command",
                new Object[] { pathData, "d", "path", cmdChar, getId() });
            getContext().reportError(eM );
        }
    }
    
    
    /**
     * Splits the trimmed arguments on spaces and commas and reads them two at a time as x and y,
     * each rounded to the nearest int. For example, "5 6 7" gives (5,6) and (7,0), because a lone
     * last number gets y 0. The letter and path are not read, so lowercase gives the same points
     * as uppercase. An unreadable number throws after earlier pairs were already added.
     */
    private void parseLineCommand(Vector v, GeneralPath path,
        String cmdChar, String args)
    {    
        String newArgs = args.trim();
        
        StringTokenizer tok = new StringTokenizer(newArgs, " ,", false);
        while(tok.hasMoreTokens())
        {
            float x = Float.parseFloat(tok.nextToken());
            String yS;
            
            try
            {
                yS = tok.nextToken();
            }
            catch (NoSuchElementException e) {yS = "0"; }
            
            float y = Float.parseFloat(yS);
            
            v.addElement(new Point(Math.round(x), Math.round(y)));

        }
    }
    
    
    /**
     * Reads numbers exactly as parseLineCommand does, so the stored points do not mark where a
     * move happened.
     */
    private void parseMoveCommand(Vector v, GeneralPath path,
        String cmdChar, String args)
    {
        String newArgs = args.trim();
        
        StringTokenizer tok = new StringTokenizer(newArgs, " ,", false);
        while(tok.hasMoreTokens())
        {
            float x = Float.parseFloat(tok.nextToken());
            String yS;
            
            try
            {
                yS = tok.nextToken();
            }
            catch (NoSuchElementException e)
            {
                yS = "0";
            }
            
            float y = Float.parseFloat(yS);
            
            v.addElement(new Point(Math.round(x), Math.round(y)));
        }
    }
    
    
    /**
     * Control points and end point all become plain points: "C 0 0 10 10 20 20" adds (0,0),
     * (10,10), (20,20).
     */
    private void parseCurveCommand(Vector v, GeneralPath path,
        String cmdChar, String args)
    {
        reportUnsupportedCommand("Curve");
        parseLineCommand(v, path, cmdChar, args);
    }

    
    private void parseSmoothCurveCommand(Vector v, GeneralPath path,
        String cmdChar, String args)
    {
        reportUnsupportedCommand("Smooth Curve");
        
        parseLineCommand(v, path, cmdChar, args);
    }
    
    
    /**
     * H carries one number per segment, so "H 50" adds the point (50,0).
     */
    private void parseHorizontalLineCommand(Vector v, GeneralPath path,
        String cmdChar, String args)
    {
        reportUnsupportedCommand("Horizontal Line");
        parseLineCommand(v, path, cmdChar, args);
    }
    
    
    private void parseVerticalLineCommand(Vector v, GeneralPath path,
        String cmdChar, String args)
    {
        reportUnsupportedCommand("Vertical Line");
        parseLineCommand(v, path, cmdChar, args);
    }
    
    
    private void parseQuadraticCurveCommand(Vector v, GeneralPath path,
        String cmdChar, String args)
    {
        reportUnsupportedCommand("Quadratic Bezier Curve");
        parseLineCommand(v, path, cmdChar, args);
    }
    
    
    private void parseSmoothQuadraticCommand(Vector v, GeneralPath path,
       String cmdChar, String args)
    {
        reportUnsupportedCommand("True type Quadratic Bezier Curve");
        parseLineCommand(v, path, cmdChar, args);
    }
    
    
    /**
     * An arc has seven numbers per segment, so "A 25 25 0 0 1 50 50" is read as the points
     * (25,25), (0,0), (1,50), (50,0).
     */
    private void parseEllipticArcCommand(Vector v, GeneralPath path,
        String cmdChar, String args)
    {
        reportUnsupportedCommand("Elliptic Arc");
        parseLineCommand(v, path, cmdChar, args);
    }
    
    
    /**
     * This is a warning, not an error, so parsing goes on; the argument list carries pathData and
     * the element id.
     */
    private void reportUnsupportedCommand(String cmd)
    {
        ErrorMessage eN = new ErrorMessage("Unsupported Path command: " + cmd +
                ", changing to line command",
                "invalid_attribute_unsupported_path_command",
                new Object[] { pathData, "d", "path", cmd, getId() });
        getContext().reportWarning(eN);
    }
}
