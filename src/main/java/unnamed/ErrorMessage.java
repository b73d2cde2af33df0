package unnamed;

/**
 * A report for the listeners: the plain text, the key of its message and that message's
 * arguments. The two-argument form holds an empty array, never null.
 */
public class ErrorMessage {

    public String text;
    public String key;
    public Object[] arguments;

    public ErrorMessage(String text, String key) {
        this(text, key, new Object[0]);
    }

    public ErrorMessage(String text, String key, Object[] arguments) {
        this.text = text;
        this.key = key;
        this.arguments = arguments;
    }

    public String getText() {
        return text;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArguments() {
        return arguments;
    }
}
