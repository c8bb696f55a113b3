
package video.pano;

/** No GL here: the engine only hands the shared context around. */
public interface EglBase {
    interface Context {
    }
}
