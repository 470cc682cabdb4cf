/*
 * Carries the status, money and level_id fields of a function-endpoint reply.
 */
package com.cyvetro.cazdw.bean

class FunctionBean(val status: Int, val money: String, val level_id: Int)
