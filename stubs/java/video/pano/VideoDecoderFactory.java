
package video.pano;

public interface VideoDecoderFactory {
}
