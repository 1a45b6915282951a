/*
 * Immutable pairing of an influence id with its Channel. The Kotlin Intrinsics checks throw at
 * construction if either argument is null.
 */
package app.influence;

import app.channel.Channel;
import kotlin.jvm.internal.Intrinsics;

public class Influence {

    public final String influenceId;
    public final Channel channel;

    public Influence(String influenceId, Channel channel) {
        Intrinsics.checkNotNullParameter(influenceId, "influenceId");
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.influenceId = influenceId;
        this.channel = channel;
    }
}
