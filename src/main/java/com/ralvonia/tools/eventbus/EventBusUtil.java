/*
 * Wraps the default EventBus: register skips subscribers that are already registered, and post
 * wraps a code and a payload in a CareEvent.
 */
package com.ralvonia.tools.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 的注册、注销与发送 CareEvent
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws when an already registered subscriber registers again, so this check
        // makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(int what, Object object) {
        EventBus.getDefault().post(new CareEvent(what, object));
    }
}
