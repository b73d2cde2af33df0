package unnamed;

/**
 * A composite node may contain many children. 
 */
public class ContainerNode extends CompositeNode {
    
    // =========================================================================
    
    // constructor
    public ContainerNode () { 
    }

    // =========================================================================
    // methods   
    public byte getTypeCode () {
        // Type code 120. Unlike GroupNode, a container puts no limit on its number of children.
        return 120;
    }
}
