/*
 * Serializes a Div with start 200 and end 300 into a byte array, reads it back and asserts both
 * bounds unchanged; both values lie above 127, so neither fits a signed byte.
 */
package com.tencent.qqmusictv.ui.core.ninepatch;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class DivTest {

    @Test
    public void boundsAbove127SurviveSerialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new Div(200, 300));
        }
        Div div = (Div) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(200, div.start);
        assertEquals(300, div.end);
    }
}
