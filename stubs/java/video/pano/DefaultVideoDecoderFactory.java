/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano;

/** No hardware codecs here: the factory only records what it was made with. */
public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    final EglBase.Context sharedContext;

    public DefaultVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }
}
