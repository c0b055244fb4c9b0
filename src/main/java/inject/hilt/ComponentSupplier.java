package inject.hilt;

/**
 * What a component manager builds its component from.
 */
public interface ComponentSupplier {}
