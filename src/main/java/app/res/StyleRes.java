package app.res;

import com.tencent.qqmusiclite.R;

/**
 * Style resource ids, joined to the one R class.
 */
public final class StyleRes {
    public static final int ActionSheetStyle = R.style.ActionSheetStyle;
    public static final int AppBottomSheetDialogTheme = R.style.AppBottomSheetDialogTheme;
    public static final int AutoCloseCustomDialog = R.style.AutoCloseCustomDialog;
    public static final int DialogStyle = R.style.DialogStyle;
    public static final int OptionMenuDialog = R.style.OptionMenuDialog;
    public static final int QQMusicDialogStyle = R.style.QQMusicDialogStyle;
    public static final int QQMusicLiteTheme = R.style.QQMusicLiteTheme;
    public static final int QQMusicTheme_DayNight_Dialog = R.style.QQMusicTheme_DayNight_Dialog;
    public static final int popwindow_anim_style = R.style.popwindow_anim_style;
    public static final int toastAnimation = R.style.toastAnimation;

    private StyleRes() {
    }
}
