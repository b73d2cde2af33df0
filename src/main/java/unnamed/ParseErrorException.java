package unnamed;

/**
 * Thrown by DocumentWriter when a value does not fit its field. getMin and getMax give the
 * allowed minimum and maximum, getValue the rejected value.
 */
public class ParseErrorException extends Exception {

    public int min;
    public int max;
    public int value;

    public ParseErrorException(int min, int max, int value) {
        super("value " + value + " is not in the range " + min + " to " + max);
        this.min = min;
        this.max = max;
        this.value = value;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getValue() {
        return value;
    }
}
