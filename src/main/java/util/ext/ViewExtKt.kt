/*
 * Applies the same uiMode test as the Context helper, read through the View's own context.
 */
package util.ext

import android.view.View

fun View.isNightMode() = (this.context.resources.configuration.uiMode and 0x30) == 32
