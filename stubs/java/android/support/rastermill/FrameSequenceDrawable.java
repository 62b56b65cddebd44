// Stand-in for the frame-sequence GIF decoder library (android.support.rastermill), not the real
// library: the drawable of a decoded sequence; as nothing decodes here, it draws nothing.
package android.support.rastermill;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class FrameSequenceDrawable extends Drawable {
    private final FrameSequence frameSequence;
    private boolean destroyed;

    public FrameSequenceDrawable(FrameSequence frameSequence) {
        this.frameSequence = frameSequence;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public int getIntrinsicWidth() {
        return frameSequence == null ? -1 : frameSequence.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameSequence == null ? -1 : frameSequence.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
