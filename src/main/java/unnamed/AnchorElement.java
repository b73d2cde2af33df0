package unnamed;

import java.awt.Color;
import java.util.Collection;

import org.w3c.dom.Element;

/**
 * <code>AnchorElement</code> represents the SVG <code>a</code>
 * element.
 */

public class AnchorElement extends BaseElement implements Hyperlinkable {

	public RectangleShape startHandle;
    public RectangleShape endHandle;
    public AnimationList pathAnimation;

	public String href;
	public Shape handleGroup;
	public SvgNode linkTarget;
    public String targetId;

	/**
	 * The order is fixed: href must be resolved before buildLinkNode reads it, and handleGroup
	 * must exist before buildLinkNode puts it in the animation list.
	 */
	public AnchorElement(Element element, TranscoderContext context) {

		super(element, context);

		startHandle = null;
		endHandle = null;
		pathAnimation = null;

		href = null;
		handleGroup = null;
		linkTarget = null;
		targetId = null;

		// Report the event
		ElementFoundException event = new ElementFoundException("a", getId());
		getContext().reportInfo(event);

		// Resolve the reference
		href = SvgTranscoder.resolveUri(element, getContext());

		// Create the SVG node that represents this element
		handleGroup = createHandles();
		// The handles start hidden. Only the operation nodes built in buildLinkNode act on them.
		handleGroup.setVisible(false);

		ShapeGroup sg = new ShapeGroup();
		sg.addChild(handleGroup);

		// The handle group is this group's last child. addChild inserts before it, and dispose
		// removes it.
		graphicsNode = sg;

		// node is null when xlink:href is missing.
		node = buildLinkNode();

		// Register as an hyperlink
		getContext().addChild(this);
		// Registered as a used element so that dispose can unregister it when the target has a
		// hotspot.
		getContext().addUsedElement(this);

		// Report warning if an hyperlink is used
		ErrorMessage error =
			new ErrorMessage(
				"Found hyperlink "
					+ href
					+ " in A element ("
					+ getId()
					+ ")",
				"found_hyperlink_in_A_Element",
				new Object[] { "a", getId(), href });
		getContext().reportWarning(error);
	}

	private Shape createHandles() {
		RectangleShape outer;

		// The outline rectangle
		outer = new RectangleShape(6, 6, Color.black, Color.black, true);

		// The handles
		startHandle =
			new RectangleShape(3, 3, Color.white, Color.white, true);
		endHandle =
			new RectangleShape(3, 3, Color.white, Color.white, true);

		// The two 3x3 handles sit at opposite corners, (0,0) and (3,3), of the 6x6 outline.
		startHandle.setX( 0);
		startHandle.setY( 0);
		endHandle.setX( 3);
		endHandle.setY( 3);


		ShapeGroup sg = new ShapeGroup();
		sg.addChild(outer);
		sg.addChild(startHandle);
		sg.addChild(endHandle);

		return sg;
	}

	private SvgNode buildLinkNode() {
		CompositeNode root = new RepeatNode();
		GroupNode groupNode = new GroupNode();
		root.addChild( groupNode );
		
		CompositeNode animations = new ContainerNode();
		
		// Animation element to turn on and off children
		OperationNode opacityOn = new OperationNode((byte)20);
		// This list is shared with opacityOff below, so both operations act on the same handle
		// group.
		pathAnimation = opacityOn.getChild();
		pathAnimation.add(handleGroup);

        // Animate the start handle
        Animate startHandleAnimation = new Animate( new int[]{ 0, 1000, 2000},
                                             new int[]{ 0, 3, 0} );
        startHandleAnimation.setType((byte)10);
        startHandleAnimation.setTarget(startHandle, 1 );
        startHandleAnimation.setRepeatCount( 0 );
        
        // Animate the end handle
        Animate endHandleAnimation = new Animate( new int[]{ 0, 1000, 2000},
                                             new int[]{ 3, 0, 3} );
        endHandleAnimation.setType((byte)10);
        endHandleAnimation.setTarget(endHandle, 1 );		
        endHandleAnimation.setRepeatCount( 0 );
        
        // Add to group node
        animations.addChild( opacityOn );
        animations.addChild( startHandleAnimation );
        animations.addChild( endHandleAnimation );
        groupNode.addChild( animations );
        
        // Operation node sharing the same animation list
		OperationNode opacityOff = new OperationNode((byte)10);
        opacityOff.setChild( pathAnimation );
        groupNode.addChild( opacityOff );
		
		// Set the content
		if ( href != null && href.startsWith("#") ) 
		{
		    linkTarget = resolveReference();
			if (linkTarget == null) {
				// Will report a referencing problem
				ErrorMessage error =
					new ErrorMessage(
						"Could not resolve reference "
							+ href
							+ " in A element ("
							+ getId()
							+ ")",
						"invalid_attribute",
						new Object[] { href, "xlink:href", "a", getId()});
				getContext().reportError(error);
			} else {
				groupNode.addChild( linkTarget );
			}
		}
		else if( href != null )
		{
            ImageReference reference = new ImageReference( href );
			groupNode.addChild( reference );
			linkTarget = reference;
		}
		else
		{
			// Will report a referencing problem
			ErrorMessage error =
				new ErrorMessage(
					"Missing xlink:href  in A element ("
						+ getId()
						+ ")",
					"invalid_attribute",
					new Object[] { "", "xlink:href", "a", getId()});
			getContext().reportError(error);
            // A missing href leaves no link node at all.
            root = null;
		}

		return root;
	}

	/**
	 * Add the specified node as a child of this node
	 */
    public void addChild(BaseElement child) {
        Shape shape = child.getGraphicsNode();

        // Set the position of the handle
        if (shape != null) {
            // The handle group is moved to the child's position.
            int x = shape.getX();
            int y = shape.getY();
            handleGroup.setX(x);
            handleGroup.setY(y);
        }

        ShapeGroup sg = (ShapeGroup) graphicsNode;

        // Insert the child before the handle group, which stays last
        int i = sg.getChildCount() - 1;
        if (sg.getChildCount() == 1)
            targetId = child.getId();
        sg.insertChild(i, shape);
    }

	private SvgNode resolveReference() {

	    SvgNode result = null;
	   
        // Resolve internal hyperlink
        String id = href.substring( 1, href.length() );
          
        BaseElement element = getContext().getElement( id );
        
	    // Return null if not resolved
	    if( element == null || element.getContent() == null ){
	        return result;
	    }
	    
        result = element.getContent();
        // The element's content is now attached under this anchor's group node, so it is removed
        // from the used elements.
        getContext().removeUsedElement( element );
        
	    return result;
    }
                
    public void dispose()
    {
        // Remove the handles when the target has a hotspot
        if( targetId != null && getContext().hasHotspot( targetId ) ){
            ShapeGroup sg = (ShapeGroup)graphicsNode;
            
            sg.removeChild( handleGroup );
            
            getContext().removeUsedElement( this );

            getContext().setHotspot( targetId, (byte)2, 
                                     linkTarget );
        }
    }         
    
    // Hyperlinkable implementation
    
    public boolean isAnimated() {
        return false;
    }

    public Collection getAnimationTargets() {
        return null;
    }

    public boolean isDrawn() {
        return false;
    }

    public int getLayer() {
        return 0;
    }
    
}
