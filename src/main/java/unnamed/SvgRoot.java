/*
 * Reads the svg root's width and height as ints and reports either one if it is zero, negative or
 * unreadable. It always gives the root a new, empty ShapeGroup as graphicsNode, so the element is
 * built even after errors.
 */
package unnamed;

import org.w3c.dom.Element;

public class SvgRoot extends BaseElement
{
    public int width;
    public int height;
    
    
    public SvgRoot(Element domElement, TranscoderContext context)
    {
        super(domElement, context);
        ElementFoundException eFoundE = new ElementFoundException("svg", 
            getId());
        getContext().reportInfo(eFoundE);
        
        // Both reads share one try, so if width throws, height is never read and keeps 0, and both
        // are then reported below as invalid.
        try
        {
            width = SvgAttributes.getIntAttribute(domElement, "width", 0);
            height = SvgAttributes.getIntAttribute(domElement, "height", 0);
        }
        catch (AttributeException e)
        {
            getContext().reportInvalidAttribute("svg",  getId(), e);
        }
        
        // Width and height are reported when zero or negative. These are reported, not thrown,
        // so the root group is still built.
        if (width <= 0)
        {
            ErrorMessage error = new ErrorMessage("Invalid width "
                + "value: " + width, "invalid_attribute",
                new Object[] {width + "", "width",  "svg",
                getId()});
            getContext().reportError(error);
        }
        
        if (height <= 0)
        {
            ErrorMessage error = new ErrorMessage("Invalid height " +
                "value: " + height, "invalid_attribute",
                new Object[] {height + "", "height",  "svg", getId()});
            getContext().reportError(error);
        }
        graphicsNode = new ShapeGroup();
    }
    
    
    public void addChild(BaseElement e)
    {
        super.addChild(e);
    }
    
    
    /**
     * The getters return the stored values as read, including a 0 or negative value that was
     * reported as invalid.
     */
    public int getWidth()
    {
        return width;
    }
    
    
    public int getHeight()
    {
        return height;
    }
}
