package unnamed;

/**
 * Holds no state of its own and is told apart only by type code 115.
 */
public class TitleNode extends CompositeNode {
    
    /**
     * 
     * 
     * @return  code for the tag
     */
    public byte getTypeCode () {
        return 115;
    }
}
