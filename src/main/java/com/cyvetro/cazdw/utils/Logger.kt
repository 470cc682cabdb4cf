/*
 * Forwards debug messages to android.util.Log under the given tag.
 */
package com.cyvetro.cazdw.utils

import android.util.Log

object Logger {
    fun d(tag: String, msg: String) = Log.d(tag, msg)
}
