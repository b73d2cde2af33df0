package unnamed;

/**
 * A runtime exception carrying a numeric code.
 */
public class CodeException extends RuntimeException 
{

    /**
     * No message is passed to the superclass, so getMessage returns null. The code travels in the
     * public field.
     */
    public CodeException(int code) 
    {
        this.code = code;
    }
    public int code;

}
