package app.media.resolution;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One resolution an MV offers: its name, its type (the name's place in resolutionList) and the
 * file size at that resolution. Sorting goes from low to high resolution.
 */
public class ResolutionInfo implements Comparable<ResolutionInfo> {

    /** Resolution names from low to high. */
    public static final List<String> resolutionList =
            Collections.unmodifiableList(Arrays.asList("sd", "hd", "shd", "fhd"));

    /** The names in the order of the size lists that the MV info carries. */
    public static final List<String> tabNames = resolutionList;

    public final long size;

    public final int type;

    public final String resolution;

    public ResolutionInfo(long size, int type) {
        this.size = size;
        this.type = type;
        this.resolution = type >= 0 && type < resolutionList.size() ? resolutionList.get(type) : "";
    }

    /** The type of a resolution name; -1 for an unknown name. */
    public static int resolveType(String name) {
        return resolutionList.indexOf(name);
    }

    /** The name shown for a resolution name; the name itself when unknown. */
    public static String getReadableResolution(String name) {
        switch (name == null ? "" : name) {
            case "sd":
                return "\u6807\u6e05";
            case "hd":
                return "\u9ad8\u6e05";
            case "shd":
                return "\u8d85\u6e05";
            case "fhd":
                return "\u84dd\u5149";
            default:
                return name;
        }
    }

    public String toReadableString() {
        return getReadableResolution(resolution);
    }

    @Override
    public int compareTo(ResolutionInfo other) {
        return Integer.compare(type, other.type);
    }

    @Override
    public String toString() {
        return "ResolutionInfo(resolution=" + resolution + ", size=" + size + ")";
    }
}
