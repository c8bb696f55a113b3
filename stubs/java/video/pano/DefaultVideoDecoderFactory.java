
package video.pano;

/** No hardware codecs here: the factory only records what it was made with. */
public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    final EglBase.Context sharedContext;

    public DefaultVideoDecoderFactory(EglBase.Context sharedContext) {
        this.sharedContext = sharedContext;
    }
}
