/*
 * Stand-in for the game runtime (the Java game host that the launcher hands a version to). The game itself cannot
 * run here: this receives the launch, records it and logs it, and reports a normal exit.
 */
package com.soldezo.stubs

import android.util.Log
import java.io.File

object GameRuntime {
    data class Launch(val gameDir: File, val jvmArgs: List<String>, val args: List<String>)

    val launches = mutableListOf<Launch>()

    /** Receives a launch and returns the game's exit code. */
    fun run(gameDir: File, jvmArgs: List<String>, args: List<String>): Int {
        launches.add(Launch(gameDir, jvmArgs, args))
        Log.i("GameRuntime", "Game launched in $gameDir with JVM options $jvmArgs and $args")
        return 0
    }
}
