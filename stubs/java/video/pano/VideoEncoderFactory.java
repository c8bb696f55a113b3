
package video.pano;

public interface VideoEncoderFactory {
}
