/*
 * Renders the launcher's main screen as a row with a scrollable left column and a right card. The
 * card shows the current account, the current version with a long-press delete menu, an installer
 * status line and the launch button. Deletion is a small state machine: a menu pick stores a
 * DeleteOperation in RightMenu's state, and DeleteOperationHandler shows the matching confirmation
 * dialog. Confirming swaps that state to RunTask, whose task dialog runs the file removal on
 * Dispatchers.IO and then resets it to None. The launch button stays disabled while any merged
 * task, install, update, check or launch flag is set, and RightMenu clears its own launching flag
 * once all of them have settled.
 */
package com.soldezo.tropimonlauncher.ui.screens.content

import android.content.Context
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.soldezo.tropimonlauncher.game.account.Account
import com.soldezo.tropimonlauncher.R
import com.soldezo.tropimonlauncher.coroutine.TaskState
import com.soldezo.tropimonlauncher.coroutine.TaskSystem
import com.soldezo.tropimonlauncher.coroutine.TropiTaskSystem
import com.soldezo.tropimonlauncher.game.account.AccountsManager
import com.soldezo.tropimonlauncher.game.download.game.TropiInstallManager
import com.soldezo.tropimonlauncher.game.launch.LaunchGame
import com.soldezo.tropimonlauncher.game.version.installed.Version
import com.soldezo.tropimonlauncher.game.version.installed.VersionsManager
import com.soldezo.tropimonlauncher.ui.base.BaseScreen
import com.soldezo.tropimonlauncher.ui.components.BackgroundCard
import com.soldezo.tropimonlauncher.ui.components.SimpleAlertDialog
import com.soldezo.tropimonlauncher.ui.components.SimpleTaskDialog
import com.soldezo.tropimonlauncher.ui.screens.NormalNavKey
import com.soldezo.tropimonlauncher.utils.animation.swapAnimateDpAsState
import com.soldezo.tropimonlauncher.utils.logging.Logger
import com.soldezo.tropimonlauncher.viewmodel.LaunchGameViewModel
import com.soldezo.tropimonlauncher.viewmodel.ScreenBackStackViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine

/**
 * Passes the LauncherMain key and the back stack's current key to BaseScreen, and forwards its
 * visibility flag to both panes so their entrance offsets animate together.
 */
@Composable
fun LauncherScreen(
    backStackViewModel: ScreenBackStackViewModel,
    launchGameViewModel: LaunchGameViewModel,
) {
    // Read here in composition and passed down, because the launch button's onClick lambda is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current

    BaseScreen(
        NormalNavKey.LauncherMain, backStackViewModel.mainScreen.currentKey
    ) { isScreenVisible ->
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weights 7f and 3f split the row 70/30; for example a 1000 px row gives about 700 px
            // here and 300 px to the right menu before its padding.
            ContentMenu(isVisible = isScreenVisible, modifier = Modifier.weight(7f))

            // Keyed on the view model so the lambda keeps its identity across recompositions and
            // only changes if a different back stack view model arrives.
            val toAccountManageScreen = remember(backStackViewModel) {{
                backStackViewModel.mainScreen.navigateTo(NormalNavKey.AccountManager)
            }}

            RightMenu(
                isVisible = isScreenVisible,
                modifier = Modifier
                    .weight(3f)
                    .fillMaxHeight()
                    .padding(
                        start = 0.dp,
                        top = 12.dp,
                        end = 12.dp,
                        bottom = 12.dp
                    ),
                context = context,
                launchGameViewModel = launchGameViewModel,
                toAccountManageScreen = toAccountManageScreen
            )
        }
    }
}

/**
 * 左侧内容菜单
 */
@Composable
private fun ContentMenu(
    isVisible: Boolean,
    modifier: Modifier = Modifier
) {
    // The animated offset is read only inside the offset lambda below, so each frame re-runs
    // placement instead of recomposing the column.
    val contentOffset = swapAnimateDpAsState(
        targetValue = (-40).dp,
        swapIn = isVisible
    )

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .offset {
                // Vertical shift only; x stays 0 so the column slides up or down into place.
                IntOffset(0, contentOffset.value.roundToPx())
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

    }
}

/**
 * Shows at most one dialog, chosen by the current operation. Every dismissal writes None back
 * through onOperationChange. Every confirmation replaces the state with RunTask carrying the title
 * resource and the suspend task, so the confirmation dialog leaves composition as the task dialog
 * enters.
 */
@Composable
private fun DeleteOperationHandler(
    operation: DeleteOperation,
    onOperationChange: (DeleteOperation) -> Unit
) {
    when (operation) {
        is DeleteOperation.DeleteVersion -> {
            DeleteVersionDialog(
                version = operation.version,
                onDismissRequest = { onOperationChange(DeleteOperation.None) },
                onConfirm = { title, task ->
                    onOperationChange(DeleteOperation.RunTask(title, task))
                }
            )
        }
        is DeleteOperation.DeleteConfigs -> {
            DeleteConfigsDialog(
                version = operation.version,
                onDismissRequest = { onOperationChange(DeleteOperation.None) },
                onConfirm = { title, task ->
                    onOperationChange(DeleteOperation.RunTask(title, task))
                }
            )
        }
        is DeleteOperation.DeleteMods -> {
            DeleteModsDialog(
                version = operation.version,
                onDismissRequest = { onOperationChange(DeleteOperation.None) },
                onConfirm = { title, task ->
                    onOperationChange(DeleteOperation.RunTask(title, task))
                }
            )
        }
        is DeleteOperation.RunTask -> {
            // The deletion tasks touch the file system, so the task runs with Dispatchers.IO as
            // its context. When SimpleTaskDialog calls shouldShowDialog, the state returns to None
            // and this branch stops composing. Failures are only logged.
            SimpleTaskDialog(
                title = stringResource(operation.title),
                task = operation.task,
                context = Dispatchers.IO,
                shouldShowDialog = {
                    onOperationChange(DeleteOperation.None)
                },
                onError = { error ->
                    Logger.lError("Failed to run task.", error)
                }
            )
        }
        // None composes nothing. Because DeleteOperation is sealed, adding a subtype makes this
        // when fail to compile until it gets a branch.
        DeleteOperation.None -> { }
    }
}

/**
 * 删除版本配置确认对话框
 */
@Composable
private fun DeleteConfigsDialog(
    version: Version,
    onDismissRequest: () -> Unit = {},
    onConfirm: (Int, suspend () -> Unit) -> Unit = { _, _ -> }
) {
    // Confirming does not delete anything here; it hands the title resource and a lambda to
    // onConfirm, and the work runs later in the RunTask branch of DeleteOperationHandler.
    SimpleAlertDialog(
        title = stringResource(R.string.versions_manage_delete_config),
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Only the first hint is formatted, with the version name; the other three are
                // fixed strings.
                Text(stringResource(R.string.versions_manage_delete_config_tip_hint1, version.versionName))
                Text(stringResource(R.string.versions_manage_delete_config_tip_hint2))
                Text(stringResource(R.string.versions_manage_delete_config_tip_hint3))
                Text(stringResource(R.string.versions_manage_delete_config_tip_hint4))
            }
        },
        confirmTask = {
            onConfirm(R.string.versions_manage_delete_config) { deleteVersionConfigs(version) }
        },
        dismissTask = onDismissRequest,
        onCancel = onDismissRequest
    )
}

/**
 * 删除版本模组确认对话框
 */
@Composable
private fun DeleteModsDialog(
    version: Version,
    onDismissRequest: () -> Unit = {},
    onConfirm: (Int, suspend () -> Unit) -> Unit = { _, _ -> }
) {
    // Same deferred pattern as the config dialog: confirmation returns a lambda calling
    // deleteVersionMods instead of deleting right away.
    SimpleAlertDialog(
        title = stringResource(R.string.versions_manage_delete_mods),
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(stringResource(R.string.versions_manage_delete_mods_tip_hint1, version.versionName))
                Text(stringResource(R.string.versions_manage_delete_mods_tip_hint2))
            }
        },
        confirmTask = {
            onConfirm(R.string.versions_manage_delete_mods) { deleteVersionMods(version) }
        },
        dismissTask = onDismissRequest,
        onCancel = onDismissRequest
    )
}

/**
 * 删除版本确认对话框
 */
@Composable
private fun DeleteVersionDialog(
    version: Version,
    onDismissRequest: () -> Unit = {},
    onConfirm: (Int, suspend () -> Unit) -> Unit = { _, _ -> }
) {
    // The task passed on delegates the whole removal to VersionsManager.deleteVersion; this dialog
    // only confirms it.
    SimpleAlertDialog(
        title = stringResource(R.string.versions_manage_delete_version),
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(stringResource(R.string.versions_manage_delete_version_tip_hint1, version.versionName))
            }
        },
        confirmTask = {
            onConfirm(R.string.versions_manage_delete_version) { VersionsManager.deleteVersion(version) }
        },
        dismissTask = onDismissRequest,
        onCancel = onDismissRequest
    )
}

/**
 * 删除版本配置
 */
internal suspend fun deleteVersionConfigs(version: Version) {
    // Both targets are resolved relative to the version's own directory, so other versions are
    // untouched.
    val versionPath = version.versionPath

    // 1. 删除 config 目录
    val configDir = File(versionPath, "config")
    // The isDirectory test leaves a plain file named config in place; deleteRecursively removes
    // the directory with all of its contents.
    if (configDir.exists() && configDir.isDirectory) {
        configDir.deleteRecursively() // 递归删除
    }

    // 2. 删除 options.txt 文件
    val optionsFile = File(versionPath, "options.txt")
    // An absent options.txt is skipped. Neither deletion result is checked, so the function
    // returns normally whether or not anything was removed.
    if (optionsFile.exists()) {
        optionsFile.delete()
    }
}

/**
 * 删除版本模组
 */
internal suspend fun deleteVersionMods(version: Version) {
    // Removes the whole mods directory under the version path; a missing path or a plain file
    // named mods is left alone and the call simply returns.
    val modsDir = File(version.versionPath, "mods")
    if (modsDir.exists() && modsDir.isDirectory) {
        modsDir.deleteRecursively()
    }
}

/**
 * 右侧主菜单
 */
@Composable
private fun RightMenu(
    isVisible: Boolean,
    modifier: Modifier = Modifier,
    launchGameViewModel: LaunchGameViewModel,
    context: Context,
    toAccountManageScreen: () -> Unit = {},
) {
    // 动画偏移量
    val rightOffset = swapAnimateDpAsState(
        targetValue = 40.dp,
        swapIn = isVisible,
        isHorizontal = true,
    )

    // 安装和更新状态管理
    val isInstalling = TropiInstallManager.isInstalling.collectAsState()
    // These collect TropiInstallManager flows into State objects that are passed unread into
    // rightMenuContent, so only the code that reads their value there and in the effect below
    // recomposes.
    val isUpdating = TropiInstallManager.isUpdating.collectAsState()
    val isChecking = TropiInstallManager.isChecking.collectAsState()
    // Local flag set by the launch button and cleared only by the LaunchedEffect below; it keeps
    // the button disabled between the click and the moment a task or launch becomes visible.
    val isLaunchingGame = remember { mutableStateOf(false) }

    // 版本删除状态管理
    val deleteOperation = remember { mutableStateOf<DeleteOperation>(DeleteOperation.None) }

    // 合并两个任务系统的任务，优先返回TropiTaskSystem中的活跃任务
    val tasks = combine(TaskSystem.tasksFlow, TropiTaskSystem.tasksFlow) { normal, tropi ->
        if (tropi.any {
                it.taskState == TaskState.PREPARING || it.taskState == TaskState.RUNNING
            }) {
            // As soon as one Tropi task is preparing or running, the whole Tropi list is returned,
            // finished entries included, and normal tasks are hidden.
            tropi
        } else if (normal.any {
                // Reached only when no Tropi task is active; for example tropi = [COMPLETED] and
                // normal = [RUNNING] yields the normal list.
                it.taskState == TaskState.PREPARING || it.taskState == TaskState.RUNNING
            }) {
            // 如果TropiTaskSystem没有活跃任务，则显示普通任务
            normal
        } else {
            // Empty when neither system has a preparing or running task, which makes
            // hasRunningTasks false.
            emptyList()
        }
    }.collectAsState(initial = emptyList()).value

    // 检查是否有任何任务正在运行
    val hasRunningTasks = tasks.any {
        // The combined list is either empty or contains at least one active task, so this is true
        // exactly when that list is non-empty.
        it.taskState == TaskState.PREPARING || it.taskState == TaskState.RUNNING
    }

    // 监听游戏启动状态
    val isGameLaunchInProgress = LaunchGame.isLaunchInProgress

    // 当任务、检查、更新与游戏启动都已结束时，重置启动状态
    LaunchedEffect(hasRunningTasks, isGameLaunchInProgress, isChecking.value, isUpdating.value, isLaunchingGame.value) {
        // Any change to one of the effect keys cancels and restarts it. The flag therefore clears
        // only after 500 ms in which every condition stays idle. If a check starts 200 ms after
        // the last task ends, the pending reset is cancelled and the button stays disabled.
        if (isLaunchingGame.value && !hasRunningTasks && !isChecking.value && !isUpdating.value && !isGameLaunchInProgress) {
            delay(500)
            isLaunchingGame.value = false
        }
    }

    // 处理删除操作
    DeleteOperationHandler(
        operation = deleteOperation.value,
        onOperationChange = { deleteOperation.value = it }
    )

    // The horizontal slide is applied in the offset lambda, so the animation only affects
    // placement.
    BackgroundCard(
        modifier = modifier.offset {
            IntOffset(rightOffset.value.roundToPx(), 0)
        },
        shape = MaterialTheme.shapes.extraLarge,
    ) {
        val currentAccount by AccountsManager.currentAccountFlow.collectAsState()
        val currentVersion = VersionsManager.currentVersion

        // When the current version changes, key throws away the whole layout subtree. That resets
        // remembered state inside it, such as the open menu and measured widths in
        // VersionManagerLayout.
        key(currentVersion) {
            ConstraintLayout(
                modifier = Modifier.fillMaxSize()
            ) {
                // The ConstraintLayout receiver is passed on so rightMenuContent can create refs
                // and constrain its children.
                rightMenuContent(
                    constraints = this,
                    toAccountManageScreen = toAccountManageScreen,
                    currentVersion = currentVersion,
                    hasRunningTasks = hasRunningTasks,
                    isGameLaunchInProgress = isGameLaunchInProgress,
                    context = context,
                    launchGameViewModel = launchGameViewModel,
                    currentAccount = currentAccount,
                    deleteOperation = deleteOperation,
                    isInstalling = isInstalling,
                    isUpdating = isUpdating,
                    isChecking = isChecking,
                    isLaunchingGame = isLaunchingGame,
                )
            }
        }
    }
}

/**
 * 版本管理器布局
 */
@Composable
private fun VersionManagerLayout(
    version: Version?,
    modifier: Modifier = Modifier,
    onDeleteConfigs: (Version) -> Unit = {},
    onDeleteMods: (Version) -> Unit = {},
    onDeleteVersion: (Version) -> Unit = {}
) {
    // expanded controls the delete menu, width holds the measured width of this box, and textWidth
    // stores the measured width of the dropdown menu, written once after it first lays out.
    val expanded = remember { mutableStateOf(false) }
    var width = remember { mutableStateOf(0) }
    var textWidth = remember { mutableStateOf(0) }

    Box(
        modifier = modifier
            .clip(MaterialTheme.shapes.large)
            .onGloballyPositioned {
                // Updated on every layout pass, so the menu offset follows size changes of the
                // box.
                width.value = it.size.width
            },
        contentAlignment = Alignment.TopStart
    ) {
        // While versions refresh, a spinner replaces the name, so the delete menu cannot be
        // opened.
        if (VersionsManager.isRefreshing) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = 16.dp
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center)
                )
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingValues(2.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With no version there is nothing to delete, so only a scrolling placeholder
                // label is shown and no press handling is attached.
                if (version == null) {
                    Text(
                        modifier = Modifier
                            .basicMarquee(iterations = Int.MAX_VALUE),
                        text = stringResource(R.string.versions_manage_no_versions),
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium,
                    )
                } else {
                    // Remembered inside the non-null branch, so it is recreated whenever that
                    // branch leaves and re-enters composition.
                    var isPressing by remember { mutableStateOf(false) }

                    // 长按 500ms 后展开菜单
                    LaunchedEffect(isPressing) {
                        // Pressing sets isPressing, which restarts this effect. Releasing before
                        // 500 ms sets it false, which changes the key and cancels the delay, so a
                        // short tap never opens the menu.
                        if (isPressing) {
                            delay(500)
                            // Re-checked after the wait. Setting isPressing to false afterwards
                            // restarts the effect with false, which does nothing.
                            if (isPressing) {
                                expanded.value = true
                                isPressing = false
                            }
                        }
                    }

                    val interactionSource = remember { MutableInteractionSource() }
                    Text(
                        modifier = Modifier
                            .basicMarquee(iterations = Int.MAX_VALUE)
                            .clickable(interactionSource = interactionSource, indication = null) { }
                            .pointerInput(Unit) {
                                // tryAwaitRelease suspends until the finger lifts or the gesture
                                // is cancelled; either way isPressing goes back to false.
                                detectTapGestures(
                                    onPress = {
                                        isPressing = true
                                        tryAwaitRelease()
                                        isPressing = false
                                    }
                                )
                            },
                        text = version.versionName,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium,
                    )

                    // The menu is composed only after the box has been measured, because the
                    // centering offset below needs its width.
                    if (expanded.value && width.value > 0) {
                        val popupShape = MaterialTheme.shapes.large

                        val density = LocalDensity.current
                        // Centers the menu under the box. For example, a width of 300 px and a
                        // menu width of 200 px gives 50 px. Before the menu is measured, a 116 dp
                        // estimate is used; at density 2 that is 232 px, giving 34 px.
                        val xOffsetPx = if (textWidth.value > 0) {
                            (width.value - textWidth.value) / 2
                        } else {
                            (width.value - with(density) { 116.dp.toPx() }) / 2f
                        }

                        // One branch yields an Int and the other a Float, so the value goes
                        // through toFloat before being converted to dp.
                        val xOffset = with(density) { xOffsetPx.toFloat().toDp() }

                        // 版本操作菜单
                        DropdownMenu(
                            expanded = true,
                            onDismissRequest = { expanded.value = false },
                            modifier = Modifier
                                .onGloballyPositioned {
                                    // Written only on the first measurement. The state change
                                    // recomposes this block, and the offset is then recomputed
                                    // from the real menu width instead of the estimate.
                                    if (textWidth.value == 0)
                                        textWidth.value = it.size.width
                                },
                            offset = DpOffset(
                                x = xOffset,
                                y = (-8).dp
                            ),
                            shape = popupShape,
                            shadowElevation = 3.dp,
                        ) {
                            // Each item reports the version to its callback and closes the menu in
                            // the same click.
                            DropdownMenuItem(
                                text = { versionItemText() },
                                onClick = {
                                    onDeleteVersion(version)
                                    expanded.value = false
                                },
                                leadingIcon = { versionItemIcon() }
                            )

                            DropdownMenuItem(
                                text = { configsItemText() },
                                onClick = {
                                    onDeleteConfigs(version)
                                    expanded.value = false
                                },
                                leadingIcon = { configsItemIcon() }
                            )

                            DropdownMenuItem(
                                text = { modsItemText() },
                                onClick = {
                                    onDeleteMods(version)
                                    expanded.value = false
                                },
                                leadingIcon = { modsItemIcon() }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * States of the delete flow. None means idle. The three delete states carry the version awaiting
 * confirmation, and RunTask carries a string resource id for the dialog title along with the
 * suspend work to run.
 */
sealed interface DeleteOperation {
    data object None : DeleteOperation
    data class DeleteVersion(val version: Version) : DeleteOperation
    data class DeleteConfigs(val version: Version) : DeleteOperation
    data class DeleteMods(val version: Version) : DeleteOperation
    data class RunTask(val title: Int, val task: suspend () -> Unit) : DeleteOperation
}

/**
 * The item label and icon helpers below give each menu item its label and icon; every icon has a
 * null contentDescription, so it is treated as decorative and only the label is read out.
 */
@Composable
private fun versionItemText() = Text(stringResource(R.string.versions_manage_delete_version))

@Composable
private fun versionItemIcon() = Icon(Icons.Outlined.Delete, contentDescription = null)

@Composable
private fun configsItemText() = Text(stringResource(R.string.versions_manage_delete_config))

@Composable
private fun configsItemIcon() = Icon(Icons.Outlined.Settings, contentDescription = null)

@Composable
private fun modsItemText() = Text(stringResource(R.string.versions_manage_delete_mods))

@Composable
private fun modsItemIcon() = Icon(Icons.Outlined.Extension, contentDescription = null)

/**
 * The right menu: the current account on top, the version with its delete menu above the launch button, and the
 * installer's state or error beside it.
 */
@Composable
private fun rightMenuContent(
    constraints: ConstraintLayoutScope,
    toAccountManageScreen: () -> Unit,
    currentVersion: Version?,
    hasRunningTasks: Boolean,
    isGameLaunchInProgress: Boolean,
    context: Context,
    launchGameViewModel: LaunchGameViewModel,
    currentAccount: Account?,
    deleteOperation: MutableState<DeleteOperation>,
    isInstalling: State<Boolean>,
    isUpdating: State<Boolean>,
    isChecking: State<Boolean>,
    isLaunchingGame: MutableState<Boolean>,
) = with(constraints) {
    // Four references: the account line, the version block, the status line and the launch button,
    // with the version and status positioned relative to the button.
    val (accountRef, versionRef, stateRef, launchRef) = createRefs()
    // Falls back to the no-account string when no account is selected; tapping either text
    // navigates to account management.
    Text(
        text = currentAccount?.username ?: stringResource(R.string.launcher_no_account),
        modifier = Modifier.constrainAs(accountRef, RightMenuTopConstraint).clickable(onClick = toAccountManageScreen),
        style = MaterialTheme.typography.titleMedium
    )
    // Each delete callback is built from the shared deleteOperation state, which RightMenu hands
    // to DeleteOperationHandler.
    VersionManagerLayout(
        version = currentVersion,
        modifier = Modifier.constrainAs(versionRef, RightMenuAboveLaunchButton(launchRef)).padding(horizontal = 8.dp),
        onDeleteConfigs = RightMenuDeleteConfigsSelect(deleteOperation),
        onDeleteMods = RightMenuDeleteModsSelect(deleteOperation),
        onDeleteVersion = RightMenuDeleteVersionSelect(deleteOperation)
    )
    val error by TropiInstallManager.lastError.collectAsState()
    // First match wins: installing beats updating, updating beats checking, and a stored error is
    // shown only when all three are false. If installing and an error are both set, the text reads
    // as installing.
    val state = when {
        isInstalling.value -> stringResource(R.string.launcher_installing)
        isUpdating.value -> stringResource(R.string.launcher_updating)
        isChecking.value -> stringResource(R.string.launcher_checking)
        // error is a delegated property and cannot be smart cast, so the non-null assertion
        // repeats the check made on the same line.
        error != null -> stringResource(R.string.launcher_error, error!!)
        else -> null
    }
    // A null state shows as empty text. Red is chosen by formatting the error string again and
    // comparing it with the chosen text, which holds when the error branch produced it.
    Text(
        text = state ?: "",
        modifier = Modifier.constrainAs(stateRef, RightMenuSideConstraint(launchRef)).padding(8.dp),
        style = MaterialTheme.typography.labelSmall,
        color = if (error != null && state == stringResource(R.string.launcher_error, error!!)) MaterialTheme.colorScheme.error
        else MaterialTheme.colorScheme.onSurface
    )
    // Any one of these flags disables the button, so a second launch cannot be started while a
    // task, install, update, check or launch is in progress.
    val busy = hasRunningTasks || isGameLaunchInProgress || isInstalling.value || isUpdating.value ||
        isChecking.value || isLaunchingGame.value
    Button(
        onClick = {
            if (currentVersion != null) {
                // Builds the launch lambda for the current version and invokes it immediately,
                // passing the launching flag so that lambda can change it.
                RightMenuLaunchAction(context, currentVersion, isLaunchingGame, launchGameViewModel)()
            } else {
                // Setting the flag first disables the button at once while the check runs; the
                // same flag is given to both the success and the error callback.
                isLaunchingGame.value = true
                TropiInstallManager.checkAndUpdateAutomatic(
                    context, null,
                    { rightMenuLaunchCoroutine(launchGameViewModel, isLaunchingGame) },
                    { e -> rightMenuLaunchErrorCoroutine(e, isLaunchingGame) }
                )
            }
        },
        enabled = !busy,
        modifier = Modifier.constrainAs(launchRef, RightMenuBottomConstraint).fillMaxWidth().padding(horizontal = 12.dp)
    ) {
        Text(stringResource(R.string.launcher_launch))
    }
}
