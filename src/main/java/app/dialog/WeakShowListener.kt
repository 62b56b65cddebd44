/*
 * Forwards show events to a weakly referenced listener; once that listener is garbage-collected,
 * the events are ignored.
 */
package app.dialog

import android.content.DialogInterface

import java.lang.ref.WeakReference

internal class WeakShowListener(listener: DialogInterface.OnShowListener): DialogInterface.OnShowListener{
    var listenerRef:WeakReference<DialogInterface.OnShowListener> = WeakReference(listener)
    override fun onShow(di: DialogInterface?){
        listenerRef.get()?.onShow(di)
    }
}
