/*
 * Models background work for the launcher's task menu. A Task holds Compose state for progress,
 * message and state, which its block updates as it runs. execute() moves it from PREPARING to
 * RUNNING and then to COMPLETED, CANCELLED or FAILED. A TaskRunner lists tasks in a StateFlow
 * while they run, either launching them in its own scope (submitTask, cancellable by id) or
 * running them in the caller's coroutine (runAndWait), and removes each one when it ends.
 */
package com.soldezo.tropimonlauncher.coroutine

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

enum class TaskState { PREPARING, RUNNING, COMPLETED, CANCELLED, FAILED }

/** A unit of background work with a progress (-1 = unknown) and a message shown by the task menu. */
class Task private constructor(
    val id: String,
    private val dispatcher: CoroutineDispatcher,
    private val block: suspend (Task) -> Unit,
    private val onError: (Throwable) -> Unit
) {
    var currentProgress by mutableFloatStateOf(-1f)
        private set
    var currentMessageRes by mutableStateOf<Int?>(null)
        private set
    /**
     * The message is kept as a resource id plus format arguments, and updateMessage replaces both
     * together.
     */
    var currentMessageArgs by mutableStateOf<Array<out Any>?>(null)
        private set
    var taskState by mutableStateOf(TaskState.PREPARING)
        internal set

    fun updateProgress(progress: Float, messageRes: Int?, vararg args: Any) {
        currentProgress = progress
        updateMessage(messageRes, *args)
    }

    fun updateMessage(messageRes: Int?, vararg args: Any) {
        currentMessageRes = messageRes
        currentMessageArgs = args
    }

    /** Runs the task; a failure is reported to onError and thrown on. */
    internal suspend fun execute() = withContext(dispatcher) {
        // The whole body runs on the task's dispatcher, so the state writes happen there too.
        taskState = TaskState.RUNNING
        try {
            block(this@Task)
            taskState = TaskState.COMPLETED
        } catch (e: CancellationException) {
            taskState = TaskState.CANCELLED
            throw e
        } catch (e: Throwable) {
            taskState = TaskState.FAILED
            onError(e)
            throw e
        }
    }

    companion object {
        /**
         * Only builds the Task. Nothing runs until it is handed to a TaskRunner.
         */
        fun runTask(
            id: String,
            dispatcher: CoroutineDispatcher = Dispatchers.Default,
            task: suspend (Task) -> Unit,
            onError: (Throwable) -> Unit = {}
        ) = Task(id, dispatcher, task, onError)
    }
}

data class TitledTask(val title: String, val task: Task)

/** Runs tasks in the background and lists those that have not ended. */
open class TaskRunner {
    /**
     * SupervisorJob keeps one failing task from cancelling the other tasks in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Jobs are keyed by task id, so a second task with the same id replaces the first one's entry.
     */
    private val jobs = mutableMapOf<String, Job>()
    private val _tasksFlow = MutableStateFlow<List<Task>>(emptyList())
    val tasksFlow: StateFlow<List<Task>> = _tasksFlow

    fun submitTask(task: Task) {
        // The task is listed before it is launched, so it shows up while still PREPARING.
        _tasksFlow.update { it + task }
        jobs[task.id] = scope.launch {
            try {
                task.execute()
            } catch (_: Throwable) {
            } finally {
                // finish runs on success, failure and cancellation alike. Errors have already gone
                // to the task's onError and are not thrown on from here.
                finish(task)
            }
        }
    }

    /** Runs [task] in the caller's coroutine, listed while it runs; errors are thrown on. */
    suspend fun runAndWait(task: Task) {
        // This task is not stored in jobs, so cancelTask cannot reach it; it stops when the
        // caller's coroutine is cancelled.
        _tasksFlow.update { it + task }
        try {
            task.execute()
        } finally {
            finish(task)
        }
    }

    /**
     * An unknown or already finished id does nothing, since remove returns null.
     */
    fun cancelTask(id: String) {
        jobs.remove(id)?.cancel()
    }

    private fun finish(task: Task) {
        jobs.remove(task.id)
        // Comparison is by identity, so only this Task instance leaves the list even if another
        // has the same id.
        _tasksFlow.update { list -> list.filter { it !== task } }
    }
}

/**
 * TaskSystem and TropiTaskSystem each have their own task list, job map and scope.
 */
object TaskSystem : TaskRunner()

/** The tasks of the modpack installer. */
object TropiTaskSystem : TaskRunner()
