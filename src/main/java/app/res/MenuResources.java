/*
 * Holds menu resource IDs; menu_singer_info is written in decimal and equals 0x7f0e0001, the entry
 * after menu_bottom_nav.
 */
package app.res;

public final class MenuResources {
    public static final int menu_bottom_nav = 0x7f0e0000;
    public static final int menu_singer_info = 2131623937;
}
