package unnamed;

import java.awt.Point;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class represents an SVG 'animateTransform' element.
 */

public class AnimateTransformElement extends BaseElement implements Hyperlinkable {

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
	 * Creates a new AnimateTransformElement object.
	 *
	 * @param element the element associated with this transcoder
	 * @param context the transcoder context
	 */
    public AnimateTransformElement(Element element, TranscoderContext context) {
        // Builds the x/y composite at once. The target is bound in setParent, or later in dispose
        // if its id is not yet known.
        super(element, context);
        ElementFoundException fe = new ElementFoundException(
                "animateTransform", getId());
        getContext().reportInfo(fe);     
		this.beginDependents = new Vector();

		this.attributeName =
			SvgAttributes.getAttributeValue(super.element, "attributeName");
		if (this.attributeName == null) 
            reportMissingAttribute("attributeName");
		
        // The node is built even when attributeName is missing, since only the error is reported.
        super.node = createTransformAnimation();		
        getContext().addUsedElement(this);
    }

	/**
	 * This builds the composite node holding the x and y
	 * animations of this transformation.
	 *
	 * @return a <code>CompositeNode</code>
	 */
	private SvgNode createTransformAnimation() {
		Animate xAnim, yAnim;
		
		// get how many times this animation should loop
		int repeatCount = parseRepeatCount();

		Point[] values = null; 
		int[] clock= null;

		// Any AttributeException from values or dur leads to two (0,0) points over times {0, 1},
		// so a node is always built. keyTimes are not checked against the value count here.
		try {
			values = parsePoints();			
			// get the dur and optional keyTime attribute
			clock = parseKeyTimes(values.length);
		} catch (AttributeException e) {
            getContext().reportInvalidAttribute(
                "animateTransform",
                this.getId(),
                e);
			values = new Point[] { new Point(0, 0), new Point(0, 0) };
            clock = new int[]{0,1};
        }
        // Child 0 animates x and child 1 animates y. addTargetTransform relies on this order.
        xAnim =new Animate(
            clock,
            extractPointComponents(values, (byte) 1));
        yAnim = new Animate(
            clock,
            extractPointComponents(values, (byte) 2));

        xAnim.setRepeatCount(repeatCount);
        yAnim.setRepeatCount(repeatCount);

		byte calcMode = parseCalcMode();
		xAnim.setType(calcMode);
		yAnim.setType(calcMode);

        CompositeNode composite = new ContainerNode();
		composite.addChild(xAnim);
		composite.addChild(yAnim);
		return composite;
	}

	public void setParent(BaseElement parent) {
		super.setParent(parent);
		BaseElement target = null;

		// Same binding rule as for animate: no href means the parent is the target, and an unknown
		// id is deferred to dispose.
		this.targetId = parseHref();
		if (targetId == null) {
			target = parent;
		} else if (targetId != null) {
			target = getContext().getElement(targetId);
			if (target == null) {
				getContext().addChild(this);
			}
		}
		if (target != null)
			this.addTargetTransform(target);

		this.beginSymbol =
			SvgAttributes.getAttributeValue(super.element, "begin");
        if (beginSymbol != null)
            this.parseBegin();
    }
	
    /**
     * Second pass: resolves an ".end" begin id left by parseBegin and retries the href target.
     */
    public void dispose() {

        if (beginSymbol != null) {
            BaseElement dependent = getContext().getElement(beginSymbol);
            if (dependent != null) {
                beginDependents.add(dependent);
            } else {
                ErrorMessage e = new ErrorMessage(
                    "Can't resolve begin symbol: " + beginSymbol,
                    "Cant_resolve_begin_symbol",
                    new Object[] { beginSymbol });
                getContext().reportError(e);
            }
        }
		BaseElement target =null;
        if (targetId != null) {
			target = getContext().getElement(targetId);
		}
        if (target!=null){
			addTargetTransform(target);
        }
    }

    public void addChild(BaseElement child) {
        super.addChild(child);
    }

	/**
	 * Reports a missing required attribute.
	 * 
	 * @param name the name of the missing attribute
	 */
	private void reportMissingAttribute(String name) {
		ErrorMessage e =
			new ErrorMessage(
				"Missing the required attribute: " + name + " of animateTransform",
				"missing_required_attribute",
				new Object[] { name, "animateTransform", getId()});
		getContext().reportError(e);
	}

	/**
	 * Extracts Points for this transformation animation
	 *
	 * @return  a <code>Point[]</code>
	 * @exception AttributeException 
	 */
	private Point[] parsePoints() throws AttributeException {
		Point[] resultVals = null;
		String values =
            SvgAttributes.getAttributeValue(super.element, "values");

		if (values != null) {
			StringTokenizer st = new StringTokenizer(values, ";");
            resultVals= new Point[st.countTokens()];
            for(int i=0;i<resultVals.length;i++) {
                // Each ';'-separated token is parsed as a translate pair into one Point. Parse
                // failures propagate as AttributeException.
                resultVals[i] = SvgAttributes.parseTranslate(st.nextToken());
            }
		} else {
            // Missing values are reported and replaced by (0,0) to (1,1).
            reportMissingAttribute("values");
			resultVals = new Point[] { new Point(0, 0), new Point(1, 1)};
		}
        return resultVals;
	}


	
	/**
     * Parses the dur and keyTimes attributes of this element into
     * the key times of this animation.
     *
     * @param numTimes the number of values of this animation
	 * @exception AttributeException 
     *
     * @return a <code>int[]</code>
     */	
	private int[] parseKeyTimes(int numTimes) throws AttributeException {
	
	    // Parse the duration of this animation.

        int duration =
			SvgAttributes.getDurationAttribute(super.element, "dur");
        // A result of 0 is taken to mean dur was absent. AttributeException from
        // getDurationAttribute is not caught here.
        if (duration == 0) {
            // if no duration was given we use 1
			reportMissingAttribute("dur");
            duration = 1;
        }
        String keyTimes =
            SvgAttributes.getAttributeValue(super.element, "keyTimes");
        int[] times= null;
        if (keyTimes != null) {
            StringTokenizer st = new StringTokenizer(keyTimes, ";");
            times = new int[st.countTokens()];
            for (int i = 0; i < times.length; i++) {
                String time = st.nextToken();
                float rawTime = (Float.parseFloat(time));
                times[i] = (int) (rawTime * duration);
				// Times out of order are reported but kept. For example, dur 1000 with keyTimes
				// "0;0.5;0.5" gives {0, 500, 500} and one error.
				if (i!=0 && times[i]<=times[i-1]) {
					ErrorMessage ce=new ErrorMessage(
						"values need to be monotonically increasing",
						"invalid_attribute",
						new Object[] {keyTimes,"keyTimes","animateTransform",
						getId()});
					getContext().reportError(ce);
				}
            }
        } else {
            // Without keyTimes the values are spread evenly over dur. For example, dur 2000 with
            // three values gives {0, 1000, 2000}.
            times = new int[numTimes];
            for (int i = 1; i < numTimes; i++) {
                times[i] = duration * i / (numTimes - 1);
            }
        }
        return times;
    }

	/**
	 * determines how many times this element's animations should loop.
	 *
	 * @return an <code>int</code>
	 */
	private int parseRepeatCount() {
		// "indefinite" is stored as 0. Negative counts pass through unchanged here, and a value
		// that is not a whole number, such as "1.5", is reported and play once is kept.
		int repeatCount = 1;
		String repeatCountString =
			SvgAttributes.getAttributeValue(super.element, "repeatCount");
		if (repeatCountString != null) {
			if (repeatCountString.equals("indefinite")) {
				repeatCount = 0;
			} else {
				try {
					repeatCount = Integer.parseInt(repeatCountString);
				} catch (NumberFormatException e) {
					getContext().reportInvalidAttribute("animateTransform", getId(),
						new AttributeException(e.getMessage(), "repeatCount", repeatCountString));
				}
			}
		}
		return repeatCount;
	}

	/**
	 * test the begin attribute to see if its an Event, and it so, add
	 * it to the list of events to hook.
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
            beginOffset
                = SvgAttributes.getDurationAttribute(super.element, "begin");
			beginSymbol = null;
		} catch (Exception e) {
        // The value is split into an element id and a rule at '.', as in "button.focusin".
        StringTokenizer st = new StringTokenizer(beginSymbol, ".");
				String id = st.nextToken();
				// A value without a rule, such as a bare id, gets an empty rule and is unsupported.
				String rule = st.hasMoreTokens() ? st.nextToken().trim() : "";
				// Only an ".end" rule whose element is not known yet leaves a symbol for dispose.
				beginSymbol = null;
				if (rule.equals("end")) {
					BaseElement dependent = getContext().getElement(id);
					if (dependent == null) {
						beginSymbol = id;
						getContext().addChild(this);
					} else {
						beginDependents.add(dependent);
					}
            } else if (rule.equals("focusin")) {
                // Hotspot codes are 0 for focusin, 1 for focusout and 2 for activate. Each case
                // also removes the element from the used list.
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
	 * Returns true if the begin of this element depends on the end
	 * of other elements.
	 *
	 * @return a <code>boolean</code>
	 */
    public boolean isAnimated() {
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
	 *
	 * @return a <code>boolean</code>
	 */
	public boolean isDrawn() {
		return this.beginOffset != 0;
	}

	public int getLayer() {
        return this.beginOffset;
    }
	
	/**
	 * Unknown modes fall back to linear (20) without a warning.
	 */
	private byte parseCalcMode() {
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
		}
		return (byte) calcMode;
	}
	
	private String parseHref() {
        // Reads xlink:href directly. A reference without '#' is returned unchanged and without a
        // warning.
        String href=SvgAttributes.getAttributeValue(super.element, "xlink:href");
        if (href != null && href.startsWith("#")) {
            href = href.substring(1).trim();
        } 
        return href;
	}

	/**
	 * This method creates an array of integers holding one
	 * coordinate of each of the points that define this animation.
	 *
	 * @param values the points of this animation.
	 * @param component a byte value specifying which coordinate
	 *        you want returned (1 x, 2 y).
	 *
	 * @return an array of integers, representing the values for each
	 *         transition/time value.
	 */
	private int[] extractPointComponents(Point[] values, byte component) {
		int[] resultVals = new int[values.length];

		for (int i = 0; i < resultVals.length; i++) {
			if (component == 1) {
				resultVals[i] = values[i].x;
			} else if (component == 2) {
				resultVals[i] = values[i].y;
			}
		}

        return resultVals;
    }
	
	private void addTargetTransform(BaseElement target) {
        CompositeNode compositeAnimation = (CompositeNode) super.node;
		Shape targetNode = target.getGraphicsNode();
        Animate xAnim = (Animate) compositeAnimation.getChild(0);
        Animate yAnim = (Animate) compositeAnimation.getChild(1);
        // Codes 1 and 2 are the same x and y codes used by AnimateElement.applyTargetValue.
        xAnim.setTarget(targetNode, 1);
        yAnim.setTarget(targetNode, 2);
    }
}
