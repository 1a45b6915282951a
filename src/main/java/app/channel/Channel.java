package app.channel;

/**
 * A channel that an influence belongs to.
 */
public class Channel {
}
