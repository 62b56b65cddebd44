package com.tencent.qqmusic.innovation.common.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps plain body objects to and from the flat XML the CGI requests use, one element per field:
 * a body with uin = "1" and ct = 24 under root "root" becomes
 * {@code <root><uin>1</uin><ct>24</ct></root>}.
 *
 * Field names are the element names. Static and transient fields are skipped, and so are null
 * values when writing. Strings, numbers, booleans and chars are written as text (text is
 * escaped); lists write one element per item; any other object is written as nested elements.
 * Fields of superclasses come after the class's own fields.
 */
public class XmlUtils {

    private XmlUtils() {
    }

    /**
     * The body's fields as XML under an element named root.
     */
    public static String toXmlString(Object body, String root) throws IllegalAccessException {
        StringBuilder out = new StringBuilder();
        writeElement(out, root, body);
        return out.toString();
    }

    /**
     * A new instance of type filled from the children of the first element named root. Elements
     * with no matching field are skipped, and fields with no element keep their defaults. The type
     * needs a no-argument constructor, and so do nested object types and list item types.
     */
    public static <T> T fromXmlString(Class<T> type, String xml, String root) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && root.equals(parser.getName())) {
                return readObject(parser, type);
            }
            event = parser.next();
        }
        throw new XmlPullParserException("no <" + root + "> element");
    }

    // ---- writing

    private static void writeElement(StringBuilder out, String name, Object value) throws IllegalAccessException {
        if (value == null) {
            return;
        }
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                writeElement(out, name, item);
            }
            return;
        }
        out.append('<').append(name).append('>');
        if (isSimple(value.getClass())) {
            out.append(escape(String.valueOf(value)));
        } else {
            for (Field field : fieldsOf(value.getClass())) {
                writeElement(out, field.getName(), field.get(value));
            }
        }
        out.append("</").append(name).append('>');
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- reading

    /**
     * Reads the children of the element the parser is on, up to its end tag.
     */
    private static <T> T readObject(XmlPullParser parser, Class<T> type) throws Exception {
        T result = type.getDeclaredConstructor().newInstance();
        int depth = parser.getDepth();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT
                    || (event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                return result;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            Field field = findField(type, parser.getName());
            if (field == null) {
                skip(parser);
                continue;
            }
            setField(parser, result, field);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        try {
            return Enum.valueOf((Class<? extends Enum>) type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setField(XmlPullParser parser, Object target, Field field) throws Exception {
        Class<?> fieldType = field.getType();
        if (List.class.isAssignableFrom(fieldType)) {
            Class<?> itemType = String.class;
            Type generic = field.getGenericType();
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                }
            }
            List list = (List) field.get(target);
            if (list == null) {
                list = new ArrayList();
                field.set(target, list);
            }
            list.add(readValue(parser, itemType));
        } else {
            field.set(target, readValue(parser, fieldType));
        }
    }

    private static Object readValue(XmlPullParser parser, Class<?> type) throws Exception {
        if (isSimple(type)) {
            return convert(readText(parser), type);
        }
        return readObject(parser, type);
    }

    /**
     * The element's text up to its end tag; text inside nested elements is included.
     */
    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringBuilder sb = new StringBuilder();
        int depth = parser.getDepth();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_DOCUMENT
                    || (event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                return sb.toString();
            }
            if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                sb.append(parser.getText());
            }
        }
    }

    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        readText(parser);
    }

    /**
     * Text to the field's type. Blank or malformed numbers give 0 (null for boxed types).
     */
    private static Object convert(String text, Class<?> type) {
        String t = text.trim();
        if (type == String.class || type == CharSequence.class || type == Object.class) {
            return text;
        }
        if (type.isEnum()) {
            return enumValue(type, t);
        }
        if (type == boolean.class || type == Boolean.class) {
            return "true".equalsIgnoreCase(t) || "1".equals(t);
        }
        if (type == char.class || type == Character.class) {
            return text.isEmpty() ? (type == char.class ? (Object) '\0' : null) : (Object) text.charAt(0);
        }
        try {
            if (type == int.class || type == Integer.class) return Integer.parseInt(t);
            if (type == long.class || type == Long.class) return Long.parseLong(t);
            if (type == short.class || type == Short.class) return Short.parseShort(t);
            if (type == byte.class || type == Byte.class) return Byte.parseByte(t);
            if (type == double.class || type == Double.class) return Double.parseDouble(t);
            if (type == float.class || type == Float.class) return Float.parseFloat(t);
        } catch (NumberFormatException e) {
            if (!type.isPrimitive()) {
                return null;
            }
        }
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == double.class) return 0d;
        if (type == float.class) return 0f;
        return null;
    }

    // ---- fields

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == CharSequence.class
                || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == Character.class || type == Object.class || type.isEnum();
    }

    private static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field findField(Class<?> type, String name) {
        for (Field field : fieldsOf(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }
}
