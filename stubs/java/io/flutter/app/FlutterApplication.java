/*
 * Stand-in for Flutter's Android embedding (the Flutter engine cannot run here): only the members
 * the acquirer calls. The Dart side is played by whoever holds the engine: it calls a method on a
 * channel through BinaryMessenger.invokeMethod and gets the reply the native handler gives.
 */
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
