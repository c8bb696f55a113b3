/*
 * Adds nothing of its own; all behaviour is inherited from IntentConstants.
 */
package com.priroria.xfly;

import com.priroria.libbase.upload.IntentConstants;

public class MainApplication extends IntentConstants {
}
