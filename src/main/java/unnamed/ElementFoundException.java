package unnamed;

/**
 * Exception thrown when an element of type <tt>name</tt>
 * with the given name is found at document tree.
 *
 */
	
public class ElementFoundException extends ErrorMessage {
    public ElementFoundException(String name, String unexpectedElement) {
	// This gives, for example, "Found <g> element named 'x'". The args are ordered as name, then
	// the element.
	super("Found <" + name + "> element named '" +
              unexpectedElement + "'",
              "element_found",
              new Object[] {name, unexpectedElement});
    }
}
