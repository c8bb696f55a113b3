/*
 * Callback that the login-status thread runs once when its queue empties.
 */
package com.dravivan.sdklib.callback;

public interface IdleListener {
	void onIdle();
}
