package de.velvetec.generictasks

/**
 * Receives task events; both methods do nothing unless overridden.
 */
interface TaskCallback<Return> {
    fun onTaskStart() {}

    fun onTaskResult(result: Return, failed: Boolean) {}
}
