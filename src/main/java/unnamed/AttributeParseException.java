package unnamed;

import java.text.ParseException;

/**
 *	This exception is thrown when an attribute could not be parsed.
 */
public class AttributeParseException extends ParseException {
	public String value;
	public String name;
	
	/**
	 * The error offset is always 0; name and value carry the attribute name and its raw text for
	 * error reports.
	 */
	public AttributeParseException(String errorMessage, String name, String value) {
		super(errorMessage, 0);
		this.name = name;
		this.value = value;
	}
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
}
