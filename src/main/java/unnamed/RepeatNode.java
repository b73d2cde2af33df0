package unnamed;

/**
 * <code>RepeatNode</code> represents a group of nodes with a repeat count.
 */

public class RepeatNode extends CompositeNode {

	// The number of times the operation will be repeated
	public int repeatCount;
    
	public RepeatNode() {
	    // Defaults to 0.
	    setRepeatCount(0);    
	}
    
	public int getRepeatCount() {
		return repeatCount;	    
	}
    
	/**
	 * @param repeatCount The number of times the node will be repeated
	 */
	public void setRepeatCount(int repeatCount) {
		// Negative counts are rejected and leave the current value unchanged.
		if( repeatCount >= 0 )
			this.repeatCount = repeatCount;
		else
			throw new IllegalArgumentException("repeatCount " + repeatCount + " must be non-negative. (24)");
	}    
    
	public byte getTypeCode() {
	    return 125;
	}
}
