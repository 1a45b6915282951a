package app.core;

/**
 * What an influence delivers.
 */
public class Payload {
}
