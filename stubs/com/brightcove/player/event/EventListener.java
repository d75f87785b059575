/* Stand-in for the Brightcove player SDK (not served): a listener for the player's events. */
package com.brightcove.player.event;

public interface EventListener {
    void processEvent(Event event);
}
