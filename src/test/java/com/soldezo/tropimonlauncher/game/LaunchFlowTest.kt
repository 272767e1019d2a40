/*
 * End-to-end launch tests against a local S3 stub serving a temporary copy of the sample buckets.
 * The first test installs version 1.0.0 and then applies a minor update. That update checks
 * partial sync, removal of deleted files, a kept local folder, and the JVM arguments built from
 * the RAM, collector and extra-arguments settings. A major update then replaces the install. The
 * second test points at an unreachable endpoint and expects an error with nothing installed.
 */
package com.soldezo.tropimonlauncher.game

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldezo.stubs.GameRuntime
import com.soldezo.stubs.startS3Stub
import com.soldezo.tropimonlauncher.MainActivity
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager
import com.soldezo.tropimonlauncher.path.PathManager
import com.soldezo.tropimonlauncher.setting.AllSettings
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LaunchFlowTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Each test instance gets its own temporary copy, so edits to the bucket never change
     * stubs/sample-buckets.
     */
    private val root = Files.createTempDirectory("buckets").toFile().also {
        File("stubs/sample-buckets").copyRecursively(it)
    }
    private val bucket = File(root, "tropimon")

    private fun useStub() {
        val server = startS3Stub(root)
        // This reads the port the stub's engine actually bound, then saves it as the modpack
        // endpoint.
        val port = runBlocking { server.engine.resolvedConnectors().first().port }
        AllSettings.modpackEndpoint.save("http://127.0.0.1:$port")
    }

    private fun setVersion(version: String) {
        val config = File(bucket, "tropimon.json")
        // The regex replaces the value of the "tropimon" key, for example "1.0.0" becoming
        // "1.1.0". It only matches with exactly one space after the colon.
        config.writeText(config.readText().replace(Regex("\"tropimon\": \"[^\"]+\""), "\"tropimon\": \"$version\""))
    }

    private fun launch(launches: Int) {
        rule.onNodeWithText("Launch").performClick()
        // The wait lasts up to 20 seconds, until the launch count reaches the expected number and
        // an enabled Launch node is back, which is taken to mean the flow has finished.
        rule.waitUntil(20_000) {
            GameRuntime.launches.size == launches &&
                rule.onAllNodes(hasText("Launch") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun launchInstallsUpdatesAndHandsTheVersionToTheGame() {
        useStub()
        launch(1)
        // The install folder is named "Tropimon " followed by the version.
        val installed = File(PathManager.DIR_VERSIONS, "Tropimon 1.0.0")
        assertEquals("sample mod one\n", File(installed, "mods/tropimon-core.jar").readText())
        assertTrue(File(installed, "config/tropimon.cfg").isFile && File(installed, "options.txt").isFile)
        assertEquals(installed, GameRuntime.launches.last().gameDir)
        assertEquals("Tropimon 1.0.0", VersionsManager.currentVersion?.versionName)
        // An empty JVM arguments field adds no argument
        assertEquals(listOf("-Xmx2048M", "-XX:+UseG1GC"), GameRuntime.launches.last().jvmArgs)

        // Minor update: only what changed is fetched, removed files go, ignored folders stay
        val unchanged = File(installed, "config/tropimon.cfg").apply { setLastModified(1_000_000L) }
        // This file does not exist in the bucket, yet it must survive the update.
        val local = File(installed, "config/local/keep.cfg").apply { parentFile!!.mkdirs(); writeText("mine") }
        setVersion("1.1.0")
        // The bucket now has one changed file and one removed file for the sync to pick up.
        File(bucket, "prod/mods/tropimon-core.jar").writeText("sample mod one, fixed\n")
        File(bucket, "prod/mods/tropimon-extras.jar").delete()
        AllSettings.ramAllocation.save(4096)
        // The collector is chosen from its list in Settings > Game
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Game").performClick()
        // After the pick, the list collapses to show only Z, and the saved setting reads "Z".
        rule.onNodeWithText("Garbage collector").performScrollTo().performClick()
        rule.onNodeWithText("Z").performClick()
        rule.onNodeWithText("Z").assertExists()
        rule.onNodeWithText("Serial").assertDoesNotExist()
        assertEquals("Z", AllSettings.gcType.getValue())
        // Pressing back leaves Settings so Launch can be found again.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        // The padded value is expected trimmed, appended after the RAM and collector arguments.
        AllSettings.jvmArgs.save(" -Dmy.flag=yes ")
        launch(2)
        assertEquals(listOf("-Xmx4096M", "-XX:+UseZGC", "-Dmy.flag=yes"), GameRuntime.launches.last().jvmArgs)
        assertEquals("sample mod one, fixed\n", File(installed, "mods/tropimon-core.jar").readText())
        assertFalse(File(installed, "mods/tropimon-extras.jar").exists())
        // An unchanged timestamp shows the matching file was not rewritten.
        assertEquals(1_000_000L, unchanged.lastModified())
        assertTrue(local.isFile)

        // Major update: a fresh install replaces the old version
        setVersion("2.0.0")
        launch(3)
        val major = File(PathManager.DIR_VERSIONS, "Tropimon 2.0.0")
        assertTrue(File(major, "mods/tropimon-core.jar").isFile)
        // The major update deletes the 1.0.0 folder.
        assertFalse(installed.exists())
        assertEquals(major, GameRuntime.launches.last().gameDir)
    }

    @Test
    fun anUnreachableBucketShowsTheError() {
        // Nothing is expected to listen on port 1, so the fetch fails.
        AllSettings.modpackEndpoint.save("http://127.0.0.1:1")
        rule.onNodeWithText("Launch").performClick()
        rule.waitUntil(20_000) {
            rule.onAllNodes(hasText("Error:", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        // list() returns null for a missing directory, so isNullOrEmpty covers both a missing and
        // an empty folder.
        assertTrue(PathManager.DIR_VERSIONS.list().isNullOrEmpty())
    }
}
