/*
 * Runs tests under Robolectric with build-system properties loaded from a config resource on the
 * test classpath, instead of the runner's default source. If that resource cannot be loaded, the
 * runner fails before any test runs.
 */
package com.sollefen.flutter_sjbacquirer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/** Runs the acquirer under its own manifest: the resources that the build links with it. */
public class AcquirerTestRunner extends RobolectricTestRunner {

    public AcquirerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        // getResourceAsStream returns null for a missing resource, so Properties.load then fails
        // with a NullPointerException rather than an IOException.
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/acquirer_test_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
