/* Stand-in for the Brightcove player SDK (not served): delivers a video view's events, on the
 * thread that emits them (the main thread), to the listeners of that type and to those of "*", in
 * the order they were added, until one stops the propagation. */
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventEmitter {
    private static final String ANY = "*";

    private static final class Entry {
        final String type;
        final EventListener listener;

        Entry(String type, EventListener listener) {
            this.type = type;
            this.listener = listener;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public int on(String type, EventListener listener) {
        entries.add(new Entry(type, listener));
        // The token is just the listener's list position; this stub has no off(type, token) to
        // remove it, unlike Brightcove's emitter.
        return entries.size() - 1;
    }

    public void emit(String type) {
        emit(type, null);
    }

    public void emit(String type, Map<String, Object> properties) {
        Event event = new Event(type);
        if (properties != null) {
            event.properties.putAll(properties);
        }
        for (Entry entry : new ArrayList<>(entries)) {
            if (entry.type.equals(ANY) || entry.type.equals(type)) {
                entry.listener.processEvent(event);
                if (event.propagationStopped) {
                    return;
                }
            }
        }
    }
}
