/*
 * Builds one installed version folder named Pack containing mods, config, options.txt and a saved
 * world, then runs the three delete actions from narrowest to widest and checks after each one
 * exactly what is gone and what is left. Each step asserts on what the earlier steps left, so the
 * order of the three calls matters.
 */
package com.soldezo.tropimonlauncher.ui

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager
import com.soldezo.tropimonlauncher.path.PathManager
import com.soldezo.tropimonlauncher.ui.screens.content.deleteConfigsDialogAction
import com.soldezo.tropimonlauncher.ui.screens.content.deleteModsDialogAction
import com.soldezo.tropimonlauncher.ui.screens.content.deleteVersionDialogAction
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DeleteActionsTest {
    @Test
    fun eachDeleteRemovesExactlyItsFolder() = runBlocking {
        val dir = File(PathManager.DIR_VERSIONS, "Pack")
        listOf("mods/a.jar", "config/a.cfg", "options.txt", "saves/world/level.dat")
            .forEach { File(dir, it).apply { parentFile!!.mkdirs(); writeText(it) } }
        // The files must exist before this refresh, or no version is found and the `!!` on the
        // next line fails the test with a null pointer exception.
        VersionsManager.refresh()
        val version = VersionsManager.currentVersion!!

        deleteModsDialogAction(version)
        assertFalse(File(dir, "mods").exists())
        assertTrue(File(dir, "config").exists())

        deleteConfigsDialogAction(version)
        // The config delete removes options.txt along with the config folder but has to leave the
        // world save in place.
        assertFalse(File(dir, "config").exists() || File(dir, "options.txt").exists())
        assertTrue(File(dir, "saves/world/level.dat").exists())

        deleteVersionDialogAction(version)
        assertFalse(dir.exists())
        // Removing the whole version must also clear the current selection.
        assertEquals(null, VersionsManager.currentVersion)
    }
}
