package unnamed;

/**
 * Describes a conversion from a source to a destination, with two
 * optional parameters.
 */
public class Conversion 
{

    /**
     * Both optional parameters are left null.
     */
    public Conversion(String s, String d) 
    {
        this(s, null, d, null);
    }
    public Conversion(String se, String pe, String de, String id) 
    {
        super();

        // Source and destination are required. The two optional parameters may be null.
        if(se != null && de != null) {
            source = se;
            data = de;
            command = pe;
            commandInit = id;
        } else
        	throw new IllegalArgumentException("Cannot convert from " +
                    se + " to " + de);
    }
    private boolean equalsOrNull(String s1, String s2) 
    {
        return s1 == null ? s2 == null : s1.equals(s2);
    }
    public boolean equals(Object o) 
    {
        // two Conversion objects are equal if the source and destination
        // and both optional parameters are equal
        boolean result = false;
        if(o instanceof Conversion) {
            Conversion t = (Conversion) o;
            result = source.equals(t.source) && data.equals(t.data);
            if(result) {
                result = equalsOrNull(command, t.command) &&
                        equalsOrNull(commandInit, t.commandInit);
            }
        }
        return result;
    }
    /**
     * Uses only source and data, which still agrees with equals, since equal objects share both.
     */
    public int hashCode() 
    {
        int result = source.hashCode() + data.hashCode();
        return result;
    }
    public final String source;
    public final String data;
    public final String command;
    public final String commandInit;
    
}
