/*
 * Click-listener shortcut for views and a null-or-empty check for strings.
 */
package com.cyvetro.cazdw.utils

import android.view.View

fun View.click(action: (View) -> Unit) = setOnClickListener(action)

fun String?.isNotNull() = !isNullOrEmpty()
