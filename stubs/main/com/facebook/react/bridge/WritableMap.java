// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {
  void putString(String key, String value);

  String getString(String key);

  HashMap<String, Object> toHashMap();
}
