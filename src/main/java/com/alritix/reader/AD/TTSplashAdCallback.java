/*
 * Callback the splash loader calls once the app should move on.
 */
package com.alritix.reader.AD;

public interface TTSplashAdCallback {
    void OnEnter();
}
