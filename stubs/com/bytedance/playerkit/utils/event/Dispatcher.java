// Stand-in for the VOD player kit's event dispatcher (com.bytedance.playerkit.utils.event.Dispatcher):
// the listener type that player events reach.
package com.bytedance.playerkit.utils.event;

public class Dispatcher {

    public interface EventListener {
        void onEvent(Event event);
    }
}
