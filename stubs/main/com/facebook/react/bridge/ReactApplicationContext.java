// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context);
  }
}
