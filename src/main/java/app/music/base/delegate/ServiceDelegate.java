package app.music.base.delegate;

/**
 * What a service context hands on for account work; a context without one returns null.
 */
public interface ServiceDelegate {
}
