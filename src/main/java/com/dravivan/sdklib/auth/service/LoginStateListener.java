package com.dravivan.sdklib.auth.service;

public interface LoginStateListener {
    void onLoggedIn();

    void onLoggedOut();
}
