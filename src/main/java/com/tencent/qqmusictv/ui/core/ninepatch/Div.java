package com.tencent.qqmusictv.ui.core.ninepatch;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The ninepatch div representation
 */
public final class Div implements Externalizable {

    /**
     * The stretching axis start
     */
    public int start;

    /**
     * The stretching axis finish
     */
    public int end;

    /**
     * Externalizable creates the instance through this public no-arg constructor before calling
     * readExternal.
     */
    public Div() {
    }

    /**
     * Reads one int per bound, as the chunk stores them, in the same order writeExternal writes
     * them: start, then end.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        start = in.readInt();
        end = in.readInt();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(start);
        out.writeInt(end);
    }

    public Div(int start, int end) {
        this.start = start;
        this.end = end;
    }

}
