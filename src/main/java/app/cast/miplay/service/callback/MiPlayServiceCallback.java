package app.cast.miplay.service.callback;

/**
 * Told when casting starts or stops and when the cast service changes state.
 */
public interface MiPlayServiceCallback {

    void onCastStateChange(boolean isCasting);

    void onMiPlayServiceStateChange(int state);
}
