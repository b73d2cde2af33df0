package unnamed;

/**
 * A composite node may contain many children. 
 * <p>
 * A group node is a composite node that may only contain 3 children.
 */
public class GroupNode extends CompositeNode {
    
    // whether the group is enabled
    public boolean enabled;
    
    // =========================================================================
    
    // constructor
    public GroupNode () { 
        // initialize variables
        this.setEnabled(true);
    }
    
    // =========================================================================
    // methods
    public SvgNode getFirstChild ()  {
        return this.getChild(0);
    }
    
    public SvgNode getSecondChild () {
        return this.getChild(1);
    }
    
    public SvgNode getThirdChild () {
        return this.getChild(2);
    }
    
    /**
     * insert a child node at the end of the children containers
     * 
     * @param node
     * @throws IllegalArgumentException
     */
    public void addChild (SvgNode node) {
        // A group holds at most three children. A fourth add throws, and the existing children are
        // left as they were.
        if (this.getChildCount() < 3) {
            super.addChild(node);
            return;
        }
        throw new IllegalArgumentException ("invalid number of children. (8)");
    }
    
    /**
     * insert a child at the specified index of the children node container
     * 
     * @param index
     * @param node
     * @throws IndexOutOfBoundsException  - if index is out of range
     * @throws IllegalArgumentException
     */
    public void insertChild (int index, SvgNode node) throws IndexOutOfBoundsException, IllegalArgumentException {
        
        // The count is checked before the index. A full group therefore throws
        // IllegalArgumentException even when the index is also out of range.
        if (this.getChildCount() < 3) {
            
            try {
                super.insertChild(index, node);
            } 
            catch (ArrayIndexOutOfBoundsException ex) {
                // An array index failure is rethrown as IndexOutOfBoundsException with the
                // rejected index in the message. Any other exception from the superclass passes
                // through unchanged.
                throw new IndexOutOfBoundsException ("index " + index + " is out of range. (10)");
            }
        } 
        else {
            throw new IllegalArgumentException ("invalid number of children (9)");
        }
    }
    
    public boolean isEnabled () {
        return enabled;
    }
    
    public void setEnabled (boolean enabled) {
        this.enabled = enabled;
    }
    
    public byte getTypeCode () {
        // Type code 110 identifies group nodes. It must differ from the codes of the other node
        // kinds.
        return 110;
    }
}
