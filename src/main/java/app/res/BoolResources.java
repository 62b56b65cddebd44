/*
 * Holds boolean resource IDs as int constants, numbered upward from 0x7f050000 in declaration
 * order.
 */
package app.res;

public final class BoolResources {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public static final int isQ = 0x7f050002;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f050003;
    public static final int test_child_mode = 0x7f050004;
}
