/*
 * Stand-in for the natives of com.welvavia.rtc.impl.ExternalAudioPlayerImpl (the external audio player; libpanortc, which can't be had), as a Robolectric
 * shadow. Registering it makes Robolectric take over the class's natives, which then answer
 * plainly: success (0), no data.
 */
package stubs.rtc;

import org.robolectric.annotation.Implements;

@Implements(className = "com.welvavia.rtc.impl.ExternalAudioPlayerImpl")
public class ShadowExternalAudioPlayerImpl {
}
