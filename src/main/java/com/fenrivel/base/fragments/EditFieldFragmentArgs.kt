/*
 * Reads the two required string arguments from a navigation bundle. A missing fieldName or
 * fieldValue throws IllegalArgumentException naming it, and fieldName is checked first.
 */
package com.fenrivel.base.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/** The field that EditFieldFragment edits, from its arguments bundle. */
data class EditFieldFragmentArgs(val fieldName: String, val fieldValue: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EditFieldFragmentArgs(
            bundle.getString("fieldName") ?: throw IllegalArgumentException("Argument \"fieldName\" is missing"),
            bundle.getString("fieldValue") ?: throw IllegalArgumentException("Argument \"fieldValue\" is missing")
        )
    }
}
