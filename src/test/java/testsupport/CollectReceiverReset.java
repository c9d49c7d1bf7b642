package testsupport;

import com.elvano.bcore.module.collect.CollectHandler;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric host setup (registered in META-INF/services), before each test: Robolectric drops
 * the receivers the last test's activities registered but keeps static fields, so the collect
 * handler forgets the battery receiver it registered then; otherwise the next GDActivity
 * destroy would unregister a receiver the host no longer has, and throw.
 */
public class CollectReceiverReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setField(CollectHandler.getInstance(), "receiver", null);
    }
}
