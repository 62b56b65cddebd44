/*
 * Forwards dismiss events to a weakly referenced listener; once that listener is
 * garbage-collected, the events are ignored.
 */
package app.dialog

import android.content.DialogInterface

import java.lang.ref.WeakReference

internal class WeakDismissListener(listener: DialogInterface.OnDismissListener): DialogInterface.OnDismissListener{
    var listenerRef: WeakReference<DialogInterface.OnDismissListener> = WeakReference(listener)
    override fun onDismiss(di: DialogInterface?){
        listenerRef.get()?.onDismiss(di)
    }
}
