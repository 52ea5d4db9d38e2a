// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react;

import android.content.Context;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the React context: builds the native modules of every package, then tells the listeners.
 * The JS bundle is not run; the context keeps what is emitted to JS instead.
 */
public class ReactInstanceManager {
  private final Context context;
  private final List<ReactPackage> packages;
  private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();
  private volatile ReactContext currentReactContext;

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    this.context = context;
    this.packages = packages;
  }

  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    listeners.add(listener);
  }

  public synchronized void createReactContextInBackground() {
    if (currentReactContext != null) return;
    ReactApplicationContext reactContext = new ReactApplicationContext(context);
    reactContext.addNativeModule(new DeviceEventManagerModule(reactContext));
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        reactContext.addNativeModule(module);
      }
    }
    currentReactContext = reactContext;
    for (ReactInstanceEventListener listener : listeners) {
      listener.onReactContextInitialized(reactContext);
    }
  }
}
