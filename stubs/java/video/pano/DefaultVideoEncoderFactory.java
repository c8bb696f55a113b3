/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano;

/** No hardware codecs here: the factory only records what it was made with. */
public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    final EglBase.Context sharedContext;
    final boolean intelVp8;
    final boolean h264HighProfile;

    public DefaultVideoEncoderFactory(EglBase.Context sharedContext, boolean intelVp8, boolean h264HighProfile) {
        this.sharedContext = sharedContext;
        this.intelVp8 = intelVp8;
        this.h264HighProfile = h264HighProfile;
    }
}
