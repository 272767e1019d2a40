/*
 * Checks the game settings' log tools on a version folder that holds logs, a crash report and also
 * mods, config and options files. Sharing must start a chooser whose wrapped intent points at a
 * zip in the cache folder containing only the log and crash entries. Clearing needs a
 * confirmation: Cancel keeps the files, while Clear empties both folders but keeps the folders
 * themselves.
 */
package com.soldezo.tropimonlauncher.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldezo.tropimonlauncher.MainActivity
import com.soldezo.tropimonlauncher.coroutine.TaskSystem
import com.soldezo.tropimonlauncher.path.PathManager
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
@org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land")
class GameLogsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var version: File

    /**
     * Runs before each test, so every test starts with these files present.
     */
    @Before
    fun installVersion() {
        version = File(PathManager.DIR_VERSIONS, "Pack").apply {
            listOf("logs/latest.log", "crash-reports/crash-1.txt", "mods/a.jar", "config/a.cfg", "options.txt")
                .forEach { File(this, it).apply { parentFile!!.mkdirs(); writeText(it) } }
        }
    }

    @Test
    fun logsAreSharedAsAZipAndClearedAfterConfirming() {
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Game").performClick()
        rule.onNodeWithText("Share logs").performScrollTo().performClick()
        // Both conditions are needed: the zip is built as a background task, and the chooser is
        // started only after that task is done.
        rule.waitUntil(5_000) { TaskSystem.tasksFlow.value.isEmpty() && shadowOf(rule.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(rule.activity).nextStartedActivity
        // The activity started is the chooser, and the share intent itself is carried inside it as
        // EXTRA_INTENT.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString().endsWith("minecraft_logs_and_crash.zip"))
        // The set comparison proves that mods, config and options.txt were left out of the
        // archive.
        ZipFile(File(PathManager.DIR_CACHE, "minecraft_logs_and_crash.zip")).use { zip ->
            assertEquals(setOf("logs/latest.log", "crash-reports/crash-1.txt"), zip.entries().toList().map { it.name }.toSet())
        }

        // The first match is used because the text can match more than one node.
        rule.onAllNodesWithText("Clear logs")[0].performScrollTo().performClick()
        rule.onNodeWithText("Cancel").performClick()
        assertTrue(File(version, "logs/latest.log").exists())
        rule.onAllNodesWithText("Clear logs")[0].performScrollTo().performClick()
        rule.onNodeWithText("Clear").performClick()
        rule.waitUntil(5_000) { TaskSystem.tasksFlow.value.isEmpty() }
        // list() returns an empty array here rather than null, so the folders still exist and are
        // only emptied.
        assertTrue(File(version, "logs").list()!!.isEmpty())
        assertTrue(File(version, "crash-reports").list()!!.isEmpty())
    }
}
