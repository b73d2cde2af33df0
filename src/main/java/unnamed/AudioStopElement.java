/*
 * Turns an audiostop element into a DurationNode and resolves its begin attribute into one of
 * three things: a start offset, a dependency on another element's end, or a hotspot trigger. An
 * end reference whose target is still unknown is kept in beginRule so that dispose can look it up
 * again. The dependents collection and the offset then answer the animation and drawing queries.
 */
package unnamed;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

public class AudioStopElement extends BaseElement implements Hyperlinkable
{
    public int offset = 0;
    /**
     * These are the elements whose end starts this one. A non-empty vector makes isAnimated true.
     */
    public Vector dependents;
    public String beginRule;

    public AudioStopElement(Element e, TranscoderContext ctx) {
        super(e, ctx);
        ElementFoundException exc = new ElementFoundException("audiostop", getId());
        getContext().reportInfo(exc);
        // The node must exist before resolveBeginRule runs, because the hotspot branches pass it
        // to setHotspot.
        node = new DurationNode();
        // The vector is created before the rule is resolved, because an end reference to a known
        // element is added to it immediately.
        dependents = new Vector();
        getContext().addUsedElement(this);
        beginRule = SvgAttributes.getAttributeValue(element, "begin");
        if (beginRule != null)
            resolveBeginRule();
    }

    public void addChild(BaseElement elem) {
        super.addChild(elem);
    }

    // Resolves the begin attribute into an offset, a dependency or a hotspot
    private void resolveBeginRule() {
        if (beginRule == null)
            return;
        beginRule = beginRule.trim();
        if (beginRule.equals("indefinite")) {
            beginRule = null;
            return;
        }
        try {
            // A plain duration parses here. Anything else throws, and the value is then read as
            // id.event, so "intro.end" splits into "intro" and "end".
            offset = SvgAttributes.getDurationAttribute(element, "begin");
            beginRule = null;
        } catch(Exception ex) {
            StringTokenizer st = new StringTokenizer(beginRule, ".");
            String id = st.nextToken();
            // A value without an event, such as a bare id, gets an empty event and is unsupported.
            String beginRuleEvent = st.hasMoreTokens() ? st.nextToken().trim() : "";
            if (beginRuleEvent.equals("end")) {
                BaseElement elem = getContext().getElement(id);
                if (elem == null) {
                    // The target is not known yet, so only its id is kept; dispose looks it up
                    // again.
                    beginRule = id;
                    getContext().addChild(this);
                } else {
                    dependents.add(elem);
                }
            } else if (beginRuleEvent.equals("focusin")) {
                getContext().setHotspot(id, (byte) 0, node);
                // A hotspot-triggered element leaves the used set it joined in the constructor.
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

    public void dispose() {
        // Tries beginRule as an element id. A hit becomes a dependent, and a miss is reported as
        // an invalid begin attribute.
        if (beginRule != null) {
            BaseElement elem = getContext().getElement(beginRule);
            if (elem != null) {
                dependents.add(elem);
            } else {
                ErrorMessage error = new ErrorMessage("invalid_attribute",
                                                      "invalid_attribute",
                                                      new Object[]{beginRule, "begin", "audiostop", getId()});
                getContext().reportError(error);
            }
        }
    }

    public boolean isAnimated() {
        return dependents.size() > 0;
    }

    public Collection getAnimationTargets() {
        return dependents;
    }

    public boolean isDrawn()  {
        // The offset stays 0 for indefinite and event-based begins, so these are never drawn.
        return offset != 0;
    }

    public int getLayer() {
        return offset;
    }
}
