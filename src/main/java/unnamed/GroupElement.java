/*
 * Builds the group node for an SVG g element. It reports that the element was found, warns about
 * attributes it ignores, then makes a ShapeGroup whose visibility and x, y offset come from the
 * element and stores it as graphicsNode. Problems are reported to the context and never thrown, so
 * a group is always built.
 */
package unnamed;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;

public class GroupElement extends BaseElement
{
    public GroupElement(Element domElement, TranscoderContext context)
    {
        super(domElement, context);
        
        ElementFoundException eFoundE = new ElementFoundException("g",
            getId());
        getContext().reportInfo(eFoundE);
        
        Hashtable atts = SvgAttributes.getAttributesMap(domElement);
        Enumeration keys = atts.keys();
        
        while (keys.hasMoreElements())
        {
            String aName = (String) keys.nextElement();
                
            // Only transform, visibility and id are read; each other attribute gets its own
            // warning and the loop goes on.
            if (!aName.equals("transform") && 
                    !aName.equals("visibility") &&
                    !aName.equals("id"))
            {
                ErrorMessage eN = new ErrorMessage("Unsuported" +
                    " attribute " + aName + " in group element",
                    "unsupported_attribute",
                    new Object[] {aName, "g", getId()});
                getContext().reportWarning(eN);
            }
        }
        
        Shape shapeGroup = new ShapeGroup();
        boolean visible = true;
        Point translate = null;
        
        
        // Both reads share one try, so if isVisible throws, the translation is never read and
        // stays null, and the group keeps its default offset.
        try
        {
            visible = SvgAttributes.isVisible(domElement);
            translate = SvgAttributes.getTranslate(domElement);
        }
        catch (AttributeException e)
        {
            getContext().reportInvalidAttribute("g",  getId(), e);
        }
        shapeGroup.setVisible(visible);
        if (translate != null)
        {
            shapeGroup.setX(translate.x);
            shapeGroup.setY(translate.y);
        }
        graphicsNode = shapeGroup;    
    }
    
    
    public void addChild(BaseElement e)
    {
        super.addChild(e);
    }
}
