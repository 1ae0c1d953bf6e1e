package lib.bus;

import org.greenrobot.eventbus.EventBus;

public class EventHub {
    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
