/*
 * Turns a loadScene element into an ImageReference when its link resolves, and warns about the
 * external reference. The begin attribute is resolved the same way as elsewhere: a duration
 * becomes the offset, id.end makes this element depend on another, and focusin, focusout or
 * activate register the node as a hotspot. An unknown end target stays in beginRule for dispose to
 * retry. The dependents and offset then feed isAnimated, getAnimationTargets, isDrawn and
 * getLayer.
 */
package unnamed;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

public class LoadSceneElement extends BaseElement implements Hyperlinkable
{
    public int offset = 0;
    public Vector dependents;
    public String beginRule;

    public LoadSceneElement(Element e, TranscoderContext ctx)
    {
        super(e, ctx);
        ElementFoundException exc = new ElementFoundException("loadScene", getId());
        getContext().reportInfo(exc);
        // A null result means there is no link, and node is not assigned here. Any hotspot branch
        // below then passes whatever node already holds.
        String href = SvgTranscoder.resolveUri(element, getContext());
        if (href != null) {
            ErrorMessage err = new ErrorMessage("Found external reference: " + href,
                                                "found_hyperlink_in_A_Element",
                                                new Object[]{"loadScene", getId(), href});
            getContext().reportWarning(err);
            node = new ImageReference(href);
        }
        // This must be created before resolveBeginRule, whose end branch adds to it.
        dependents = new Vector();
        // The element is registered as used up front, and the hotspot branches below undo this.
        getContext().addUsedElement(this);

        beginRule = SvgAttributes.getAttributeValue(element, "begin");
        if (beginRule != null) {
            resolveBeginRule();
        }
    }

    public void dispose() {
        if (beginRule != null) {
            // The lookup treats beginRule as an element id. A found element joins dependents, and
            // a missing one is reported.
            BaseElement elem = getContext().getElement(beginRule);
            if (elem != null) {
                dependents.add(elem);
            } else {
                ErrorMessage error = new ErrorMessage("invalid_attribute",
                                                      "invalid_attribute",
                                                     new Object[]{beginRule, "begin", "animate", getId()});
                getContext().reportError(error);
            }
        }
    }

    // Resolves the begin attribute into an offset, a dependency or a hotspot
    private void resolveBeginRule() {
        if (beginRule == null)
            return;

        beginRule = beginRule.trim();
        // An indefinite begin leaves offset at 0 and clears the rule, so dispose looks nothing up.
        if (beginRule.equals("indefinite")) {
            beginRule = null;
            return;
        }
        try {
            offset = SvgAttributes.getDurationAttribute(element, "begin");
            beginRule = null;
        } catch(Exception ex) {
            // This runs for any value that is not a duration. The text before the first dot is
            // taken as an element id.
            StringTokenizer st = new StringTokenizer(beginRule, ".");
            String id = st.nextToken();
            // A value without an event, such as a bare id, gets an empty event and is unsupported.
            String beginRuleEvent = st.hasMoreTokens() ? st.nextToken().trim() : "";
            if (beginRuleEvent.equals("end")) {
                BaseElement elem = getContext().getElement(id);
                if (elem == null) {
                    // The target is unknown, so the bare id is kept and this element is handed to
                    // the context, letting dispose retry the lookup.
                    beginRule = id;
                    getContext().addChild(this);
                } else {
                    dependents.add(elem);
                }
            } else if (beginRuleEvent.equals("focusin")) {
                // The codes 0, 1 and 2 passed to setHotspot tell focusin, focusout and activate
                // apart for the same id.
                getContext().setHotspot(id, (byte) 0, node);
                getContext().removeUsedElement(this);
                beginRule = null;
            } else if (beginRuleEvent.equals("focusout")) {
                getContext().setHotspot(id, (byte) 1, node);
                getContext().removeUsedElement(this);
                beginRule = null;
            } else if (beginRuleEvent.equals("activate")) {
                getContext().setHotspot(id, (byte) 2, node);
                getContext().removeUsedElement(this);
                beginRule = null;
            } else {
                ErrorMessage err = new ErrorMessage("Unsupported begin rule " + beginRuleEvent + " in LoadScene element",
                                                    "unsupported_rule");
                getContext().reportError(err);
            }
        }
    }
   
    public boolean isAnimated() { 
        return dependents.size() > 0; 
    }

    public Collection getAnimationTargets() {
        return dependents;
    }

    public boolean isDrawn() { 
            // The offset stays 0 unless begin parsed as a non-zero duration.
            return offset != 0; 
    }

    public int getLayer() {
                return offset;
    }
}
