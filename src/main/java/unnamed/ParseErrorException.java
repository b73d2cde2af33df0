package unnamed;

/**
 * Thrown by DocumentWriter when a value does not fit its field. getLine and getColumn give the
 * allowed minimum and maximum, getOffset the rejected value.
 */
public class ParseErrorException extends Exception {

    public int line;
    public int column;
    public int offset;

    public ParseErrorException(int min, int max, int value) {
        super("value " + value + " is not in the range " + min + " to " + max);
        this.line = min;
        this.column = max;
        this.offset = value;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }

    public int getOffset() {
        return offset;
    }
}
