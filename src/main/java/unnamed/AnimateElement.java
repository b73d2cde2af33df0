package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class represents the SVG 'animate' element.
 */
public class AnimateElement extends BaseElement implements Hyperlinkable {

    /**
     * attribute name for animation
     */
    public String attributeName = null;

    /**
     * The delayed-start offset for animation playback. This is
     * also used as the animation layer, if it's > 0
     */
    public int beginOffset = 0;

    /**
     * Elements on whose end this element begins
     */
    public Vector beginDependents; //List[Element]

    /**
     * The dependency symbol
     */
    public String beginSymbol;

    /**
     * Id of the element targeted by this animation
     */
    public String targetId;

    /**
     * Which attribute to animate
     */

    public int targetAttribute;
    /**
     * This is used as temporary variable for dealing with timing of the
     * image change in the visibility animation parse routine
     */
    public AnimationList valueTimer;

    /**
     * Builds the animation node at once, chosen by attributeName. The target is bound later, in
     * setParent or, if its id is not yet known then, in dispose.
     */
    public AnimateElement(Element element, TranscoderContext context) {
        super(element, context);
        ElementFoundException fe = new ElementFoundException(
                "animate", getId());
        getContext().reportInfo(fe);

        this.beginDependents = new Vector();
        // valueTimer is set only by createVisibilityAnimation. setParent and dispose test it first
        // to choose the visibility path over the numeric and color paths.
        valueTimer = null;

        this.attributeName =
            SvgAttributes.getAttributeValue(super.element, "attributeName");
        if (this.attributeName == null) {
            reportMissingAttribute("attributeName");
            this.attributeName = "";
        }
        // "fill" and "stroke" produce a group of three channel animations. Every other name except
        // "visibility", a missing one included, is treated as a single integer animation.
        if (attributeName.equals("visibility")) {
            super.node = createVisibilityAnimation();
        } else if (
            (attributeName.equals("fill")) || (attributeName.equals("stroke"))) {
            super.node = createColorAnimation();
        } else {
            // this assumes numeric types for everything else
            super.node = createNumericAnimation();
        }
        // parseBegin can remove this element from the used list again when begin names a focusin,
        // focusout or activate rule.
        getContext().addUsedElement(this);
    }

    /**
     * Creates an animation for numeric values.
     */
    private SvgNode createNumericAnimation() {
        Animate animation = null;

        // get how many times this animation should loop
        int repeatCount = parseRepeatCount();

        // get raw animation values
        // since values= and from,to,by are mutually exclusive,
        // initialize values with from-to-by if it isn't null,
        // otherwise use values=
        int[] values = parseFromToBy();
        // values= is read only when from and to are not both present.
        if (values == null) {
            values = parseValues();
        }

        // get the key times, scaled by the dur attribute
        int[] times = parseKeyTimes(values.length);

        // now create animation coordinates.
        if (times != null) {
            animation = new Animate(times, values);
            animation.setType(parseCalcMode());
            animation.setRepeatCount(repeatCount);
        }

        return animation;
    }

    /**
     * Creates an animation for color values. This code will
     * produce a CompositeNode holding THREE Animate objects, one
     * for each of the red, blue and green components.
     */
    private SvgNode createColorAnimation() {
        CompositeNode colorAnim = null;

        // get how many times this animation should loop
        int repeatCount = parseRepeatCount();

        // get the color values for this animation
        Color[] values = parseColorValues();

        // get the key times, scaled by the dur attribute
        int[] times = parseKeyTimes(values.length);

        // extract color components
        if (times != null) {
            // Component codes 1, 2 and 3 select red, green and blue. All three animations share
            // one times array.
            Animate redAnim =
                new Animate(
                    times,
                    extractColorComponents(values, (byte) 1));
            Animate greenAnim =
                new Animate(
                    times,
                    extractColorComponents(values, (byte) 2));
            Animate blueAnim =
                new Animate(
                    times,
                    extractColorComponents(values, (byte) 3));

            redAnim.setRepeatCount(repeatCount);
            greenAnim.setRepeatCount(repeatCount);
            blueAnim.setRepeatCount(repeatCount);

            // One calc mode applies to all three channels.
            byte calcMode = parseCalcMode();
            redAnim.setType(calcMode);
            greenAnim.setType(calcMode);
            blueAnim.setType(calcMode);

            // addColorTarget reads children 0, 1 and 2 as red, green and blue, so this insertion
            // order must stay.
            colorAnim = new GroupNode();
            colorAnim.addChild(redAnim);
            colorAnim.addChild(greenAnim);
            colorAnim.addChild(blueAnim);
        }

        return colorAnim;
    }

    /**
     * Creates an animation for visibility values. This becomes a
     * RepeatNode holding, for each value, an operation node that
     * sets the image of the target when the value is visible,
     * separated by delay animations.
     */
    private SvgNode createVisibilityAnimation() {
        // The RepeatNode holds, in order: the op node for value 0, then for each later value a
        // delay Animate followed by that value's op node.
        RepeatNode visAnimNode;
        // get how many times this animation should loop
        int repeatCount = parseRepeatCount();

        visAnimNode = new RepeatNode();
        visAnimNode.setRepeatCount(repeatCount);

        // get the true and false values for this animation
        boolean[] tfValues = parseBooleanValues();
        // times has one entry per value, whether or not keyTimes matched the value count.
        int[] times = parseKeyTimes(tfValues.length);

        // Construct AnimationList template to be used in setting the image.

        valueTimer = new OperationNode((byte) 20).getChild();
        // now create 2-element node coordinates
        // with and without image times
        for (int i = 0; i < times.length; i++) {
            OperationNode opNode;
            // add elapsed sub-timer
            if (i == 0) {
                opNode = null;
            } else {
                // turn off visibility until after elapsed time
                opNode = null;
                // The gap between successive key times becomes a wait. For example, times {0, 500,
                // 1500} give delays of 500 and 1000.
                int delay = (times[i] - times[i - 1]);
                // Both values are 0, so this Animate changes nothing and only uses up the delay
                // before the next op node.
                Animate change =
                    new Animate(
                        new int[] { 0, delay },
                        new int[] { 0, 0 });
                visAnimNode.addChild(change);
            }

            // The op node starts with operation 10 and is switched to 20, the code the valueTimer
            // template was created with, only for "visible" values.
            opNode = new OperationNode((byte) 10);
            // Every op node shares the one valueTimer list. Adding the target to it in setParent
            // or dispose therefore reaches all of them.
            opNode.setChild(valueTimer);
            // now add boolean setting
            if (tfValues[i]) {
                opNode.setOperation((byte) 20);
            }
            visAnimNode.addChild(opNode);
        }
        return visAnimNode;
    }

    /**
     * With no href, the parent is the target. An href whose element is not yet known registers
     * this element with the context so that dispose can bind it later.
     */
    public void setParent(BaseElement parent) {
        super.setParent(parent);
        BaseElement target = null;

        this.targetId = parseHref();
        if (targetId == null) {
            target = parent;
        }
        else if (targetId != null) {
            target = getContext().getElement(targetId);
            if (target == null) {
                getContext().addChild(this);
            }
        }

        if (target != null) {
            // Dispatch follows the kind of node the constructor built: the visibility timer, a
            // single Animate for numbers, otherwise the three-channel color group.
            if (valueTimer != null) {
                valueTimer.add(target.getGraphicsNode());
            } else if (super.node instanceof Animate) {
                applyTargetValue((Animate) super.node, target);
            } else {
                addColorTarget(target);
            }
        }
        // begin is read after the target is bound. parseBegin passes super.node to setHotspot,
        // which the constructor has already set.
        this.beginSymbol =
            SvgAttributes.getAttributeValue(super.element, "begin");
        if (beginSymbol != null) {
                this.parseBegin();
            }
    }

    /**
     * This is the second pass, after all elements are registered. beginSymbol still holds a bare
     * id when parseBegin's "end" rule could not find that element, and the href target is looked
     * up again.
     */
    public void dispose() {

        if (beginSymbol != null) {
            BaseElement dependent = getContext().getElement(beginSymbol);
            if (dependent != null) {
                beginDependents.add(dependent);
            } else {
                ErrorMessage e=new ErrorMessage(
					"invalid_attribute",
					"invalid_attribute",
					new Object[] {beginSymbol,"begin","animate",getId()});
                getContext().reportError(e);                
            }
        }
        BaseElement target = null;

        if (targetId != null) {
            target = getContext().getElement(targetId);
        }
        if (target != null) {
            if (valueTimer != null) {
                valueTimer.add(target.getGraphicsNode());
            }else if (super.node instanceof Animate) {
                applyTargetValue((Animate) super.node, target);
            }  else {
                addColorTarget(target);
            }
        }
    }

    public void addChild(BaseElement child) {
        super.addChild(child);
    }

    /**
     * Reports the error but does not stop construction. Callers carry on with defaults or null
     * values.
     */
    private void reportMissingAttribute(String name) {
        ErrorMessage e =
            new ErrorMessage(
                "Missing the required Attribute " + name + " in Animate node",
                "missing_required_attribute",
                new Object[] { name, "animate", getId()});
        getContext().reportError(e);
    }

    /**
     * scans the animation element's attribute list for the
     * 'values' attribute and parses the list of
     * successive integer coordinate values for this animation
     * into an array.
     */
    private int[] parseValues() {
        // Values are separated by ';'. Without them, the error is reported and two zeros stand in.
        String values =
            SvgAttributes.getAttributeValue(super.element, "values");
        if (values == null) {
            reportMissingAttribute("values");
            return new int[] { 0, 0 };
        }
            
        StringTokenizer st = new StringTokenizer(values, ";");
        int[] resultVals = new int[st.countTokens()];
        for (int i = 0; i < resultVals.length; i++) {
            String val = st.nextToken();
            try {
                // Each token is trimmed and parsed as an int. A bad token is reported and becomes
                // 0, so the array length always equals the token count. For example, "10; x; 30"
                // gives {10, 0, 30}.
                resultVals[i] = Integer.parseInt(val.trim());
            } catch (Exception e) {
                ErrorMessage ce=new ErrorMessage(e.getMessage(),
					"invalid_attribute",
					new Object[] {val,"values","animate",
					getId()});
                getContext().reportError(ce);
                resultVals[i] = 0;
            }
        }
        return resultVals;
    }

    /**
     * scans the animation element's attribute list and if the
     * from and to attributes (and optionally by) exist, parses the
     * list of successive coordinate values for this animation into
     * an array.
     */
    private int[] parseFromToBy() {
        int[] resultVals = null;

        String from =
            SvgAttributes.getAttributeValueOrDefault(
                super.element,
                "from",
                null);

        String to =
            SvgAttributes.getAttributeValueOrDefault(
                super.element,
                "to",
                null);

        String by =
            SvgAttributes.getAttributeValueOrDefault(
                super.element,
                "by",
                null);

        // Returns null unless both from and to are given, which sends the caller to values=.
        if (from == null || to == null) {
            return null;
        }

        int sVal, eVal, bVal;
        if (by != null) {
            sVal = Integer.parseInt(from);
            eVal = Integer.parseInt(to);
            bVal = Integer.parseInt(by);

            int count = (eVal - sVal) / bVal;
            resultVals = new int[count];
            for (int p = 0; p < count; p++) {
                resultVals[p] = sVal + p * bVal;
            }
        } else {
            // Without by, the result is exactly {from, to}. A non-integer from or to throws
            // NumberFormatException out of the constructor.
            sVal = Integer.parseInt(from);
            eVal = Integer.parseInt(to);

            resultVals = new int[2];
            resultVals[0] = sVal;
            resultVals[1] = eVal;
        }

        return resultVals;
    }

    /**
     * Parses the duration attribute of this element.
     *
     * <b>Note</b> Its necessary to pass the desired number of elements
     * to this routine, as well as the values are suppose to be defined
     * as values="..." attribute, thus making this element have the
     * same number of elements, as required for the "keyTimes" attribute.
     *
     * @param numTimes the desired number of elements; this parameter
     *                 will determine how many elements you will get
     *                 returned in the int[] returned.
     *
     * @return a <code>int[]</code>
     */
    private int[] parseKeyTimes(int numTimes) {

        /***********************************************************
         * Parse the duration of this animation.
         */
        int duration = 1;
        // duration stays 1 if the dur attribute fails to parse. The error is reported and parsing
        // goes on.
        try {
            duration =
                SvgAttributes.getDurationAttribute(super.element, "dur");
            // A result of 0 is taken to mean dur was absent.
            if (duration == 0) {
                // if no duration was given we use 1
                reportMissingAttribute("dur");
                duration = 1;
            }
        } catch (AttributeException e) {
            getContext().reportInvalidAttribute(
                "animate",
                getId(),
                e);
        }

        /***********************************************************
         * Parse the key times, scaled by the duration.
         */
        String keyTimes =
            SvgAttributes.getAttributeValue(
                super.element,
                "keyTimes");
        int[] times = null;
        if (keyTimes != null) {
            StringTokenizer st = new StringTokenizer(keyTimes, ";");
            times = new int[st.countTokens()];
            for (int i = 0; i < times.length; i++) {
                String time = st.nextToken();
                // keyTimes are fractions of dur, truncated to ints. For example, dur 2000 with
                // keyTimes "0;0.25;1" gives {0, 500, 2000}. A non-numeric token throws
                // NumberFormatException.
                float rawTime = (Float.parseFloat(time));
                times[i] = (int) (rawTime * duration);
            }

            // Times that fail the order check are dropped. The size check below is then skipped,
            // and the times are replaced as after a size mismatch.
            if (!checkKeyTimes(times, keyTimes)) {
                times = null;
            }
        } else {
            // The default {0, dur} matches only two-value animations. Other counts are caught by
            // the size check below.
            times = new int[] { 0, duration };
        }

        //if the number of times != numTimes, report an error.
        if ((times != null) && (times.length != numTimes)) {
            ErrorMessage e = new ErrorMessage(
                "The number of times for animation must match values",
                "invalid_attribute_size_mismatch",
                new Object[] {keyTimes, "keyTimes", "animate", getId(), numTimes + ""});
            getContext().reportError(e);
            times = null;
        }

        // After either error, numTimes times are spread evenly over dur, so that every value
        // still has one. For example, dur 2000 with three values gives {0, 1000, 2000}.
        if (times == null) {
            times = new int[numTimes];
            for (int i = 1; i < numTimes; i++) {
                times[i] = duration * i / (numTimes - 1);
            }
        }

        return times;
    }

    /**
     * determines how many times this element's animations should
     * loop.
     */
    private int parseRepeatCount() {
        // A missing repeatCount means play once. "indefinite" is stored as 0. A value that is not
        // a whole number, such as "1.5", is reported and play once is kept.
        int repeatCount = 1;
        String repeatCountString =
            SvgAttributes.getAttributeValue(
                super.element,
                "repeatCount");
        if (repeatCountString != null) {
            if (repeatCountString.equals("indefinite")) {
                repeatCount = 0;
            } else {
                try {
                    repeatCount = Integer.parseInt(repeatCountString);
                } catch (NumberFormatException e) {
                    getContext().reportInvalidAttribute("animate", getId(),
                        new AttributeException(e.getMessage(), "repeatCount", repeatCountString));
                }
                // Negative counts are reported and reset to 1.
                if (repeatCount < 0) {
                    ErrorMessage e=new ErrorMessage("Invalid loopCount",
								    "invalid_attribute",new Object[]
                    {""+repeatCount,"repeatCount","animate",getId()});
                    getContext().reportError(e);
                    repeatCount = 1;
                }

            }
        }
        return repeatCount;
    }

    /**
     * test the begin attribute to see if its an Event, and it so,
     * add it to the list of events to hook.
     */
    private void parseBegin() {
        // The checks run in order: "indefinite" first, then a plain time offset, then the
        // "id.rule" forms.
        if (beginSymbol == null)
			return;
        beginSymbol = beginSymbol.trim();
        if (beginSymbol.equals("indefinite")) {
            beginSymbol = null;
            return;
        }
        try {
            // A value that parses as a duration is a plain start offset. beginSymbol is cleared so
            // dispose has nothing to resolve.
            beginOffset =
                SvgAttributes.getDurationAttribute(super.element, "begin");
            beginSymbol = null;
        } catch (Exception e) {
            // A value that is not a duration is split at '.' into an element id and a rule, as in
            // "button.activate" or "intro.end".
            StringTokenizer st = new StringTokenizer(beginSymbol, ".");
            String id = st.nextToken();
            // A value without a rule, such as a bare id, gets an empty rule and is unsupported.
            String rule = st.hasMoreTokens() ? st.nextToken().trim() : "";
            // Only an ".end" rule whose element is not known yet leaves a symbol for dispose.
            beginSymbol = null;
            if (rule.equals("end")) {
                BaseElement dependent = getContext().getElement(id);
                // If the element named before ".end" is not known yet, only its id is kept. This
                // element is registered with the context so dispose can resolve it.
                if (dependent == null) {
                    beginSymbol = id;
                    this.getContext().addChild(this);
                } else {
                    beginDependents.add(dependent);
                }
            } else if (rule.equals("focusin")) {
                // Hotspot codes are 0 for focusin, 1 for focusout and 2 for activate. This
                // animation's node is attached to the element with that id.
                getContext().setHotspot(
                    id,
                    (byte) 0,
                    super.node);
                getContext().removeUsedElement(this);
            } else if (rule.equals("focusout")) {
                getContext().setHotspot(
                    id,
                    (byte) 1,
                    super.node);
                getContext().removeUsedElement(this);
            } else if (rule.equals("activate")) {
                getContext().setHotspot(
                    id,
                    (byte) 2,
                    super.node);
                getContext().removeUsedElement(this);
            } else {
                ErrorMessage ce =
                    new ErrorMessage(
                        "Unsupported begin rule " + rule + " in Animate element",
                        "unsupported_rule");
                getContext().reportError(ce);
            }
        }
    }

    /**
     * Returns true if the begin of this element depends on
     * the end of other elements.
     */
    public boolean isAnimated() {
        // This is true only after an ".end" begin rule resolved to an element, here or in dispose.
        return this.beginDependents.size() > 0;
    }

    /**
     * Returns the elements on whose end this element begins.
     */
    public Collection getAnimationTargets() {
        return this.beginDependents;
    }

    /**
     * Returns true if a begin offset was given.
     */
    public boolean isDrawn() {
        // beginOffset doubles as the layer, so an offset of 0 also means no layer.
        return this.beginOffset != 0;
    }

    public int getLayer() {
        return this.beginOffset;
    }

    /**
     * gets the calculation mode of this animation.
     */
    private byte parseCalcMode() {
        // The codes are 20 for "linear" and 10 for "discrete". Missing calcMode counts as linear.
        int calcMode = 20;
        String calcString =
            SvgAttributes.getAttributeValueOrDefault(
                super.element,
                "calcMode",
                "linear");
        if (calcString.equals("linear")) {
            calcMode = 20;
        } else if (calcString.equals("discrete")) {
            calcMode = 10;
        } else {
            // interpolation mode not supported, use linear
            // and issue warning
            ErrorMessage me =
                new ErrorMessage(
                    "Unsupported interpolator type",
                    "invalid_attribute",
					new Object[] {calcString,"calcMode","animate",getId()});
            // Other modes, such as paced or spline, fall back to linear (20) with a warning rather
            // than an error.
            getContext().reportWarning(me);
        }
        return (byte) calcMode;
    }

    private String parseHref() {
        String href;
        href = SvgTranscoder.resolveUri(super.element, getContext());
        if (href != null) {
            // A "#id" reference is reduced to the trimmed id. Any other reference is warned about
            // and returned unchanged, so setParent then looks it up as an id.
            if (href.startsWith("#")) {
                href = href.substring(1).trim();
            } else {
                ErrorMessage me =
                    new ErrorMessage(
                        "Found External reference: " + href,
                        "found_hyperlink_in_A_Element",
                        new Object[] { "animate", getId(), href });
                getContext().reportWarning(me);
            }
        }
        return href;
    }

    private void applyTargetValue(Animate anim, BaseElement target) {
        // Target codes are width 11, height 12, x 1, y 2 and currentChild 14. "visibility" keeps 0
        // without an error.
        targetAttribute = 0;
        if (attributeName.equals("width")) {
            targetAttribute = 11;
        } else if (attributeName.equals("height")) {
            targetAttribute = 12;
        } else if (attributeName.equals("x")) {
            targetAttribute = 1;
        } else if (attributeName.equals("y")) {
            targetAttribute = 2;
        } else if (attributeName.equals("currentChild")) {
            targetAttribute = 14;
        } else if (!attributeName.equals("visibility")) {
            // invalid attribute found here!
            ErrorMessage me =
                new ErrorMessage(
                    "invalid_attribute",
                    "invalid_attribute",
                    new Object[] { attributeName, "xlink:href", "animate", getId()});
            // After the error no target is set, since code 0 takes none.
            getContext().reportError(me);
            return;
        }
        anim.setTarget(target.getGraphicsNode(), targetAttribute);
    }

    private boolean[] parseBooleanValues() {
        boolean[] resultVals = null;

        String valuesString =
            SvgAttributes.getAttributeValue(super.element, "values");
        if (valuesString != null) {
            StringTokenizer st = new StringTokenizer(valuesString, ";");
            resultVals = new boolean[st.countTokens()];
            for (int i = 0; i < resultVals.length; i++) {
                String val = st.nextToken();
                val = val.trim();
                // Only the exact trimmed words "visible" and "hidden" are recognized.
                if (val.equals("visible")) {
                    resultVals[i] = true;
                } else if (val.equals("hidden")) {
                    resultVals[i] = false;
                } else {
                    // An unrecognized token is reported and stays false, the same as "hidden".
                    ErrorMessage ce =new ErrorMessage(
					"invalid_attribute",
					"invalid_attribute",
					new Object[] {val,"values","animate",getId()});
                    getContext().reportError(ce);
                }
            }
            return resultVals;
        }
        String from =
            SvgAttributes.getAttributeValueOrDefault(
                super.element,
                "from",
                null);

        String to =
            SvgAttributes.getAttributeValueOrDefault(
                super.element,
                "to",
                null);

        // With neither values nor from and to, the error is reported and two hidden values stand
        // in.
        if (from == null || to == null) {
            reportMissingAttribute("values");
            return new boolean[2];
        }

        // from and to map to two booleans. Anything other than "visible" counts as hidden, and by
        // is ignored.
        resultVals = new boolean[2];
        resultVals[0] = false;
        resultVals[1] = false;
        if (from.equals("visible"))
            resultVals[0] = true;
        if (to.equals("visible"))
            resultVals[1] = true;
        return resultVals;

    }

    private Color[] parseColorValues() {
        Color[] resultVals = null;

        // separate out values hex triplets or color keywords
        // from values= attribute
        String valuesString =
            SvgAttributes.getAttributeValue(super.element, "values");
        if (valuesString != null) {
            StringTokenizer st = new StringTokenizer(valuesString, ";");
            resultVals = new Color[st.countTokens()];
            for (int i = 0; i < resultVals.length; i++) {
                String val = st.nextToken();
                try {
                    // A color that fails to parse is reported and replaced by black, so the array
                    // keeps one entry per token.
                    resultVals[i] = ColorParser.parseColor(val);
                } catch (ParseException e) {
                    ErrorMessage ce=new ErrorMessage(e.getMessage(),
					"invalid_attribute",new Object[] 
					{val,"values","animate",getId()});
                    getContext().reportError(ce);
                    resultVals[i] = Color.black;
                }
            }
            return resultVals;
        }
        // separate out hex triplet or color names from
        // from=, to= and by= attributes
        String from =
            SvgAttributes.getAttributeValueOrDefault(
                super.element,
                "from",
                null);

        String to =
            SvgAttributes.getAttributeValueOrDefault(
                super.element,
                "to",
                null);

        // With neither values nor from and to, the error is reported and two blacks stand in.
        if (from == null || to == null) {
            reportMissingAttribute("values");
            return new Color[] { Color.black, Color.black };
        }

        Color sVal, eVal;
        // Both ends default to black, so an unparsable from or to still yields a two-color
        // animation.
        sVal = Color.black;
        eVal = Color.black;
        try {
            sVal = ColorParser.parseColor(from);
        } catch (ParseException e) {
            ErrorMessage ce=new ErrorMessage(e.getMessage(),
					"invalid_attribute",
					new Object[] {from,"from","animate",getId()});
            getContext().reportError(ce);
        }
        try {
            eVal = ColorParser.parseColor(to);
        } catch (ParseException e) {
            ErrorMessage ce=new ErrorMessage(e.getMessage(),
					"invalid_attribute",new Object[] 
                    {to,"to","animate",getId()});
            getContext().reportError(ce);
        }

        resultVals = new Color[2];
        resultVals[0] = sVal;
        resultVals[1] = eVal;

        return resultVals;
    }

    /**
     * This method creates an array of integers
     * where each index in the array corresponds to an
     * integer color component value of one
     * of the values that define this animation.
     *
     * @param values the entire Color[] which contains
     *               the colors for this animation.
     *
     * @param component a byte value specifying which
     *                  color component you want returned
     *                  (1 red, 2 green, 3 blue).
     *
     * @return an array of integers, representing the values
     *         for each transition/time value.
     */
    private int[] extractColorComponents(Color[] values, byte component) {
        // Each entry is the chosen channel of the matching color, in the range 0 to 255. A
        // component code outside 1 to 3 leaves every entry 0.
        int[] resultVals = new int[values.length];

        for (int i = 0; i < resultVals.length; i++) {
            if (component == 1) {
                resultVals[i] = values[i].getRed();
            } else if (component == 2) {
                resultVals[i] = values[i].getGreen();
            } else if (component == 3) {
                resultVals[i] = values[i].getBlue();
            }
        }

        return resultVals;
    }

    private void addColorTarget(BaseElement target) {
        // Expects the GroupNode built by createColorAnimation, with red, green and blue Animate
        // children at 0, 1 and 2.
        CompositeNode colorAnimation = (CompositeNode) super.node;
        Shape targetNode = target.getGraphicsNode();
        Animate rAnim = (Animate) colorAnimation.getChild(0);
        Animate gAnim = (Animate) colorAnimation.getChild(1);
        Animate bAnim = (Animate) colorAnimation.getChild(2);
        try {
            // stroke channels use target codes 6, 7 and 8. Any other name, in practice "fill",
            // uses 3, 4 and 5.
            if (attributeName.equals("stroke")) {
                rAnim.setTarget(targetNode, 6);
                gAnim.setTarget(targetNode, 7);
                bAnim.setTarget(targetNode, 8);
            } else {
                rAnim.setTarget(targetNode, 3);
                gAnim.setTarget(targetNode, 4);
                bAnim.setTarget(targetNode, 5);
            }
        } catch (IllegalArgumentException iae) {
            // If setTarget throws, the channels after the failing one are left without a target.
            ErrorMessage ce =
                new ErrorMessage(
                    "Invalid target for color " + target.getId(),
                    "invalid_target_for_color");
            getContext().reportError(ce);
        }
    }

    private boolean checkKeyTimes(int[] times, String keyTimes) {
        boolean goodTimes = true;
        // The first time must be at least 0, and each later time strictly greater than the one
        // before. Truncation can merge close fractions: dur 10 with keyTimes "0;0.01;1" gives {0,
        // 0, 10}, which is rejected.
        if (times[0] >= 0) {
            for (int i = 1; i < times.length; i++) {
                if (times[i] > times[i - 1]) {
                    continue;
                }
                goodTimes = false;
                break;
            }
        } else {
            goodTimes = false;
        }
        if (!goodTimes) {
            ErrorMessage ce=new ErrorMessage(
					"Time values must be non-negative and increasing",
					"invalid_attribute",
					new Object[]{keyTimes,"keyTimes","animate",getId()});
            getContext().reportError(ce);
        }
        return goodTimes;
    }

}
