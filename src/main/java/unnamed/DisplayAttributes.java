package unnamed;

import java.awt.Color;
import java.io.Serializable;

/**
 * Width and height are always greater than zero. The name is at most 16 characters and the
 * description at most 80.
 */
public class DisplayAttributes implements Serializable, Displayable {
    
    // the default color to be used for text and for drawing shapes
    public static final Color DEFAULT_COLOR = Color.black;
    
    // width and height of the bounding box
    public int width, height;
    // color to be used for text and for drawing shapes
    public Color color;
    // the listener shape
    public Shape listener;
    // reference to parent node
    public SvgNode parent;
    // name and description accept null, which is stored as an empty string
    public String name, description;
    
    // =========================================================================
    /**
     *
     * @param width
     * @param height
     * @throws IllegalArgumentException
     */
    public DisplayAttributes (int width, int height) throws IllegalArgumentException {
        // Uses the default black color, with no listener and no parent.
        this(width, height, DEFAULT_COLOR, null, null);
    }
    
    /**
     * 
     * @param width
     * @param height
     * @param color
     * @param listener
     * @param parent
     * @throws IllegalArgumentException
     */
    public DisplayAttributes (int width, int height, Color color, Shape listener, SvgNode parent) throws IllegalArgumentException {
        // The setters run in this order, so a bad width throws before the height is checked, and
        // no object is built.
        this.setWidth(width);
        this.setHeight(height);
        this.setColor(color);
        this.setListener(listener);
        this.setParent(parent);
        // Name and description start empty rather than null.
        this.setName("");
        this.setDescription("");
    }

    // =========================================================================
    // methods
    public int getWidth () {
        return this.width;
    }

    /**
     * 
     * @param width 
     * @throws IllegalArgumentException
     */
    public void setWidth (int width) throws IllegalArgumentException {
        // Zero and negative values throw and keep the previous width.
        if (width > 0) {
            this.width = width;
        }
        else {
            throw new IllegalArgumentException ("width must be > 0. (29)");
        }
    }
    
    public int getHeight () {
        return height;
    }

    /**
     * 
     * @param height 
     * @throws IllegalArgumentException
     */
    public void setHeight (int height) throws IllegalArgumentException {
        // Zero and negative values throw and keep the previous height.
        if (height > 0) {
            this.height = height;
        }
        else {
            throw new IllegalArgumentException ("height must be > 0. (30)");
        }
    }
    
    public Color getColor () {
        return this.color;
    }
    
    /**
     * No check is made here. A null color is stored as given, so getColor can return null.
     */
    public void setColor (Color color) {
        this.color = color;
    }
    
    public Shape getListener () {
        return this.listener;
    }
    
    public void setListener (Shape listener) {
        this.listener = listener;
    }
    
    public SvgNode getParent () {
        return this.parent;
    }
    
    public void setParent (SvgNode parent) {
        this.parent = parent;
    }
    
    public String getName () {
        return name;
    }
    
    /**
     * 
     * @param name 
     * @throws IllegalArgumentException
     */
    public void setName (String name) {
        if (name == null) {
            name = "";
        }
        // Exactly 16 characters is accepted; 17 throws, and the message includes the full rejected
        // text.
        if (name.length() <= 16) {
            this.name = name;
        }
        else {
            throw new IllegalArgumentException (name + " may not have more than 16 characters. (31)");
        }
    }
    
    
    public String getDescription () {
        return description;
    }
    
    /**
     * 
     * @param description 
     * @throws IllegalArgumentException
     */
    public void setDescription (String description) {
        if (description == null) {
            description = "";
        }
        // Exactly 80 characters is accepted; 81 throws, and the old description is kept.
        if (description.length() <= 80) {
            this.description = description;
        }
        else {
            throw new IllegalArgumentException (description + " may not have more than 80 characters. (32)");
        }
    }
}
