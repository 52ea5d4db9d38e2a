// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
  private boolean isFabric;
  private String appKey;

  public ReactRootView(Context context) {
    super(context);
  }

  public void setIsFabric(boolean isFabric) {
    this.isFabric = isFabric;
  }

  public boolean isFabric() {
    return isFabric;
  }

  public String getJSModuleName() {
    return appKey;
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
    appKey = moduleName;
    reactInstanceManager.createReactContextInBackground();
  }
}
