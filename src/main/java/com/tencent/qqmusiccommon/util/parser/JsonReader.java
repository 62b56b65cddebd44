/*
 * Pulls selected values out of JSON text held as bytes by scanning it in place instead of building
 * a tree. thePath lists the wanted values: an entry 'name.rest' descends into the object under
 * name, and 'name*N' stores that key's value into result[N]. A scalar gives one string there, an
 * array one string per element. parse walks keys with getNextName, recurses for nested paths,
 * captures with setText and skips anything else with ignore. All of these share location, the byte
 * offset that only moves forward during a parse and is also written to a Parcel after the
 * inherited state.
 */
package com.tencent.qqmusiccommon.util.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Replace;

import java.util.Vector;

public class JsonReader extends Reader2 {

    /**
     * Paired by index with replacements; both arrays must stay the same length and order. An
     * escaped backslash is parked as a NUL byte (never raw in JSON) until the last pass, so the
     * character after it is not read as another escape.
     */
    private static final String[] searchs = {"\\\\", "\\/", "\\b", "\\t", "\\n", "\\f", "\\r", "\\\"", "\0"};
    private static final String[] replacements = {"\0", "/", "\b", "\t", "\n", "\f", "\r", "\"", "\\"};
    /**
     * Name given to each object met in list-item mode, so path entries reach list items as
     * "#.field*N".
     */
    public static final String arraySign = "#";
    private int location;

    public JsonReader() {
        super();
        location = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<JsonReader> CREATOR = new Parcelable.Creator<JsonReader>() {

        @Override
        public JsonReader createFromParcel(Parcel source) {
            return new JsonReader(source);
        }

        @Override
        public JsonReader[] newArray(int size) {
            return new JsonReader[size];
        }

    };


    /**
     * Reads the inherited state first and location last, the same order writeToParcel writes them.
     */
    public JsonReader(Parcel in) {
        super.readFromParcel(in);
        location = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(location);
    }

    /*
     * 获取下一级的json数据的Name.
     */
    private String getNextName(boolean islistitem) {
        int i;
        // List mode stops on the next '{' without consuming it and returns the "#" marker, leaving
        // that object to the caller.
        if (islistitem) {
            while (location < data.length - 1) {
                if (data[location] == '{') {
                    return arraySign;
                }
                location++;
            }
        } else {
            // Object mode: a '}' is consumed and ends the object with null. A quoted string
            // followed by optional spaces and ':' is a key, returned with location just past the
            // colon. For {"ab" : 1}, the closing quote at 4, one space and the colon at 6 give
            // size 3 and the name "ab" read from offset 2.
            while (location < data.length - 4) {
                if (data[location] == '}') {
                    location++;
                    return null;
                } else if (data[location] == '\"') {

                    i = location + 1;
                    location++;
                    while (location < data.length - 2) {
                        location++;
                        if (data[location] == '\"') {
                            location++;
                            // closing quote and ':' plus any spaces between them
                            int size = 2;
                            while (location < data.length && data[location] == ' ') {
                                location++;
                                size++;
                            }

                            if (location < data.length) {
                                if (data[location] == ':') {
                                    location++;
                                    String str = new String(data, i, location - i - size);
                                    return str;
                                }
                                // No colon: i restarts just past that quote and its spaces, so the
                                // scan keeps pairing quotes until one is followed by a colon,
                                // passing over string values.
                                i = location;
                            }
                        }
                    }

                }
                location++;
            }
        }

        return null;
    }

    /*
     * 跳过一个数据块。
     */
    private int ignore() {
        // Skips one value from location and returns the offset of the ',' or '}' that ends it,
        // leaving location on that delimiter. Brackets and braces are counted from 1 after their
        // opener, and strings are jumped whole so brackets inside them do not count. Returns -1 if
        // data ends first.
        int i;
        for (; location < data.length; ) {
            i = location;
            int rb = 1;
            int sb = 1;
            if (data[location] == '[') {
                location++;
                while (location < data.length && rb > 0) {
                    if (data[location] == '\"') {
                        skipString();
                        continue;
                    }
                    if (data[location] == '[') {
                        rb++;
                    } else if (data[location] == ']') {
                        rb--;
                    }
                    location++;
                }
            } else if (data[location] == '{') {
                location++;
                while (location < data.length && sb > 0) {
                    if (data[location] == '\"') {
                        skipString();
                        continue;
                    }
                    if (data[location] == '{') {
                        sb++;
                    } else if (data[location] == '}') {
                        sb--;
                    }
                    location++;
                }
            } else if (data[location] == '\"') {
                skipString();
            } else if (data[location] == ','
                    || data[location] == '}') {
                return i;
            } else {
                location++;
            }
        }
        return -1;
    }

    /**
     * Called with location on an opening quote and leaves it one past the closing quote. It hops
     * over the byte after each backslash so an escaped quote does not end the string.
     */
    private void skipString() {
        location++;
        while (location < data.length && data[location] != '\"') {
            if (data[location] == '\\') {
                location++;
            }
            location++;
        }
        location++;
    }


    /*
     * <p>Title: parse</p>
     * <p>Description: 一个文本节点</p>
     */
    private void parse(Vector<String> path, boolean islistitem) {
        // For each key at this level, an entry 'key*N' makes the value a leaf for result[N].
        // Entries 'key.rest' are gathered without the prefix, and the value is parsed as a nested
        // object with them; any other key is skipped. For path {"data.id*0","data.name*1"} and key
        // "data", the nested call gets {"id*0","name*1"}.
        int index = -1;
        String name;
        Vector<String> n = new Vector<String>();
        Vector<Vector<String>> v = new Vector<Vector<String>>();
        while ((name = getNextName(islistitem)) != null) {
            String key = name + ".";
            String ikey = name + "*";
            index = -1;
            n.removeAllElements();
            v.removeAllElements();
            for (int i = 0; i < path.size(); i++) {
                String temp = path.elementAt(i);
                // The first leaf match stops the search, so prefix entries after it are not
                // gathered.
                if (temp.startsWith(ikey)) {
                    index = Integer.parseInt(temp.substring(ikey.length()));
                    break;
                } else if (temp.startsWith(key)) {
                    int j;
                    for (j = 0; j < n.size() + 1; j++) {
                        if (j >= n.size()) {
                            n.addElement(name);
                            Vector<String> v_add = new Vector<String>();
                            v_add.addElement(temp.substring(key.length()));
                            v.addElement(v_add);
                            break;
                        } else if (n.elementAt(j).equals(name)) {
                            (v.elementAt(j)).addElement(
                                    temp.substring(key.length()));
                            break;
                        }
                    }
                }
            }

            if (v.size() > 0) {
                for (int j = 0; j < v.size(); j++) {
                    parse(v.elementAt(j), false);
                }
            } else if (index >= 0) {
                // Created on the first match. Later matches, such as the same key in several list
                // items, append to the same vector.
                if (result[index] == null)
                    result[index] = new Vector<String>();
                setText(result[index]);
            } else {
                ignore();
            }
        }
    }

    /*
     * <p>Title: parseText</p>
     * Description: 从开始标签与结束标签中间解析出文本，需要处理反斜杠和双引号
     */
    private String parseText(byte[] data, int start, int end) {
        // Copies [start, end), undoes the escapes and trims. It then strips one pair of
        // surrounding quotes, or maps true and false to "1" and "0"; other text such as numbers
        // stays as written.
        String str = null;
        byte[] mdata = new byte[end - start];
        System.arraycopy(data, start, mdata, 0, mdata.length);
        mdata = Replace.replace(mdata, searchs, replacements);
        if (mdata != null) {
            str = new String(mdata);
        }
        if (str != null) {
            str = str.trim();
            if (str.length() > 1
                    && str.startsWith("\"")
                    && str.endsWith("\"")) {
                str = str.substring(1, str.length() - 1);
            } else if (str.equals("true")) {
                str = "1";
            } else if (str.equals("false")) {
                str = "0";
            }
        }
        return str;
    }

    @SuppressWarnings("unchecked")
    private void setText(Vector<String> sv) {
        int last = 0;
        int start = location;
        int end = ignore();
        // -1 from ignore means data ended with no ',' or '}' after the value, so nothing is added.
        if (end < start) {
            return;
        }

        // 填充一个数组第一级
        byte[] mdata = new byte[end - start];
        System.arraycopy(data, start, mdata, 0, mdata.length);

        // skip leading whitespace before the value
        int first = 0;
        while (first < mdata.length && mdata[first] <= ' ') {
            first++;
        }

        boolean isarray = mdata[first] == '[';
        if (isarray) {
            int rb = 0;
            int sb = 0;
            last = first;

            for (int i = first + 1; i < mdata.length; i++) {
                // 数组嵌套的情况，需要将其识别为一个数组，而不是将数组中的内容拆开。
                if (rb > 0 || sb > 0 || mdata[i] != ']' && mdata[i] != ',') {
                    if (mdata[i] == '[') {
                        rb++;
                    } else if (mdata[i] == ']') {
                        rb--;
                    } else if (mdata[i] == '{') {
                        sb++;
                    } else if (mdata[i] == '}') {
                        sb--;
                    }
                    continue;
                }

                String v = parseText(mdata, last + 1, i);
                sv.add(v);
                last = i;
                if (mdata[i] == ']') {
                    break;
                }
            }
        } else {
            String v = parseText(mdata, first, mdata.length);
            sv.add(v);
        }

    }

    @Override
    public void startParse() {
        startParse(false);
    }

    /**
     * Resets location and gives result one slot per thePath entry, so every N in 'name*N' must be
     * below that count. With null data it returns before touching result. Any exception, such as a
     * non-numeric N, is logged and leaves result partly filled. islistitem true treats the top
     * level as a list whose objects are named "#".
     */
    public void startParse(boolean islistitem) {
        try {
            location = 0;
            if (data == null) {
                return;
            }
            result = null;
            result = new Vector[thePath.size()];
            parse(thePath, islistitem);
        } catch (Exception e) {
            MLog.e("json parse error:", e);
        }
    }
}
