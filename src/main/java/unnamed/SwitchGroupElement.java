/*
 * Builds a ShapeGroup from a switchGroup element and stores it as graphicsNode. It first warns
 * about unsupported attributes, then reads visibility, the currentChild choice and the
 * translation. It checks the choice against the number of element children before building the
 * group. parseCurrentChild maps the attribute text to an index.
 */
package unnamed;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converts a switchGroup element into a shape group
 */
public class SwitchGroupElement extends BaseElement
{

    public SwitchGroupElement(Element element, 
                   TranscoderContext ctx) 
    {
        super(element, ctx);
        ElementFoundException exc = new ElementFoundException("switchGroup", getId());
        getContext().reportInfo(exc);
        Hashtable attrs = SvgAttributes.getAttributesMap(element);
        Enumeration en = attrs.keys();
        while(en.hasMoreElements()){
            String key = (String)en.nextElement();

            // Only these four attributes are handled. Any other key, such as fill, is reported as
            // a warning and ignored.
            if (!key.equals("transform") &&
                !key.equals("currentChild") &&
                !key.equals("visibility") &&
                !key.equals("id"))
            {
                ErrorMessage err = new ErrorMessage("Unsuported attribute " + key + " in group element",
                                                    "unsupported_attribute",
                                                     new Object[]{key, "switchGroup", getId()});
                getContext().reportWarning(err);
            }
        }

        //Begin building transform
        int currentChild = -2;
        Point translate = new Point(0,0);
        boolean visible = true;
        // The three reads share one try, so a failure skips the rest. If isVisible throws,
        // currentChild stays -2 and translate stays at 0,0. If parseCurrentChild throws,
        // visibility is kept but translate is never read.
        try {
            visible = SvgAttributes.isVisible(element);
            currentChild = parseCurrentChild();
            translate = SvgAttributes.getTranslate(element);
        } catch (AttributeException ex) {
            getContext().reportInvalidAttribute("switchGroup", getId(), ex);
        }

        NodeList kids = element.getChildNodes();
        // Only element nodes are counted, so text and comment nodes between children do not change
        // the total.
        int count = 0;
        for (int i = 0; i < kids.getLength(); i ++) {
            if (kids.item(i).getNodeType() == Node.ELEMENT_NODE)
                count ++;
        }
        // With 3 element children, a currentChild of 3 or more is reported, while -1 and -2 never
        // are. The group is still built with the reported value.
        if (currentChild >= count) {
            ErrorMessage err = new ErrorMessage("Current child number " + currentChild +
                                                " is greater than the number of children " + count +
                                                " for id: " + getId(),
                                                "invalid_attribute",
                                                new Object[]{currentChild + "", "currentChild",
                                                             "switchGroup", getId()});
            getContext().reportError(err);
        }

        ShapeGroup group = new ShapeGroup();
        group.setVisible(visible);
        group.setCurrentChild(currentChild);
        // A null translation leaves x and y unset here.
        if (translate != null) {
            group.setX(translate.x);
            group.setY(translate.y);
        }

        graphicsNode = group;
    }

    // -2 stands for "all" or no value, -1 for "none"
    private int parseCurrentChild()
        throws AttributeException
    {
        int childToShow = -2;
        String curchild = SvgAttributes.getAttributeValue(element, "currentChild");
        // "all" keeps the default and "none" maps to -1. "2" gives 2, and "-5" passes through as
        // -5, below both markers.
        if (curchild != null) {
            curchild = curchild.trim();
            if (!curchild.equals("all")) {
                if (curchild.equals("none")) {
                    childToShow = -1;
                } else {
                    try {
                        childToShow = Integer.parseInt(curchild);
                    } catch (Exception ex) {
                        throw new AttributeException("Not a valid integer", 
                                                     "currentChild", 
                                                     curchild);
                    }
                }
            }
        }
        return childToShow;
    }
    
    public void addChild(BaseElement elem) {
        super.addChild(elem);
    }

}
