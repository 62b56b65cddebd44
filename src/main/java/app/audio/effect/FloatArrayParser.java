/*
 * Parses a comma-separated string into a float array of exactly count elements.
 */
package app.audio.effect;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class FloatArrayParser {

    /**
     * 将压缩后的"0,1,2,3"字符串转为float数组
     *
     * @param value 要转换的字符串
     * @param count 数组长度
     * @return 转换结果数组
     */
    public static float[] parseFloats(String value, int count) {
        float[] result = new float[count];
        try {
            String[] parts = value.split(",");
            for (int i = 0; i < count; i++) {
                // Missing or unparsable parts become 0 and extra parts are ignored; e.g. "1,x"
                // with count 3 gives {1, 0, 0}. A null value is caught by the outer handler,
                // logged, and the all-zero array is returned.
                if (i >= parts.length) {
                    result[i] = 0;
                } else {
                    try {
                        result[i] = Float.parseFloat(parts[i]);
                    } catch (NumberFormatException e) {
                        result[i] = 0;
                    }
                }
            }
        } catch (Throwable e) {
            MLog.e("Utils", "[fromString] failed!", e);
        }
        return result;
    }
}
