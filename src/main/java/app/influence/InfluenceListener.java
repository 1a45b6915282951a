/*
 * Callback receiving an influence id, a numeric channel id, an InfluenceType and a Payload.
 */
package app.influence;

import app.core.Payload;

public interface InfluenceListener {
    void deliver(String influenceId, int channelId, InfluenceType type, Payload payload);
}
