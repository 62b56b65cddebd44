/*
 * Receives a bitmap request's outcome, identified by its request id.
 */
package app.bitmap;

public interface BitmapLoadListener {
    void onSuccess(int requestId);
    void onFailure(int requestId);
}
