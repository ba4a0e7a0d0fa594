/*
 * Builds alert dialogs that back presses and outside touches cannot dismiss, and adds positive
 * buttons whose handlers receive only the dialog.
 */
package app.common.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object DialogHelper {

    /** Builds a dialog that only its buttons close. */
    fun alertDialog(activity: Activity, setup: AlertDialog.Builder.() -> Unit): AlertDialog =
        AlertDialog.Builder(activity).setCancelable(false).apply(setup).create()

    fun positiveButton(builder: AlertDialog.Builder, text: String, onClick: (DialogInterface) -> Unit) {
        // The button index that the click listener receives is dropped, so onClick sees just the
        // DialogInterface.
        builder.setPositiveButton(text) { dialog, _ -> onClick(dialog) }
    }
}
