package app.influence;

import app.channel.Channel;

/**
 * Pairs an influence id with its channel; both fields are final and set once in the constructor.
 */
public class Influence {

    public final String influenceId;
    public final Channel channel;

    public Influence(String influenceId, Channel channel) {
        g.g.b.c_2.d(influenceId, "influenceId");
        g.g.b.c_2.d(channel, "channel");
        this.influenceId = influenceId;
        this.channel = channel;
    }
}
