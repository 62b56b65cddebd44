/*
 * Turns a dialog event into a manager call: invoke casts its single argument to
 * NormalDialogFragment, hands it to onTimesupContinueClicked on the stored manager and returns
 * null; a wrong argument type throws ClassCastException.
 */
package app.autoclose.dialog;

import com.tencent.qqmusic.business.autoclose.AutoCloseManagerMainProcess;
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment;

import kotlin.jvm.functions.Function1;

public final class AutoCloseDialogCallbackThree implements Function1 {
    public final AutoCloseManagerMainProcess manager;

    public AutoCloseDialogCallbackThree(AutoCloseManagerMainProcess manager) {
        this.manager = manager;
    }

    @Override
    public final Object invoke(Object dialog) {
        this.manager.onTimesupContinueClicked((NormalDialogFragment)dialog);
        return null;
    }
}
