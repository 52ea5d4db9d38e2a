// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react.modules.core;

import android.net.Uri;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;

public class DeviceEventManagerModule extends ReactContextBaseJavaModule {
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }

  public DeviceEventManagerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "DeviceEventManager";
  }

  /** Sends JS the "url" event with {url}, as React Native's Linking does. */
  public void emitNewIntentReceived(Uri uri) {
    WritableMap map = Arguments.createMap();
    map.putString("url", uri.toString());
    getReactApplicationContext().getJSModule(RCTDeviceEventEmitter.class).emit("url", map);
  }
}
