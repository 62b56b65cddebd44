/*
 * Supplies a Gson type adapter for HippyMap and its subclasses. Reading takes two passes. First
 * readValue, readObject and readArray walk the JSON into plain lists, with each object held as a
 * list of name/value pairs. Then toMap and toArray turn those lists into HippyMap and HippyArray,
 * telling an object from an array by whether the first element is a Pair. Object member names are
 * escaped by escapeString on the way in, using the REPLACEMENT_CHARS table built once in the
 * static block. Writing walks a HippyMap or HippyArray recursively through writeAny.
 */
package com.tencent.qqmusiccommon.hippy.utils;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HippyBridgeTypeAdapterFactory
implements TypeAdapterFactory {
    /**
     * Indexed by character code below 128. A non-null entry is the JSON escape written in place of
     * that character, and a null entry means the character is copied unchanged.
     */
    private static final String[] REPLACEMENT_CHARS;

    static {
        int i = 0;
        REPLACEMENT_CHARS = new String[128];
        while (i <= 31) {
            HippyBridgeTypeAdapterFactory.REPLACEMENT_CHARS[i] = String.format("\\u%04x", Integer.valueOf(i));
            ++i;
        }
        // These assignments must follow the loop. They replace the long form for tab, backspace,
        // newline, carriage return and form feed with the short escapes, and add entries for the
        // double quote and the backslash, which the loop does not reach.
        String[] stringArray = REPLACEMENT_CHARS;
        stringArray[34] = "\\\"";
        stringArray[92] = "\\\\";
        stringArray[9] = "\\t";
        stringArray[8] = "\\b";
        stringArray[10] = "\\n";
        stringArray[13] = "\\r";
        stringArray[12] = "\\f";
    }

    private String escapeString(String input) {
        String[] replacements = REPLACEMENT_CHARS;
        StringBuffer stringBuffer = new StringBuffer();
        int length = input.length();
        int i = 0;
        while (i < length) {
            String replacement;
            char ch = input.charAt(i);
            if (ch < '\u0080') {
                replacement = replacements[ch];
                if (replacement == null) {
                    stringBuffer.append(ch);
                } else {
                    stringBuffer.append(replacement);
                }
            } else if (ch == '\u2028') {
                stringBuffer.append("\\u2028");
            } else if (ch == '\u2029') {
                stringBuffer.append("\\u2029");
            } else {
                stringBuffer.append(ch);
            }
            ++i;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("before:");
        stringBuilder.append(input);
        stringBuilder.append(",res:");
        stringBuilder.append(stringBuffer);
        MLog.i("HippyBridgeTypeAdapterFactory", stringBuilder.toString());
        return stringBuffer.toString();
    }

    /**
     * Returning null tells Gson that this factory does not handle the requested type, so only
     * HippyMap and its subclasses get the adapter below.
     */
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        if (!HippyMap.class.isAssignableFrom(typeToken.getRawType())) {
            return null;
        }
        return (TypeAdapter<T>) new TypeAdapter<HippyMap>(){

            // Consumes one JSON array. Each element is read through readValue, so arrays may nest
            // objects and arrays to any depth.
            private List readArray(JsonReader jsonReader) throws IOException {
                ArrayList<Object> arrayList = new ArrayList<Object>();
                jsonReader.beginArray();
                while (jsonReader.peek() != JsonToken.END_ARRAY) {
                    arrayList.add(this.readValue(jsonReader));
                }
                jsonReader.endArray();
                return arrayList;
            }

            private Object readNumber(JsonReader jsonReader) throws IOException {
                // Every number is first read as a double. For example, 7 gives Integer 7,
                // 3000000000 gives Long 3000000000, and 2.5 stays as Double 2.5.
                double value = jsonReader.nextDouble();
                // whole numbers become Integer when they fit, otherwise Long
                if (value - Math.ceil(value) == 0.0) {
                    long whole = (long) value;
                    if (whole >= Integer.MIN_VALUE && whole <= Integer.MAX_VALUE) {
                        return (int) whole;
                    }
                    return whole;
                }
                return value;
            }

            // Consumes one JSON object into an ordered list of (escaped name, value) pairs, and
            // duplicate names are kept as separate pairs. An empty object yields an empty list,
            // the same as an empty array from readArray, so the two cannot be told apart later.
            private List<Pair<String, Object>> readObject(JsonReader jsonReader) throws IOException {
                ArrayList arrayList = new ArrayList();
                jsonReader.beginObject();
                while (jsonReader.peek() != JsonToken.END_OBJECT) {
                    switch (jsonReader.peek()) {
                        // Inside an object only NAME tokens reach this switch, since the loop
                        // stops at END_OBJECT. Anything else raises an IOException naming the
                        // reader path.
                        default: {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("expecting object: ");
                            stringBuilder.append(jsonReader.getPath());
                            throw new IOException(stringBuilder.toString());
                        }
                        case NAME: {
                            String name = jsonReader.nextName();
                            Object object = this.readValue(jsonReader);
                            arrayList.add(new Pair(HippyBridgeTypeAdapterFactory.this.escapeString(name), object));
                            break;
                        }
                        case END_OBJECT: {
                            break;
                        }
                    }
                }
                jsonReader.endObject();
                return arrayList;
            }

            // Dispatches on the next token. STRING falls out of the switch to nextString, and
            // tokens that cannot start a value, such as END_ARRAY or NAME, raise an IOException.
            private Object readValue(JsonReader jsonReader) throws IOException {
                switch (jsonReader.peek()) {
                    default: {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("expecting value: ");
                        stringBuilder.append(jsonReader.getPath());
                        throw new IOException(stringBuilder.toString());
                    }
                    case NULL: {
                        jsonReader.nextNull();
                        return null;
                    }
                    case BEGIN_OBJECT: {
                        return this.readObject(jsonReader);
                    }
                    case BEGIN_ARRAY: {
                        return this.readArray(jsonReader);
                    }
                    case BOOLEAN: {
                        return jsonReader.nextBoolean();
                    }
                    case NUMBER: {
                        return this.readNumber(jsonReader);
                    }
                    case STRING:
                }
                return jsonReader.nextString();
            }

            // Converts a parsed list into a HippyArray element by element. Long values are pushed
            // as doubles. A nested list of pairs becomes a map and any other non-empty nested list
            // becomes an array, while an empty nested list is dropped and adds no element. Any
            // other element type raises an IOException.
            private HippyArray toArray(List list) throws IOException {
                HippyArray hippyArray = new HippyArray();
                int index = 0;
                while (index < list.size()) {
                    Object object = list.get(index);
                    if (object instanceof String) {
                        hippyArray.pushString((String) object);
                    } else if (object instanceof Boolean) {
                        hippyArray.pushBoolean(((Boolean) object).booleanValue());
                    } else if (object instanceof Integer) {
                        hippyArray.pushInt((Integer) object);
                    } else if (object instanceof Long) {
                        hippyArray.pushDouble(((Long) object).longValue());
                    } else if (object instanceof Double) {
                        hippyArray.pushDouble((Double) object);
                    } else if (object instanceof List) {
                        List nested = (List) object;
                        // a list of pairs is a parsed object, any other list an array
                        if (!nested.isEmpty() && nested.get(0) instanceof Pair) {
                            object = this.toMap(nested);
                            if (object != null) {
                                hippyArray.pushMap((HippyMap) object);
                            }
                        } else if (!nested.isEmpty() && (object = this.toArray(nested)) != null) {
                            hippyArray.pushArray((HippyArray) object);
                        }
                    } else if (object == null) {
                        hippyArray.pushNull();
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("Illegal key, value: ");
                        stringBuilder.append(object);
                        throw new IOException(stringBuilder.toString());
                    }
                    ++index;
                }
                return hippyArray;
            }

            // Converts a list of pairs into a HippyMap in list order. A nested list goes to toMap
            // when its first element is a Pair and to toArray otherwise, so here an empty nested
            // list becomes an empty HippyArray. All other values, null included, go through
            // pushObject.
            private HippyMap toMap(List<Pair<String, Object>> list) throws IOException {
                HippyMap hippyMap = new HippyMap();
                Iterator<Pair<String, Object>> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Pair<String, Object> pair = iterator.next();
                    String key = pair.first;
                    Object value = pair.second;
                    if (value instanceof List) {
                        List nested = (List) value;
                        if (!nested.isEmpty() && nested.get(0) instanceof Pair) {
                            HippyMap map = this.toMap(nested);
                            if (map == null) continue;
                            hippyMap.pushMap(key, map);
                            continue;
                        }
                        HippyArray array = this.toArray(nested);
                        if (array == null) continue;
                        hippyMap.pushArray(key, array);
                        continue;
                    }
                    hippyMap.pushObject(key, value);
                }
                return hippyMap;
            }

            // Writes one value recursively. null becomes JSON null, a HippyMap becomes an object
            // over its keys and a HippyArray becomes an array. String, Double, Float, Integer,
            // Long and Boolean are written as scalars, and a value of any other type writes
            // nothing.
            private void writeAny(JsonWriter jsonWriter, Object object) throws IOException {
                if (object == null) {
                    jsonWriter.nullValue();
                } else if (object instanceof HippyMap) {
                    HippyMap hippyMap = (HippyMap) object;
                    jsonWriter.beginObject();
                    if (hippyMap.keySet() != null) {
                        for (String key : hippyMap.keySet()) {
                            jsonWriter.name(key);
                            this.writeAny(jsonWriter, hippyMap.get(key));
                        }
                    }
                    jsonWriter.endObject();
                } else if (object instanceof HippyArray) {
                    jsonWriter.beginArray();
                    int index = 0;
                    while (index < ((HippyArray) object).size()) {
                        this.writeAny(jsonWriter, ((HippyArray) object).get(index));
                        ++index;
                    }
                    jsonWriter.endArray();
                } else {
                    if (object instanceof String) {
                        jsonWriter.value((String) object);
                        return;
                    }
                    if (object instanceof Double) {
                        jsonWriter.value((Double) object);
                        return;
                    }
                    if (object instanceof Float) {
                        jsonWriter.value((Float) object);
                        return;
                    }
                    if (object instanceof Integer) {
                        jsonWriter.value((Integer) object);
                        return;
                    }
                    if (object instanceof Long) {
                        jsonWriter.value((Long) object);
                        return;
                    }
                    if (object instanceof Boolean) {
                        jsonWriter.value((Boolean) object);
                        return;
                    }
                }
            }

            // The top level must be an object or null. null returns null, and any other token
            // raises an IOException.
            @Override
            public HippyMap read(JsonReader jsonReader) throws IOException {
                switch (jsonReader.peek()) {
                    default: {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("expecting object: ");
                        stringBuilder.append(jsonReader.getPath());
                        throw new IOException(stringBuilder.toString());
                    }
                    case NULL: {
                        jsonReader.nextNull();
                        return null;
                    }
                    case BEGIN_OBJECT:
                }
                // BEGIN_OBJECT falls out of the switch to this point, where the object is parsed
                // into pairs and then converted.
                return this.toMap(this.readObject(jsonReader));
            }

            @Override
            public void write(JsonWriter jsonWriter, HippyMap object) throws IOException {
                this.writeAny(jsonWriter, object);
            }
        };
    }

}
