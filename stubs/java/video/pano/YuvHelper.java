/* Stand-in for the RTC SDK's WebRTC fork (video.pano, not served): only the members the engine calls. */
package video.pano;

import java.nio.ByteBuffer;

public class YuvHelper {
    /** Copies an I420 image into dst as NV21: the Y plane, then V and U interleaved. */
    public static void I420ToNV21(ByteBuffer srcY, int strideY, ByteBuffer srcU, int strideU,
                                  ByteBuffer srcV, int strideV, ByteBuffer dst, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dst.put(srcY.get(y * strideY + x));
            }
        }
        for (int y = 0; y < (height + 1) / 2; y++) {
            for (int x = 0; x < (width + 1) / 2; x++) {
                dst.put(srcV.get(y * strideV + x));
                dst.put(srcU.get(y * strideU + x));
            }
        }
        dst.rewind();
    }
}
