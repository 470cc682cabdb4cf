/*
 * Template for activities: onCreate sets the content view from layoutId, then calls initView,
 * initData and start in that order, so later steps can rely on views already existing.
 */
package com.cyvetro.cazdw.base

import android.app.Activity
import android.os.Bundle

abstract class BaseActivity : Activity() {
    val TAG = javaClass.simpleName

    abstract fun layoutId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initView()
        initData()
        start()
    }

    fun setTop(title: String) {
        actionBar?.title = title
    }
}
