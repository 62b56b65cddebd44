/*
 * Converts a nine-patch chunk between its packed byte layout and fields for padding, stretch divs
 * and colors. fromBytes parses the layout in native byte order, and toBytes writes the same layout
 * back. The Externalizable methods store toBytes output behind a length prefix and read it back
 * through fromBytes. The layout is a 4-byte header of flag and counts, then seven ints (three
 * written as zero and skipped on read), then the x div pairs, the y div pairs and the colors.
 */
package com.tencent.qqmusictv.ui.core.ninepatch;

import android.graphics.Rect;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * The less descriptive NinePatch png representation
 */
public class NinePatchChunk implements Externalizable {

    /**
     * Is this chunk serialized
     */
    public boolean serialized;

    /**
     * The filling
     */
    public Rect padding;

    /**
     * The x axis stretching divs
     */
    public ArrayList<Div> xDivs;

    /**
     * The y axis stretching divs
     */
    public ArrayList<Div> yDivs;

    /**
     * The maybe filled color palette
     */
    public int[] colors;

    /**
     * Starts marked serialized with empty padding. The div lists and colors stay null until
     * fromBytes or readExternal fills them, and toBytes needs them set.
     */
    public NinePatchChunk() {
        serialized = true;
        padding = new Rect();
    }

    /**
     * The count is a number of ints, two per div, so it must be even and non-zero: 4 passes as two
     * divs, while 3 or 0 throw.
     */
    public static void checkDivCount(byte length) throws DivLengthException {
        if (length == 0 || (length & 1) != 0) {
            throw new DivLengthException("Div count should be aliquot 2 and more then 0, but was: " + length);
        }
    }

    /**
     * Create a new {@link NinePatchChunk} from byte[] representation
     */
    public static NinePatchChunk fromBytes(byte[] data) throws DivLengthException, ChunkNotSerializedException, BufferUnderflowException {
        // A data array too short for the counts it declares surfaces as BufferUnderflowException
        // from the get calls below.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.serialized = buffer.get() != 0;
        if (!chunk.serialized) {
            throw new ChunkNotSerializedException();
        }

        byte xDivsSize = buffer.get();
        checkDivCount(xDivsSize);
        byte yDivsSize = buffer.get();
        checkDivCount(yDivsSize);
        // The color count byte is masked to 0..255, while the div counts above are read as signed
        // bytes.
        chunk.colors = new int[buffer.get() & 0xFF];
        // These two ints are written as zero by toBytes, and their values are discarded here.
        buffer.getInt();
        buffer.getInt();
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        // One more skipped int, which ends the 32-byte header.
        buffer.getInt();

        // Halving turns the int count into a div count; for example, 4 becomes two start/end
        // pairs.
        chunk.xDivs = new ArrayList<Div>(xDivsSize >> 1);
        readDivs(xDivsSize >> 1, buffer, chunk.xDivs);
        chunk.yDivs = new ArrayList<Div>(yDivsSize >> 1);
        readDivs(yDivsSize >> 1, buffer, chunk.yDivs);

        for (int i = 0; i < chunk.colors.length; i++) {
            chunk.colors[i] = buffer.getInt();
        }
        return chunk;
    }

    public static void readDivs(int count, ByteBuffer buffer, ArrayList<Div> divs) {
        for (int i = 0; i < count; i++) {
            Div div = new Div();
            div.start = buffer.getInt();
            div.end = buffer.getInt();
            divs.add(div);
        }
    }

    public byte[] toBytes() {
        // The size is 32 header bytes plus 8 per div and 4 per color. With 2 x divs, 1 y div and 3
        // colors, that is 16 + 32 + 8 + 12 = 68 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(xDivs.size() * 2 * 4 +
                32 +
                yDivs.size() * 2 * 4 +
                colors.length * 4).order(ByteOrder.nativeOrder());

        // byteValue keeps only the low 8 bits of each count. Div counts are written doubled, as
        // int counts, to match what fromBytes halves.
        buffer.put(Integer.valueOf(1).byteValue());
        buffer.put(Integer.valueOf(xDivs.size() * 2).byteValue());
        buffer.put(Integer.valueOf(yDivs.size() * 2).byteValue());
        buffer.put(Integer.valueOf(colors.length).byteValue());
        buffer.putInt(0);
        buffer.putInt(0);

        // A null padding is replaced, so the four padding ints can always be written.
        if (padding == null) {
            padding = new Rect();
        }

        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);

        for (Div xDiv : xDivs) {
            buffer.putInt(xDiv.start);
            buffer.putInt(xDiv.end);
        }

        for (Div yDiv : yDivs) {
            buffer.putInt(yDiv.start);
            buffer.putInt(yDiv.end);
        }

        for (int color : colors) {
            buffer.putInt(color);
        }

        return buffer.array();
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads the length prefix written by writeExternal, then exactly that many bytes.
        byte[] packed = new byte[in.readInt()];
        in.readFully(packed);
        try {
            // When fromBytes rejects the bytes for a bad div count or a zero flag, the fields of
            // this object are left as they were.
            NinePatchChunk chunk = fromBytes(packed);
            serialized = chunk.serialized;
            xDivs = chunk.xDivs;
            yDivs = chunk.yDivs;
            padding = chunk.padding;
            colors = chunk.colors;
        } catch (DivLengthException e) {
        } catch (ChunkNotSerializedException e ) {
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        byte[] packed = toBytes();
        out.writeInt(packed.length);
        out.write(packed);
    }

}
