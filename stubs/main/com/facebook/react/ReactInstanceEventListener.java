// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {
  void onReactContextInitialized(ReactContext context);
}
