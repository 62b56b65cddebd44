/*
 * Follows getCause links to the deepest throwable, and stops at a cause that points to itself.
 */
package app.util.io;

public class ThrowableUtil {
    public static Throwable getRootCause(Throwable t) {
        Throwable cause = t;
        while (true) {
            Throwable parent = cause.getCause();
            if (parent == null || cause == parent) {
                break;
            }
            cause = parent;
        }
        return cause;
    }
}
