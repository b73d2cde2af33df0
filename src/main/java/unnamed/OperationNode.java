package unnamed;

/**
 * OperationNodes perform operations upon other child nodes. The supported operation codes are 10, 20 and 30.
 * <p>
 * An operation may have only one child.
 */
public class OperationNode extends SvgNode {
    
    // type of operation to be performed
    public byte operation;
    // the operation operates on this child node
    public AnimationList child;
    
    // =========================================================================
    
    /**
     * 
     * @param operator
     * @throws IllegalArgumentException
     * @throws NullPointerException
     */
    public OperationNode (byte operator) throws IllegalArgumentException, NullPointerException {
        // The operation is validated first, so an undefined code throws before any child list is
        // created.
        this.setOperation(operator);
        // Every node starts with an empty AnimationList. Because setChild rejects null, getChild
        // never returns null.
        this.setChild(new AnimationList());
    }
    
    // =========================================================================
    // methods from SvgNode
    public byte getTypeCode () {
        // Type code 90 identifies operation nodes.
        return 90;
    }
    
    /**
     * get the code for the operation to be performed
     * 
     * @return 
     */
    public byte getOperation () {
        return this.operation;
    }

    /**
     * set the code value for the operation to be performed on the child nodes
     * 
     * @param operation 
     * @throws IllegalArgumentException
     */
    public void setOperation (byte operation) throws IllegalArgumentException {
        // Only 10, 20 and 30 are accepted. Any other value throws and leaves the previous
        // operation in place.
        switch (operation) {
            case 10:
            case 20:
            case 30:
                this.operation = operation;
                break;
                
            default:
                throw new IllegalArgumentException ("operation: " + operation + " is not a defined operation. (3)");
        }
    }
    
    public AnimationList getChild () {
        return this.child;
    }
    
    /**
     * 
     * @param child 
     * @throws NullPointerException
     */
    public void setChild (AnimationList child) {
        // Null is refused so that the child list stays non-null.
        if (child != null) {
            this.child = child;
        }
        else {
            throw new NullPointerException ("null value (4)");
        }
    }
}
