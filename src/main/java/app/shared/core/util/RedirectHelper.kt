package app.shared.core.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object RedirectHelper {

    /** Opens this app's store page, in the store app where there is one, else in the browser. */
    fun openStore(context: Context) {
        val packageName = context.packageName
        try {
            context.startActivity(storeIntent("market://details?id=$packageName"))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(storeIntent("https://play.google.com/store/apps/details?id=$packageName"))
        }
    }

    /** A screen can hand on to the next one only while it is alive: not finishing, not destroyed. */
    fun isRedirectRequired(context: Context): Boolean =
        context !is Activity || !(context.isFinishing || context.isDestroyed)

    private fun storeIntent(url: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
