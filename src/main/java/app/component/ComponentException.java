package app.component;

/**
 * Thrown when a component cannot be bound.
 */
public class ComponentException extends Exception {
}
