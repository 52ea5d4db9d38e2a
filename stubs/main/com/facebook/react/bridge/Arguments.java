// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {
  /** A map for JS, over a plain HashMap. */
  public static WritableMap createMap() {
    return new WritableMap() {
      private final HashMap<String, Object> map = new HashMap<>();

      @Override
      public void putString(String key, String value) {
        map.put(key, value);
      }

      @Override
      public String getString(String key) {
        return (String) map.get(key);
      }

      @Override
      public HashMap<String, Object> toHashMap() {
        return new HashMap<>(map);
      }

      @Override
      public String toString() {
        return map.toString();
      }
    };
  }
}
