package com.tencent.qqmusiccommon.storage;

/**
 * Thrown when a storage path comes out wrong (no storage root, or not ending with the wanted
 * folder).
 */
public class WrongPathError extends Error {
    public WrongPathError(String message) {
        super(message);
    }
}
