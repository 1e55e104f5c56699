/*
 * Runs a lambda once on an AsyncTask, reporting start before the work and the result with a
 * failure flag afterward through TaskCallback.
 */
package de.velvetec.generictasks

import android.os.AsyncTask

import java.util.concurrent.Executor

class GenericTask<Return>(private val callback: TaskCallback<Return>) {
    /**
     * Never reset, and an AsyncTask executes only once, so each instance serves a single run.
     */
    private var failed: Boolean = false

    private val task_ = GenericTask_()

    val task: AsyncTask<() -> Return, Void, Return>
        get() = task_

    fun execute(task: () -> Return) {
        task_.execute(task)
    }

    fun executeOnExecutor(exec: Executor, task: () -> Return) {
        task_.executeOnExecutor(exec, task)
    }

    private inner class GenericTask_ : AsyncTask<() -> Return, Void, Return>() {

        override fun onPreExecute() {
            callback.onTaskStart()
        }

        override fun onPostExecute(result: Return) {
            callback.onTaskResult(result, failed)
        }

        override fun doInBackground(vararg params: () -> Return): Return? {
            try {
                // Only the first lambda passed is run.
                return params[0]()
            } catch (e: Exception) {
                e.printStackTrace()
                failed = true
            }

            return null
        }
    }
}
