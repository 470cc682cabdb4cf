/*
 * Endpoint URLs built from BASE, which defaults to the api.base system property. Each URL is a
 * getter, so reassigning BASE at run time redirects all of them.
 */
package com.cyvetro.cazdw.constant

object ApiConfig {
    var BASE = System.getProperty("api.base", "http://localhost:8080/")
    val token get() = BASE + "token"
    val function get() = BASE + "function"
    val payVersion get() = BASE + "pay_version"
    val payList get() = BASE + "pay_list"
    val channel get() = BASE + "channel"
    val config get() = BASE + "config"
}
