/*
 * Forwards cancel events to a listener held only by a weak reference, so the event is silently
 * dropped once that listener is collected.
 */
package app.dialog

import android.content.DialogInterface

import java.lang.ref.WeakReference

internal class WeakCancelListener(listener: DialogInterface.OnCancelListener): DialogInterface.OnCancelListener{
    var listenerRef: WeakReference<DialogInterface.OnCancelListener> = WeakReference(listener)
    override fun onCancel(di: DialogInterface?){
        val listener = listenerRef.get()
        listener?.onCancel(di)
    }
}
