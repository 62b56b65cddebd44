/*
 * Bridges a dialog callback to the auto-close manager: invoke casts the argument to
 * NormalDialogFragment, calls onAutoCloseExitConfirmed with it and returns null, so passing
 * anything else throws ClassCastException.
 */
package app.autoclose.dialog;

import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess;
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment;

import kotlin.jvm.functions.Function1;

public final class AutoCloseDialogCallbackTwo implements Function1 {
    public final AutoCloseManagerMainProcess manager;

    public AutoCloseDialogCallbackTwo(AutoCloseManagerMainProcess manager) {
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object dialog) {
        this.manager.onAutoCloseExitConfirmed((NormalDialogFragment)dialog);
        return null;
    }
}
