/*
 * Adapts a one-argument function callback to the auto-close manager: invoke casts its argument to
 * NormalDialogFragment, passes it to onTimesupExitConfirmed and returns null, so any other
 * argument type throws ClassCastException.
 */
package app.autoclose.dialog;

import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess;
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment;

import kotlin.jvm.functions.Function1;

public final class AutoCloseDialogCallbackFour implements Function1 {
    public final AutoCloseManagerMainProcess manager;

    public AutoCloseDialogCallbackFour(AutoCloseManagerMainProcess manager) {
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object dialog) {
        this.manager.onTimesupExitConfirmed((NormalDialogFragment)dialog);
        return null;
    }
}
