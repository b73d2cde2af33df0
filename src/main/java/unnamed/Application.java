package unnamed;

/**
 * Marks a program's entry class.
 */
public interface Application {}
