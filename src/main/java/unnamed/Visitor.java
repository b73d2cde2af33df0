package unnamed;

/**
 * Visitor for error messages.
 */

public interface Visitor {
    public void visitFirst(ErrorMessage e);
    public void visitSecond(ErrorMessage e);
    public void visitThird(ErrorMessage e);
}
