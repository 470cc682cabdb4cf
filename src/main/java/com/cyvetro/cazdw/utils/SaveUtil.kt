/*
 * Process-wide mutable settings. The token stays null until a token reply sets it.
 */
package com.cyvetro.cazdw.utils

object SaveUtil {
    var token: String? = null
    var sdkType = "zip"
    var sdkHandleType = "unzip"
}
