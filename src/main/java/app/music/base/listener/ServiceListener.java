package app.music.base.listener;

/**
 * Listener a service context can keep for its account state.
 */
public interface ServiceListener {
}
