/*
 * Integer identifiers for string resources, declared as static final int constants. Because these
 * are compile-time constants, Java copies their values into the code that uses them, so changing a
 * value needs that code to be recompiled. Values rise in the order of the names sorted as text,
 * not numeric order, and jump between groups. So one id should never be computed from another:
 * each must be referenced by its own constant.
 */
package app.resources;

/**
 * Declared final and made only of constants, so it is used purely for lookups.
 */
public final class ResourceIds {
    public static final int abc_action_bar_home_description = 2131951616;
    public static final int abc_action_bar_up_description = 2131951617;
    public static final int abc_action_menu_overflow_description = 2131951618;
    public static final int abc_action_mode_done = 2131951619;
    public static final int abc_activity_chooser_view_see_all = 2131951620;
    public static final int abc_activitychooserview_choose_application = 2131951621;
    public static final int abc_capital_off = 2131951622;
    public static final int abc_capital_on = 2131951623;
    /**
     * The ids jump here from 2131951623 to 2131951634, so the values are not one continuous run.
     */
    public static final int abc_search_hint = 2131951634;
    public static final int abc_searchview_description_clear = 2131951635;
    public static final int abc_searchview_description_query = 2131951636;
    public static final int abc_searchview_description_search = 2131951637;
    public static final int abc_searchview_description_submit = 2131951638;
    public static final int abc_searchview_description_voice = 2131951639;
    public static final int abc_shareactionprovider_share_with = 2131951640;
    public static final int abc_shareactionprovider_share_with_application = 2131951641;
    public static final int abc_toolbar_collapse_description = 2131951642;
    /**
     * Separate ids such as app_name, man and search_menu_title sit far apart, so neighbouring
     * names do not have neighbouring values.
     */
    public static final int app_name = 2131951702;
    public static final int man = 2131951956;
    public static final int search_menu_title = 2131952321;
    public static final int status_bar_notification_info_overflow = 2131952425;
    /**
     * The 48 error-code entries, for codes 0 through 47, form one run from 2131952555 to
     * 2131952602. They are ordered by name as text, so code 10 comes straight after code 1.
     */
    public static final int wns_error_code_0 = 2131952555;
    public static final int wns_error_code_1 = 2131952556;
    public static final int wns_error_code_10 = 2131952557;
    public static final int wns_error_code_11 = 2131952558;
    public static final int wns_error_code_12 = 2131952559;
    public static final int wns_error_code_13 = 2131952560;
    public static final int wns_error_code_14 = 2131952561;
    public static final int wns_error_code_15 = 2131952562;
    public static final int wns_error_code_16 = 2131952563;
    public static final int wns_error_code_17 = 2131952564;
    public static final int wns_error_code_18 = 2131952565;
    public static final int wns_error_code_19 = 2131952566;
    /**
     * Code 2 is 2131952567, right after code 19 at 2131952566, so code n is not 2131952555 plus n.
     */
    public static final int wns_error_code_2 = 2131952567;
    public static final int wns_error_code_20 = 2131952568;
    public static final int wns_error_code_21 = 2131952569;
    public static final int wns_error_code_22 = 2131952570;
    public static final int wns_error_code_23 = 2131952571;
    public static final int wns_error_code_24 = 2131952572;
    public static final int wns_error_code_25 = 2131952573;
    public static final int wns_error_code_26 = 2131952574;
    public static final int wns_error_code_27 = 2131952575;
    public static final int wns_error_code_28 = 2131952576;
    public static final int wns_error_code_29 = 2131952577;
    /**
     * Code 3 likewise follows code 29, which is why each code must be looked up by its named
     * constant.
     */
    public static final int wns_error_code_3 = 2131952578;
    public static final int wns_error_code_30 = 2131952579;
    public static final int wns_error_code_31 = 2131952580;
    public static final int wns_error_code_32 = 2131952581;
    public static final int wns_error_code_33 = 2131952582;
    public static final int wns_error_code_34 = 2131952583;
    public static final int wns_error_code_35 = 2131952584;
    public static final int wns_error_code_36 = 2131952585;
    public static final int wns_error_code_37 = 2131952586;
    public static final int wns_error_code_38 = 2131952587;
    public static final int wns_error_code_39 = 2131952588;
    /**
     * Code 4, at 2131952589, follows code 39 for the same reason.
     */
    public static final int wns_error_code_4 = 2131952589;
    public static final int wns_error_code_40 = 2131952590;
    public static final int wns_error_code_41 = 2131952591;
    public static final int wns_error_code_42 = 2131952592;
    public static final int wns_error_code_43 = 2131952593;
    public static final int wns_error_code_44 = 2131952594;
    public static final int wns_error_code_45 = 2131952595;
    public static final int wns_error_code_46 = 2131952596;
    public static final int wns_error_code_47 = 2131952597;
    public static final int wns_error_code_5 = 2131952598;
    public static final int wns_error_code_6 = 2131952599;
    public static final int wns_error_code_7 = 2131952600;
    public static final int wns_error_code_8 = 2131952601;
    public static final int wns_error_code_9 = 2131952602;
    /**
     * The remaining wns_ names continue the same run without a gap, from 2131952603.
     */
    public static final int wns_expire_time_msg_default = 2131952603;
    public static final int wns_log = 2131952604;
    public static final int wns_login_person_profile_error = 2131952605;
    public static final int wns_network_unavailable = 2131952606;
    public static final int wns_relogin_msg_default = 2131952607;
    /**
     * woman follows wns_relogin_msg_default by one, while man sits far earlier, so paired names
     * share no fixed spacing.
     */
    public static final int woman = 2131952608;

}
