// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
