/*
 * Base class for wrappers around DOM elements. Each wrapper keeps its DOM element, the shared
 * context, an optional id and the Shape it draws as. The constructor registers the wrapper in the
 * context under its id before any subclass constructor body runs. addChild gathers the shapes of
 * child wrappers into a ShapeGroup, which it creates on first use and otherwise expects
 * graphicsNode already to be.
 */
package unnamed;

import org.w3c.dom.Element;

public abstract class BaseElement {

    public Element element;
    public String id = null;
    public BaseElement parent = null;
    public Shape graphicsNode = null;
    public SvgNode node = null;
    public TranscoderContext context = null;

    public BaseElement(Element elem, TranscoderContext ctx) {
        super();

        this.element = elem;
        this.context = ctx;

        // Get some attributes
        id = SvgAttributes.getAttributeValue(element, "id");
        if (id != null) {
            getContext().putElement(id, this);
        }
    }

    public final SvgNode getContent() {
        return node;
    }

    public final Shape getGraphicsNode() {
        return graphicsNode;
    }

    public void addChild(BaseElement ctxElement) {
        Shape n = ctxElement.getGraphicsNode();
        if (n != null) {
            if (graphicsNode == null) {
                graphicsNode = new ShapeGroup();
                ((ShapeGroup) graphicsNode).addChild(n);
            } else {
                ((ShapeGroup) graphicsNode).addChild(ctxElement.getGraphicsNode());
            }
        }
    }

    public void setParent(BaseElement p) {
        parent = p;
    }

    public String getId() {
        // Elements without an id report an empty string, which error messages then use as the id
        // argument.
        return (id != null) ? id : "";
    }

    public void dispose() {
    }

    public TranscoderContext getContext() {
        return context;
    }
}
