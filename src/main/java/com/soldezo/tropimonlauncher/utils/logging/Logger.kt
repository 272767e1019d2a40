/*
 * Sends info, warning and error messages to the Android log, all under one fixed tag.
 */
package com.soldezo.tropimonlauncher.utils.logging

import android.util.Log

object Logger {
    private const val TAG = "TropimonLauncher"
    fun lInfo(msg: String) = Log.i(TAG, msg)
    fun lWarning(msg: String, t: Throwable? = null) = Log.w(TAG, msg, t)
    fun lError(msg: String, t: Throwable? = null) = Log.e(TAG, msg, t)
}
