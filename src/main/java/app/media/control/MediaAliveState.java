/*
 * Holds a static, publicly writable alive flag, read through isAlive; it starts false.
 */
package app.media.control;

public class MediaAliveState {
    public static boolean alive = false;

    public static boolean isAlive() {
        return alive;
    }
}
