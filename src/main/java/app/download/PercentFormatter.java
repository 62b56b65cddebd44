/*
 * Turns a done/total count into a whole-number percentage string, such as "50%".
 */
package app.download;

public final class PercentFormatter {

    public static String format(int completedUnits, int totalUnits) {
        final int percent = completedUnits * 100 / totalUnits;
        return percent + "%";
    }
}
