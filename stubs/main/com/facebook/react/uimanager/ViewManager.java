// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {}
