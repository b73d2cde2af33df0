package unnamed;

/**
 * Thrown when an attribute of an element could not be read; it carries the attribute name and
 * its raw value.
 */
public class AttributeException extends AttributeParseException {

    public AttributeException(String errorMessage, String name, String value) {
        super(errorMessage, name, value);
    }
}
