
package video.pano;

public interface VideoSink {
    void onFrame(VideoFrame frame);

    default void setDeviceMirror(boolean mirror) {
    }
}
