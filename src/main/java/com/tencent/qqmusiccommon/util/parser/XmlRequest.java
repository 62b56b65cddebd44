package com.tencent.qqmusiccommon.util.parser;

/**
 * Builds the body of an XML request: each added field becomes {@code <name>value</name>}, in the
 * order added. {@link #getRequestXml()} gives the fields without a root element; callers wrap
 * them in {@code <root>...</root>} or nest them into another request as one field.
 */
public class XmlRequest {

    private final StringBuilder mRequestXml = new StringBuilder();

    public XmlRequest() {
    }

    /** The command id of the request, sent as the field "cid". */
    public void setCID(int cid) {
        addRequestXml("cid", cid);
    }

    public void addRequestXml(String name, int value) {
        addRequestXml(name, String.valueOf(value), false);
    }

    public void addRequestXml(String name, long value) {
        addRequestXml(name, String.valueOf(value), false);
    }

    public void addRequestXml(String name, String value) {
        addRequestXml(name, value, true);
    }

    /**
     * @param escape true for free text (names, paths): XML special characters are escaped; false
     *               for values that are sent as they are, such as ids and nested request XML
     */
    public void addRequestXml(String name, String value, boolean escape) {
        String text = value == null ? "" : value;
        mRequestXml.append('<').append(name).append('>')
                .append(escape ? escape(text) : text)
                .append("</").append(name).append('>');
    }

    public String getRequestXml() {
        return mRequestXml.toString();
    }

    private static String escape(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': builder.append("&lt;"); break;
                case '>': builder.append("&gt;"); break;
                case '&': builder.append("&amp;"); break;
                case '"': builder.append("&quot;"); break;
                case '\'': builder.append("&apos;"); break;
                default: builder.append(c);
            }
        }
        return builder.toString();
    }
}
