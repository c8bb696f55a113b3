/*
 * Stand-in for the natives of com.welvavia.coco.impl.CocoNativeCapturerObserver (the camera capture source; libpanortc, which can't be had), as a Robolectric
 * shadow. Registering it makes Robolectric take over the class's natives, which then answer
 * plainly: success (0), no pixels, no data.
 */
package stubs.rtc;

import org.robolectric.annotation.Implements;

@Implements(className = "com.welvavia.coco.impl.CocoNativeCapturerObserver")
public class ShadowCocoNativeCapturerObserver {
}
