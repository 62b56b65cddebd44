package com.tencent.qqmusic.innovation.common.util;

import java.util.Arrays;

/**
 * TEA block cipher (64-bit blocks, 32 rounds) in ECB order with PKCS#5 padding. The key is cut or
 * zero-padded to 16 bytes. decrypt returns null for input that is not whole blocks or has bad
 * padding.
 */
public class TeaCryptor {

    private static final int DELTA = 0x9E3779B9;

    public byte[] encrypt(byte[] data, byte[] key) {
        int[] k = toKey(key);
        int pad = 8 - data.length % 8;
        byte[] buf = Arrays.copyOf(data, data.length + pad);
        Arrays.fill(buf, data.length, buf.length, (byte) pad);
        for (int off = 0; off < buf.length; off += 8) {
            int v0 = readInt(buf, off), v1 = readInt(buf, off + 4), sum = 0;
            for (int i = 0; i < 32; i++) {
                sum += DELTA;
                v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
                v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
            }
            writeInt(buf, off, v0);
            writeInt(buf, off + 4, v1);
        }
        return buf;
    }

    public byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0 || data.length % 8 != 0) {
            return null;
        }
        int[] k = toKey(key);
        byte[] buf = data.clone();
        for (int off = 0; off < buf.length; off += 8) {
            int v0 = readInt(buf, off), v1 = readInt(buf, off + 4), sum = DELTA * 32;
            for (int i = 0; i < 32; i++) {
                v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
                v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
                sum -= DELTA;
            }
            writeInt(buf, off, v0);
            writeInt(buf, off + 4, v1);
        }
        int pad = buf[buf.length - 1];
        if (pad < 1 || pad > 8) {
            return null;
        }
        return Arrays.copyOf(buf, buf.length - pad);
    }

    private static int[] toKey(byte[] key) {
        byte[] k = Arrays.copyOf(key, 16);
        return new int[]{readInt(k, 0), readInt(k, 4), readInt(k, 8), readInt(k, 12)};
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
