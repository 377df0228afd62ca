/*
 * Stand-in for Flutter's Android embedding (the Flutter engine cannot run here): only the members
 * the acquirer calls. The Dart side is played by whoever holds the engine: it calls a method on a
 * channel through BinaryMessenger.invokeMethod and gets the reply the native handler gives.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
