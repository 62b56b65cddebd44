/*
 * Joins a float array into one string with the separator between elements and none after the last;
 * null yields an empty string, e.g. {1f, 2.5f} with "," gives "1.0,2.5".
 */
package app.audio.effect;

public class ArrayStringUtils {

    public static String join(String separator, float[] input) {
        if (input == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < input.length; i++) {
            if (i == input.length - 1) {
                buffer.append(input[i]);
            } else {
                buffer.append(input[i]);
                buffer.append(separator);
            }
        }
        return new String(buffer);
    }

}
