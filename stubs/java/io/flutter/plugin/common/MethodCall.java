/*
 * Stand-in for Flutter's Android embedding (the Flutter engine cannot run here): only the members
 * the acquirer calls. The Dart side is played by whoever holds the engine: it calls a method on a
 * channel through BinaryMessenger.invokeMethod and gets the reply the native handler gives.
 */
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument of a map of arguments. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }
}
