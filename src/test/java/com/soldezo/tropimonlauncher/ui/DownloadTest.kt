/*
 * Drives the mod download screen against the local content API server, which is started on a free
 * port with all three API settings pointed at it. One test walks through the Modrinth filters and
 * then CurseForge filters, installs a chosen file and compares it byte for byte with the catalog.
 * The other checks the empty-result message, then sends a new search to a dead port and checks
 * both the on-screen error and the logged warning.
 */
package com.soldezo.tropimonlauncher.ui

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldezo.stubs.startContentApiStub
import com.soldezo.tropimonlauncher.MainActivity
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager
import com.soldezo.tropimonlauncher.path.PathManager
import com.soldezo.tropimonlauncher.setting.AllSettings
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class DownloadTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Relative path, so it is resolved against the test's working directory.
     */
    private val catalog = File("stubs/sample-catalog")
    private val version = File(PathManager.DIR_VERSIONS, "Pack")

    /**
     * Each API gets its own path prefix under one base URL, matching the routes the content API
     * server registers.
     */
    private fun useApis(base: String) {
        AllSettings.modrinthApi.save("$base/modrinth")
        AllSettings.curseForgeApi.save("$base/curseforge")
        AllSettings.versionManifest.save("$base/mc/version_manifest_v2.json")
    }

    /**
     * The version folder has to exist and be refreshed first so the Mods screen has a version to
     * download into. The first "Mods" node is used because the text can match more than one node.
     */
    private fun openSearch() {
        version.mkdirs()
        runBlocking { VersionsManager.refresh() }
        rule.onAllNodesWithText("Mods")[0].performClick()
        rule.onNodeWithText("Download").performClick()
    }

    /**
     * Results arrive asynchronously, so this polls for up to 10 seconds for any node whose text
     * contains the given substring.
     */
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun filtersNarrowTheResultsAndAChosenVersionLandsInTheModsFolder() {
        // Port 0 lets the system choose a free port, and the resolved connector reports the one
        // actually bound.
        val port = runBlocking { startContentApiStub(catalog).engine.resolvedConnectors().first().port }
        useApis("http://127.0.0.1:$port")
        openSearch()
        waitFor("Arcane Wands")
        rule.onNodeWithText("Sky Isles").assertExists()
        rule.onNodeWithText("Dungeon Crawl").assertDoesNotExist()     // a modpack, not a mod
        rule.onNodeWithText("23w31a").assertDoesNotExist()            // only releases are offered

        rule.onNodeWithText("magic").performClick()
        // The filtered search runs again in the background, so the test waits for the old result
        // to disappear before checking what remains.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Sky Isles")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Arcane Wands").assertExists()

        // Switching source and adding the adventure category and game version 1.19.2 should keep
        // Sky Isles and drop Arcane Wands.
        rule.onNodeWithText("CurseForge").performClick()
        rule.onNodeWithText("adventure").performClick()
        rule.onNodeWithText("1.19.2").performClick()
        waitFor("Sky Isles")
        rule.onNodeWithText("Arcane Wands").assertDoesNotExist()

        rule.onNodeWithText("Sky Isles").performClick()
        waitFor("Sky Isles 1.4")
        rule.onNodeWithText("Sky Isles 2.0").performClick()
        rule.onNodeWithText("Install").performClick()
        waitFor("sky-isles-2.0.jar installed")
        // The installed jar must equal the catalog's file exactly, which shows the download URL
        // from the versions response was followed.
        assertArrayEquals(File(catalog, "files/sky-isles-2.0.jar").readBytes(), File(version, "mods/sky-isles-2.0.jar").readBytes())

        // Once the install finishes, a notice for the chosen version's dependency appears, and
        // opening it lists that project's versions.
        waitFor("Needs Core Library")
        rule.onNodeWithText("Needs Core Library").performClick()
        waitFor("Core Library 3.1")
    }

    @Test
    fun aQueryWithNoMatchShowsAnEmptyResultAndAnUnreachableApiTheError() {
        val port = runBlocking { startContentApiStub(catalog).engine.resolvedConnectors().first().port }
        useApis("http://127.0.0.1:$port")
        openSearch()
        waitFor("Arcane Wands")
        rule.onNodeWithText("Search by name").performTextInput("no such thing")
        waitFor("Nothing found")

        // The settings are changed while the screen is open, so this only works if the next search
        // reads the API settings again. Nothing listens on loopback port 1, so the connection is
        // refused.
        useApis("http://127.0.0.1:1")
        rule.onNodeWithText("adventure").performClick()
        waitFor("The server could not be reached")
        assertTrue(ShadowLog.getLogs().any { it.type == android.util.Log.WARN && it.msg.startsWith("Search on Modrinth failed") })
    }
}
