package unnamed;

/**
 * Marks the objects that make up a displayable document.
 */
public interface Displayable {}
