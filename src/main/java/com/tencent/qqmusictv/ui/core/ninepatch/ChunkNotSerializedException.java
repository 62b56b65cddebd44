package com.tencent.qqmusictv.ui.core.ninepatch;

/**
 * Unchecked; thrown when the bytes of a chunk do not start with the serialized flag.
 */
public class ChunkNotSerializedException extends RuntimeException {

    public ChunkNotSerializedException() {
        super("chunk not serialized");
    }

}
