/*
 * Searches projects of one kind across download platforms. The left panel edits query, platform,
 * game version, category and page. Any change to those five reruns the search effect, which clears
 * the error, calls PlatformApi.search and stores either the results or the failure message. Every
 * filter change also resets page to 0. The right side shows the error, an empty notice or the
 * result cards, with paging buttons beneath.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.game.download.assets.platform.Platform
import com.soldezo.tropimonlauncher.game.download.assets.platform.PlatformApi
import com.soldezo.tropimonlauncher.game.download.assets.platform.PlatformCategory
import com.soldezo.tropimonlauncher.game.download.assets.platform.PlatformProject
import com.soldezo.tropimonlauncher.game.versioninfo.MinecraftVersions
import com.soldezo.tropimonlauncher.ui.components.BackgroundCard
import com.soldezo.tropimonlauncher.ui.screens.NormalNavKey
import com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements.FilterListItemContent
import com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements.FilterSelectionMode
import com.soldezo.tropimonlauncher.utils.logging.Logger
import com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements.SearchFilterContent
import com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements.SearchResultIcons

/** The platforms' projects of one kind, found by name and filtered by platform, Minecraft version and category. */
@Composable
fun SearchAssetsScreen(key: NormalNavKey.Download.Search, onOpen: (NormalNavKey.Download.Single) -> Unit) {
    var query by remember { mutableStateOf("") }
    var platform by remember { mutableStateOf(Platform.MODRINTH) }
    var gameVersion by remember { mutableStateOf<String?>(null) }
    var category by remember { mutableStateOf<PlatformCategory?>(null) }
    // The page is zero-based and is shown to the user as page + 1.
    var page by remember { mutableIntStateOf(0) }
    // null means no answer yet or a failed search; an empty list means the search succeeded with
    // no hits.
    var results by remember { mutableStateOf<List<PlatformProject>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    val releases by MinecraftVersions.releasesFlow.collectAsState()

    // LaunchedEffect restarts whenever any of these five keys changes.
    LaunchedEffect(query, platform, gameVersion, category, page) {
        // The error is cleared first, but results are replaced only when the new answer arrives,
        // so the previous cards stay visible during the request.
        error = null
        results = runCatching { PlatformApi.search(platform, query, key.classes, gameVersion, category, page) }
            .onFailure { Logger.lWarning("Search on ${platform.displayName} failed", it); error = it.message ?: it.toString() }
            .getOrNull()
    }

    Row(modifier = Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        BackgroundCard(modifier = Modifier.width(260.dp).fillMaxHeight()) {
            LazyColumn(modifier = Modifier.padding(8.dp)) {
                item {
                    // Typing or clearing resets page to 0, so a new query starts on its first
                    // page.
                    OutlinedTextField(
                        value = query, onValueChange = { query = it; page = 0 }, singleLine = true,
                        label = SearchFilterContent.searchNameLabel,
                        trailingIcon = { IconButton(onClick = { query = ""; page = 0 }, content = SearchFilterContent.clearIcon) }
                    )
                }
                // Platform uses radio selection; an empty selection leaves platform unchanged and
                // does not reset the page.
                filter(R.string.download_assets_filter_platform, Platform.entries, listOf(platform), FilterSelectionMode.Radio,
                    { selected -> selected.firstOrNull()?.let { platform = it as Platform; page = 0 } }) { SearchFilterContent.platformOption(it as Platform) }
                item(content = SearchFilterContent.refreshReleasesItem)
                // An empty selection sets gameVersion to null, which means no version filter.
                filter(R.string.download_assets_filter_version, releases, listOfNotNull(gameVersion), FilterSelectionMode.Radio,
                    { gameVersion = it.firstOrNull() as String?; page = 0 }) { Text(it as String) }
                // Check boxes are shown, but only one category is kept: the last entry of the new
                // selection, or null when none is checked. For example, with Magic selected,
                // checking Storage gives a list ending in Storage, so Storage replaces Magic.
                filter(R.string.download_assets_filter_category, PlatformCategory.entries, listOfNotNull(category), FilterSelectionMode.CheckBox,
                    { category = it.lastOrNull() as PlatformCategory?; page = 0 }) { Text((it as PlatformCategory).modrinthName) }
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            // results is copied to a local val so the null and empty checks below can smart-cast
            // it.
            val shown = results
            when {
                // An error takes precedence over any results still held.
                error != null -> Text(stringResource(R.string.download_assets_error, error!!), color = MaterialTheme.colorScheme.error)
                // Nothing is drawn before the first answer.
                shown == null -> Unit
                shown.isEmpty() -> Text(stringResource(R.string.download_assets_result_empty))
                else -> LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The key joins the platform name and the id, so equal ids from different
                    // platforms don't clash.
                    items(shown, key = { it.platform.name + it.id }) { project ->
                        BackgroundCard(modifier = Modifier.fillMaxWidth().clickable {
                            onOpen(NormalNavKey.Download.Single(project.platform.name, project.id))
                        }) {
                            Column(modifier = Modifier.padding(8.dp)) {
                                Text(project.title, style = MaterialTheme.typography.titleSmall)
                                Text(project.description, style = MaterialTheme.typography.bodySmall)
                                FlowRow { SearchFilterContent.platformTag(this, project.platform) }
                            }
                        }
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Previous is disabled on page 0, so page never goes negative.
                IconButton(onClick = { page-- }, enabled = page > 0, content = SearchResultIcons.previousPageIcon)
                Text("${page + 1}")
                // Next is enabled only when the page came back full, meaning at least PAGE_SIZE
                // results; a shorter page is treated as the last one. With results null it stays
                // disabled.
                IconButton(onClick = { page++ }, enabled = (results?.size ?: 0) >= PlatformApi.PAGE_SIZE, content = SearchResultIcons.nextPageIcon)
            }
        }
    }
}

/** A titled filter: its items chosen with FilterListItemContent. */
private fun androidx.compose.foundation.lazy.LazyListScope.filter(
    title: Int, items: List<Any?>, selected: List<Any?>, mode: FilterSelectionMode,
    onChange: (List<Any?>) -> Unit, itemLayout: @Composable (Any?) -> Unit
) {
    // Each filter adds a title item and then one lazy item per option.
    item { Text(stringResource(title), style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(top = 8.dp)) }
    val content = FilterListItemContent(items, selected, mode, mode == FilterSelectionMode.Radio, onChange, itemLayout)
    // Each item draws its option by index into items through FilterListItemContent.
    items(items.size) { index -> with(content) { Content(index) } }
}
