/*
 * Holds the per-transcode state shared by the element constructors and SvgTranscoder. That state
 * is elements by id, used elements, hotspot nodes in creation order, the first title and
 * description, the configuration, and a fatal-error flag. Messages go through an ErrorDispatcher
 * to the registered listeners, and errors set the flag that transcode checks before writing
 * output. Without a configuration, URIs pass through unchanged, the background is black and
 * polygons are not split.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class TranscoderContext {

    public HashMap elementsById = new HashMap();
    public Vector childElements = new Vector();
    public Map hotspotsByName = new HashMap();
    public List orderedNodes = new Vector();

    public Vector usedElements = new Vector();

    public TranscoderConfig translator = null;

    public boolean fatal = false;

    public ErrorDispatcher errorDispatcher = new ErrorDispatcher();

    public String title = null;
    public String desc = null;

    /**
     * A later element with the same id replaces the earlier one.
     */
    public void putElement(String id, BaseElement elem) {
        elementsById.put(id, elem);
    }

    public BaseElement getElement(String id) {
        return (BaseElement) elementsById.get(id);
    }

    public void addChild(BaseElement elem) {
        childElements.add(elem);
    }

    public void addErrorListener(Visitor l) {
        errorDispatcher.addListener(l);
    }

    public void reportInfo(ErrorMessage msg) {
        errorDispatcher.dispatch(ErrorDispatcher.INFO, msg);
    }

    /**
     * Any error marks the run fatal, even one the caller recovers from with a default; warnings
     * and info do not.
     */
    public void reportError(ErrorMessage e) {
        fatal = true;
        errorDispatcher.dispatch(ErrorDispatcher.ERROR, e);
    }

    public void reportWarning(ErrorMessage e) {
        errorDispatcher.dispatch(ErrorDispatcher.WARNING, e);
    }

    public void reportInvalidAttribute(String tag,
            String elemId, AttributeException ex) {
        ErrorMessage e = new ErrorMessage(ex.getMessage(),
                "invalid_attribute", new Object[]{ex.getValue(), ex.getName(),
                    tag, elemId});
        fatal = true;
        errorDispatcher.dispatch(ErrorDispatcher.ERROR, e);
    }

    /**
     * Calls dispose on each child and empties the list through the iterator, which avoids a
     * ConcurrentModificationException.
     */
    public void finishChildren() {
        Iterator it = childElements.iterator();
        while (it.hasNext()) {
            BaseElement be = (BaseElement) it.next();
            be.dispose();
            it.remove();
        }
    }

    public void addUsedElement(BaseElement elem) {
        usedElements.add(elem);
    }

    /**
     * Returns the live list, not a copy.
     */
    public Collection getUsedElements() {
        return usedElements;
    }

    public void removeUsedElement(BaseElement elem) {
        usedElements.remove(elem);
    }

    public void setTranslator(TranscoderConfig translator) {
        this.translator = translator;
    }

    public String translateUri(String uri) {
        if (translator != null) {
            return translator.translateUri(uri);
        }
        return uri;
    }

    public Color getBackgroundColor() throws ParseException {
        Color colorOut = TranscoderConfig.defaultBackground;
        if (translator != null) {
            colorOut = translator.getBackgroundColor();
        }

        return colorOut;
    }

    public boolean isSplitPolygons() {
        if (translator != null) {
            return translator.isSplitPolygons();
        }
        return false;
    }

    /**
     * Each hotspot name owns one RepeatNode holding a GroupNode with three TitleNode slots. The
     * first call for a name creates them and appends the RepeatNode to the ordered nodes, which
     * become top-level nodes of the document. hsType 0, 1 or 2 picks the slot that the node is
     * added to.
     */
    public void setHotspot(String name, byte hsType, SvgNode node) {
        RepeatNode repeatNode = (RepeatNode) hotspotsByName.get(name);
        GroupNode groupNode = null;
        if (repeatNode == null) {
            repeatNode = new RepeatNode();
            groupNode = new GroupNode();
            repeatNode.addChild(groupNode);
            groupNode.addChild(new TitleNode());
            groupNode.addChild(new TitleNode());
            groupNode.addChild(new TitleNode());
            hotspotsByName.put(name, repeatNode);
            orderedNodes.add(repeatNode);
        } else {
            groupNode = (GroupNode) repeatNode.getChild(0);
        }

        TitleNode titleNode = null;
        if (hsType == 0) {
            titleNode = (TitleNode)groupNode.getFirstChild();
        } else if (hsType == 1) {
            titleNode = (TitleNode)groupNode.getSecondChild();
        } else if (hsType == 2) {
            titleNode = (TitleNode)groupNode.getThirdChild();
        } else {
            // Any other position throws, after the containers for a new name have already been
            // registered.
            throw new IllegalArgumentException("Value " + hsType
                    + " is not a valid HOTSPOT position");
        }

        titleNode.addChild(node);
    }

    /**
     * Read-only view, through which later hotspots still show.
     */
    public List getOrderedNodes() {
        return Collections.unmodifiableList(orderedNodes);
    }

    public boolean hasHotspot(String name) {
        return hotspotsByName.containsKey(name);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean hasFatalError() {
        return fatal;
    }
}
