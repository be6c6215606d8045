package app.instancemanager;

import org.apache.tomcat.InstanceManager;

/**
 * Setup hook for an {@link org.apache.tomcat.InstanceManager}.
 */
public final class InstanceManagerSetup {

    /**
     * The manager is never read, so a null argument is accepted too.
     */
    public static void initialize(InstanceManager manager) {
        // Intentionally does nothing.
    }
}
