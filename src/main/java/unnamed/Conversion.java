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
    public Conversion(String source, String destination) 
    {
        this(source, null, destination, null);
    }
    public Conversion(String source, String command, String destination, String commandInit) 
    {
        super();

        // Source and destination are required. The two optional parameters may be null.
        if(source != null && destination != null) {
            this.source = source;
            this.destination = destination;
            this.command = command;
            this.commandInit = commandInit;
        } else
        	throw new IllegalArgumentException("Cannot convert from " +
                    source + " to " + destination);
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
            result = source.equals(t.source) && destination.equals(t.destination);
            if(result) {
                result = equalsOrNull(command, t.command) &&
                        equalsOrNull(commandInit, t.commandInit);
            }
        }
        return result;
    }
    /**
     * Uses only source and destination, which still agrees with equals, since equal objects share
     * both.
     */
    public int hashCode() 
    {
        int result = source.hashCode() + destination.hashCode();
        return result;
    }
    public final String source;
    public final String destination;
    public final String command;
    public final String commandInit;
    
}
