// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react;

import android.content.Context;

/**
 * Mounts a started root view; unlike React Native's, it ignores window focus.
 */
public class ReactActivityDelegate {
  private final ReactActivity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  protected Context getContext() {
    return activity;
  }

  protected ReactRootView createRootView() {
    return new ReactRootView(getContext());
  }

  void onCreate() {
    ReactRootView rootView = createRootView();
    rootView.startReactApplication(activity.getReactNativeHost().getReactInstanceManager(), mainComponentName);
    activity.setContentView(rootView);
  }

  public void onWindowFocusChanged(boolean hasFocus) {}
}
