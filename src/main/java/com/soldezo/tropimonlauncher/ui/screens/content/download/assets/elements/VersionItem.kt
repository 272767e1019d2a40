/*
 * Builds the pieces of a selectable version list. A row composable marks its version as checked
 * when that version is in the selected list, and hands the select and unselect callbacks down
 * already bound to it. Function objects turn per-item key and content-type lambdas into
 * index-based lookups. A click handler works out a dependency's platform classes before calling
 * back, and a suspend helper scrolls the list to the first selected version.
 */
package com.soldezo.tropimonlauncher.ui.screens.content.download.assets.elements

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.soldezo.tropimonlauncher.game.download.assets.platform.PlatformClasses
import com.soldezo.tropimonlauncher.game.download.assets.platform.PlatformProject
import com.soldezo.tropimonlauncher.game.download.assets.platform.PlatformVersion
import com.soldezo.tropimonlauncher.game.version.installed.Version

/**
 * Returns null for every object, so every item maps to no content type.
 */
private object NullContentType : (Any) -> Nothing? {
    override fun invoke(obj: Any): Nothing? = null
}

// Maps a list index to the key of the item at that index.
private class ItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}

// Maps a list index to the content type of the item at that index.
private class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

@Composable
fun LazyItemScope.VersionItem(
	index: Int,
	items: List<Version>,
	selectedVersions: List<Version>,
	onVersionSelected: (Version) -> Unit,
	onVersionUnSelected: (Version) -> Unit
){
	// index must be a valid position in items, or this read throws.
	val item = items[index]
	SelectVersionListItem(
		modifier = Modifier.fillMaxWidth(),
		item = item,
		checked = selectedVersions.contains(item),
		onSelected = remember(onVersionSelected, item) { { onVersionSelected(item) } },
		onUnSelected = remember(onVersionUnSelected, item) { { onVersionUnSelected(item) } }
	)
}

internal class DependencyClick(
    private val onDependencyClicked: (PlatformVersion.PlatformDependency, PlatformClasses) -> Unit,
    private val dependency: PlatformVersion.PlatformDependency,
    private val dependencyProject: PlatformProject,
    private val defaultClasses: PlatformClasses
) : () -> Unit {
    /**
     * The classes are fetched from dependencyProject with defaultClasses passed in, anew on each
     * click.
     */
    override fun invoke() = onDependencyClicked(dependency, dependencyProject.platformClasses(defaultClasses))
}

internal suspend fun scrollToSelectedVersion(
    selectedVersions: SnapshotStateList<Version>,
    versions: State<List<Version>>,
    listState: LazyListState
) {
    // selectedVersions must not be empty, or this throws. For example, versions [a, b, c] with
    // selected [c] gives index 2, while a selection absent from versions gives -1 and no scroll.
    val index = versions.value.indexOf(selectedVersions[0])
    if (index != -1) listState.animateScrollToItem(index)
}
