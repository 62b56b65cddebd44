/*
 * Converts between JCE structs and byte arrays with UTF-8 strings, and extracts named values from
 * attribute packets. Encoding failures reported by the output stream are logged and kept in a
 * static slot guarded by the class lock. getLastError reads that slot and clears it.
 */
package com.tencent.wns.util;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.wns.debug.WnsLog;

import common.core.tools.base.LogUtil;
import common.wup.jce.stream.EncodeExceptionListener;
import common.wup.jce.stream.StructInputStream;
import common.wup.jce.stream.StructOutputStream;
import common.wup.packet.attribute.AttributePacket;

import java.nio.ByteBuffer;

public class WupTool {
    private static final String ENCODE_CODE = "UTF-8";
    private static String lastError;

    /**
     * Null or empty data returns null. cls needs an accessible no-arg constructor, or null is
     * returned. Errors thrown while reading fields are not caught here.
     */
    public static <T extends JceStruct> T decodeWup(Class<T> cls, byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }
        try {
            T struct = cls.newInstance();
            StructInputStream inputStream = new StructInputStream(data);
            inputStream.setEncoding(ENCODE_CODE);
            struct.readFrom(inputStream);
            return struct;
        } catch (IllegalAccessException | InstantiationException e) {
            return null;
        }
    }

    public static byte[] encodeWup(JceStruct jceStruct) {
        if (jceStruct == null) {
            return null;
        }
        StructOutputStream outputStream = new StructOutputStream();
        outputStream.setEncoding(ENCODE_CODE);
        // The listener logs the failure and records it for getLastError, overwriting any earlier
        // unread message.
        outputStream.setExceptionListener(new EncodeExceptionListener() {

            @Override
            public void onException(IllegalArgumentException exception, ByteBuffer buffer, int oldLen, int newLen) {
                WnsLog.e("WUPTOOL", "IllegalArgumentException bs = " + buffer + " oldLen = " + oldLen + " newLen = " + newLen, exception);
                synchronized (WupTool.class) {
                    WupTool.lastError = " IllegalArgumentException bs = " + buffer + " oldLen = " + oldLen + " newLen = " + newLen;
                }
            }
        });
        jceStruct.writeTo(outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Returns the last recorded encode error once and then clears it; when there is none, it
     * returns a single space instead of null.
     */
    public static String getLastError() {
        synchronized (WupTool.class) {
            String error = lastError;
            lastError = null;
            if (error == null) {
                error = " ";
            }
            return error;
        }
    }

    /**
     * Returns null for null data, an empty name or any decode failure, which is logged.
     */
    public static final Object unpackAttribute(String name, byte[] data) {
        if (data == null || TextUtils.isEmpty(name)) {
            return null;
        }
        AttributePacket packet = new AttributePacket();
        packet.setEncodeName(ENCODE_CODE);
        try {
            packet.decode(data);
            return packet.get(name);
        } catch (Exception e) {
            LogUtil.error("WupTool", "unpackAttribute() " + e.getMessage());
            return null;
        }
    }
}
