/* Stand-in for the Brightcove player SDK (not served): one player event, named by its type
 * (see EventType), with the values it carries. stopPropagation() keeps the listeners after this
 * one from getting it; preventDefault() marks it handled (the stand-in has no default handling of
 * its own to skip). */
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private final String type;
    public final Map<String, Object> properties = new HashMap<>();
    boolean propagationStopped;
    boolean defaultPrevented;

    public Event(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void stopPropagation() {
        propagationStopped = true;
    }

    public void preventDefault() {
        defaultPrevented = true;
    }
}
