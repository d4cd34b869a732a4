/*
 * Application used in tests: it nulls EventBus's static defaultInstance field by reflection, then
 * runs the normal start-up.
 */
package com.pellezo.stop;

import org.greenrobot.eventbus.EventBus;

/** Robolectric starts one application a test in the same class loader: the previous default EventBus goes first. */
public class TestTheApplication extends TheApplication {

    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails start-up with IllegalStateException rather than keeping the
            // old bus.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
