/*
 * Publishes the application as sMyApp once created; context-needing helpers read it.
 */
package com.alratec.zjhj

import android.app.Application

class MyApp : Application() {
    override fun onCreate() {
        super.onCreate()
        sMyApp = this
    }

    companion object {
        lateinit var sMyApp: MyApp
    }
}
