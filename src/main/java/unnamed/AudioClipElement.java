/*
 * Turns an audioclip element into a Hyperlink node that carries the resolved URI, with the loop
 * and notify attributes mapped onto its selected and enabled flags. The constructor also reads the
 * begin attribute. A duration becomes beginOffset, which also serves as the layer. A focusin,
 * focusout or activate rule hands the node to the context as a hotspot. An "id.end" rule either
 * records that element in dependents at once or, when the id is not known yet, keeps it in
 * beginSymbol and registers this element with the context so that dispose can look it up again.
 * isAnimated, getAnimationTargets, isDrawn and getLayer expose the result.
 */
package unnamed;

import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class represents an 'audioclip' element.
 */
public class AudioClipElement extends BaseElement implements Hyperlinkable {

    /**
     * The audio clip node
     */
    public Hyperlink audioSource;

    /**
     * The delayed-start offset for playback. This is also
     * used as the layer, if it's > 0
     */
    public int beginOffset = 0;

    /**
     * Elements on whose end this element begins
     */
    public Vector dependents = new Vector();

    /**
     * The dependency symbol
     */
    public String beginSymbol;

    /**
     * Creates a new AudioClipElement object.
     *
     * @param element the element associated with this transcoder
     * @param context the transcoder context
     */
    public AudioClipElement(Element element, TranscoderContext context) {
        super(element, context);

        ElementFoundException fe = new ElementFoundException(
                "audioclip", getId());
        getContext().reportInfo(fe);

        // The URI is resolved first because both the warning below and the branch at the null
        // check depend on it; that warning is reported even when href is null.
        String href = SvgTranscoder.resolveUri(
                element, getContext());
        ErrorMessage se = new ErrorMessage(
                "Found external reference:  " + href,
                "found_hyperlink_in_A_Element",
                new Object[] { "audioclip", getId(), href });
        getContext().reportWarning(se);

        String loopString = SvgAttributes.getAttributeValueOrDefault(
                element, "loop", null);
        String notifyString = SvgAttributes.getAttributeValueOrDefault(
                element, "notify", null);
        boolean loop = false;
        boolean notify = false;

        // Only the exact value "yes" turns a flag on; "true", "Yes" or a missing attribute all
        // leave it false.
        if (loopString != null && loopString.equals("yes")) {
            loop = true;
        }
        if (notifyString != null && notifyString.equals("yes")) {
            notify = true;
        }

        this.beginSymbol =
            SvgAttributes.getAttributeValue(super.element, "begin");

        // Without an href no node is built, the element is not added to the used set and begin is
        // never parsed; only an error is reported.
        if (href != null) {
            audioSource = new Hyperlink(href);
            audioSource.setSelected(loop);
            audioSource.setEnabled(notify);
            super.node = audioSource;
            se = new ErrorMessage(
                    "Found external resource "
                    + href
                    + " in audioclip element ("
                    + getId()
                    + ")",
                    "found_hyperlink_in_A_Element",
                    new Object[] { "audioclip", getId(), href });
            getContext().reportInfo(se);
            getContext().addUsedElement(this);
            // Begin is parsed after addUsedElement because the hotspot rules in parseBegin
            // withdraw the element from that set again.
            if (beginSymbol != null) {
                this.parseBegin();
            }
        } else {
            ErrorMessage e = new ErrorMessage(
                    "Invalid Attribute in Audio Element",
                    "invalid_attribute",
                    new Object[] { "", "xlink:href", "audioclip", getId() });
            this.getContext().reportError(e);
        }
    }

    /**
     * test the begin attribute to see if its an Event, and it so,
     * add it to the list of events to hook.
     */
    private void parseBegin() {
        if (beginSymbol == null)
            return;

        beginSymbol = beginSymbol.trim();

        if (beginSymbol.equals("indefinite")) {
            beginSymbol = null;
            return;
        }
        try {
            // The duration is read from the element's begin attribute, not from the trimmed
            // symbol, and any exception it throws, not only a parse failure, sends control to the
            // event-rule branch.
            beginOffset = SvgAttributes.getDurationAttribute(
                    super.element, "begin");
            beginSymbol = null;
        } catch (Exception e) {
            StringTokenizer st = new StringTokenizer(
                    beginSymbol, ".");
            // The text before the first dot is the element id and the next token is the rule, so
            // "intro.end" gives id "intro" and rule "end".
            String id = st.nextToken();
            // A value without a rule, such as a bare id, gets an empty rule and is unsupported.
            String rule = st.hasMoreTokens() ? st.nextToken().trim() : "";
            if (rule.equals("end")) {
                BaseElement dependent = getContext().getElement(id);
                // An unknown id is stored as beginSymbol and the element is passed to the
                // context's addChild, so dispose can retry the lookup later.
                if (dependent == null) {
                    beginSymbol = id;
                    this.getContext().addChild(this);
                } else
                    dependents.add(dependent);
            } else if (rule.equals("focusin")) {
                // The byte passed to setHotspot tells the rules apart: 0 for focusin, 1 for
                // focusout, 2 for activate.
                getContext().setHotspot(
                        id,
                        (byte) 0,
                        super.node);
                this.getContext().removeUsedElement(this);
                // The hotspot rules clear beginSymbol, so dispose does not try to resolve it.
                beginSymbol = null;
                
                
            } else if (rule.equals("focusout")) {
                getContext().setHotspot(
                        id,
                        (byte) 1,
                        super.node);
                this.getContext().removeUsedElement(this);
                beginSymbol = null;
                
            } else if (rule.equals("activate")) {
                
                getContext().setHotspot(id, (byte) 2, super.node);
                this.getContext().removeUsedElement(this);
                beginSymbol = null;
            } else {
                ErrorMessage ce = new ErrorMessage(
                        "Unsupported begin rule "
                        + rule + " in LoadScene element",
                        "unsupported_rule");
                getContext().reportError(ce);
            }
        }
    }

    public void addChild(BaseElement child) {
        super.addChild(child);
    }


    public void dispose() {
        // Only a begin still holding a symbol reaches this lookup; when it fails, an
        // invalid_attribute error names the symbol and dependents stays unchanged.
        if (beginSymbol != null) {
            BaseElement dependent = getContext().getElement(
                    beginSymbol);
            if (dependent != null) {
                dependents.add(dependent);
            } else {
                ErrorMessage e = new ErrorMessage(
                        "invalid_attribute",
                        "invalid_attribute",
                        new Object[] {
                                beginSymbol, "begin", "audioclip", getId() });
                getContext().reportError(e);
            }
        }
    }

    public boolean isAnimated() {
        // True only when at least one begin dependency was resolved, either in parseBegin or in
        // dispose.
        return this.dependents.size() > 0;
    }

    public Collection getAnimationTargets() {
        return this.dependents;
    }

    /**
     * Returns true if a begin offset was given.
     *
     * @return a <code>boolean</code> value
     */
    public boolean isDrawn() {
        // A begin duration of zero cannot be told apart from no begin at all, so both report
        // false.
        return this.beginOffset != 0;
    }

    public int getLayer() {
        return this.beginOffset;
    }
}
