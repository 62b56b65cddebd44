/*
 * Integer resource ids for loading indicators, shapes, shader sources and a few others, grouped by
 * use so code can refer to them by name.
 */
package app.res;

public final class MiscResourceIds {
    public static final int empty = 2131886081;
    public static final int black_loading = 2131886080;
    public static final int white_loading = 2131886087;

    public static final int rectangle = 2131886085;
    public static final int sphere = 2131886086;

    public static final int ok = 2131886082;
    public static final int per_pixel_fragment_shader = 2131886083;
    public static final int per_pixel_vertex_shader = 2131886084;
}
