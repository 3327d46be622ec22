/*
 * Holds one process-wide Context, which must be assigned before any read.
 */
package app.ui

import android.content.Context

object AppContextHolder {
    lateinit var appContext: Context
}
