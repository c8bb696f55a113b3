/*
 * Declares two callbacks: a foreground notification and a heartbeat.
 */
package com.dravivan.sdklib.auth.service;

public interface LoginStateListener {
    void sendForegroundNotify();

    void sendHeartbeat();
}
