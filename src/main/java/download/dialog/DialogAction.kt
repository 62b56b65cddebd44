/*
 * Adds no members and names the DialogInterface handle that providers return.
 */
package download.dialog

import android.content.DialogInterface

interface DialogAction : DialogInterface
