/*
 * Forwards a dialog callback to the manager held since construction: invoke casts the argument to
 * NormalDialogFragment, calls onAutoCloseResumeClicked with it and returns null, so a non-dialog
 * argument throws ClassCastException.
 */
package app.autoclose.dialog;

import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess;
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment;

import kotlin.jvm.functions.Function1;

public final class AutoCloseDialogCallbackOne implements Function1 {
    public final AutoCloseManagerMainProcess manager;

    public AutoCloseDialogCallbackOne(AutoCloseManagerMainProcess manager) {
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object dialog) {
        this.manager.onAutoCloseResumeClicked((NormalDialogFragment)dialog);
        return null;
    }
}
