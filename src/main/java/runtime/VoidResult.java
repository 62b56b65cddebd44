package runtime;

/**
 * The result type of callbacks that return nothing (they return null).
 */
public final class VoidResult {

    private VoidResult() {
    }
}
