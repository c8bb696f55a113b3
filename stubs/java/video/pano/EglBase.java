/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano;

/** No GL here: the engine only hands the shared context around. */
public interface EglBase {
    interface Context {
    }
}
