// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The React context. In place of the JS side it keeps, in order, every event emitted to JS, and
 * callNativeMethod calls a module's @ReactMethod as JS would over the bridge.
 */
public class ReactContext extends ContextWrapper {
  private final List<NativeModule> nativeModules = new CopyOnWriteArrayList<>();
  private final List<Map.Entry<String, Object>> emittedEvents = new CopyOnWriteArrayList<>();

  public ReactContext(Context base) {
    super(base);
  }

  public void addNativeModule(NativeModule module) {
    nativeModules.add(module);
  }

  public boolean hasActiveReactInstance() {
    return true;
  }

  public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
    for (NativeModule module : nativeModules) {
      if (moduleClass.isInstance(module)) return moduleClass.cast(module);
    }
    return null;
  }

  public NativeModule getNativeModule(String name) {
    for (NativeModule module : nativeModules) {
      if (module.getName().equals(name)) return module;
    }
    return null;
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
        (eventName, data) -> emittedEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, data));
    return jsInterface.cast(emitter);
  }

  /** What JS has received, in order: event name and its data. */
  public List<Map.Entry<String, Object>> getEmittedEvents() {
    return emittedEvents;
  }

  public void callNativeMethod(String moduleName, String methodName, Object... args) throws Exception {
    NativeModule module = getNativeModule(moduleName);
    if (module == null) throw new IllegalArgumentException("No native module " + moduleName);
    for (Method method : module.getClass().getMethods()) {
      if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
        try {
          method.invoke(module, args);
        } catch (InvocationTargetException e) {
          throw (Exception) e.getCause();
        }
        return;
      }
    }
    throw new IllegalArgumentException(moduleName + " has no @ReactMethod " + methodName);
  }
}
