// Stand-in for React Native's runtime, which cannot run on the JVM (it loads native libraries).
package com.facebook.react.bridge;

/** The promise handed to a @ReactMethod; as in React Native, only its first answer counts. */
public class PromiseImpl implements Promise {
  private boolean settled;
  private Object value;
  private String rejectCode;

  @Override
  public synchronized void resolve(Object value) {
    if (settled) return;
    settled = true;
    this.value = value;
  }

  @Override
  public synchronized void reject(String code, String message) {
    if (settled) return;
    settled = true;
    rejectCode = code;
  }

  public synchronized Object getValue() {
    return value;
  }

  public synchronized String getRejectCode() {
    return rejectCode;
  }
}
