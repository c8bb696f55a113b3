/*
 * Declares no members; a class implementing it gains only this type.
 */
package com.welvavia.rtc.api;

public interface RtcVideoTextureFilter {
}
