// Stand-in for the frame-sequence GIF decoder library (android.support.rastermill, a native
// decoder that no registry serves), not the real library: no decoder is present, so nothing
// decodes and the app's image loader reports the GIF as failed.
package android.support.rastermill;

public class FrameSequence {
    private final int width;
    private final int height;

    private FrameSequence(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Decodes a GIF; null here, as no decoder is present. */
    public static FrameSequence decodeByteArray(byte[] data, int offset, int length) {
        return null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
