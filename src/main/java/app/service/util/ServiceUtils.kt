/*
 * Context extension that unbinds a service connection and swallows any Throwable, such as the
 * error for a connection that is not bound.
 */
package app.service.util

import android.content.Context
import android.content.ServiceConnection

object ServiceUtils {

    @JvmStatic
    fun Context.unbindQuietly(conn: ServiceConnection) {
        try {
            unbindService(conn)
        } catch (e: Throwable) {

        }
    }

}
