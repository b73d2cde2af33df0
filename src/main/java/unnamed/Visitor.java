/*
 * Receives error messages sorted into three levels: message, warning and error.
 */
package unnamed;

/**
 * Visitor for error messages.
 */

public interface Visitor {
    public void reportMessage(ErrorMessage e);
    public void reportWarning(ErrorMessage e);
    public void reportError(ErrorMessage e);
}
