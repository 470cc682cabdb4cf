/*
 * Alert dialog that shows a price as "¥money". Its positive button passes the stored price string
 * and the dialog itself to the listener, so call setPrice before the click or the listener gets an
 * empty string.
 */
package com.cyvetro.cazdw.ui.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

class VipDialog(context: Context) : AlertDialog(context) {
    interface OnClickListener {
        fun onClick(id: String, dialog: Dialog)
    }

    private var money = ""

    fun setPrice(money: String) = apply {
        this.money = money
        setMessage("¥$money")
    }

    fun setOnClickListener(listener: OnClickListener) = apply {
        setButton(BUTTON_POSITIVE, "购买") { _, _ -> listener.onClick(money, this) }
    }
}
