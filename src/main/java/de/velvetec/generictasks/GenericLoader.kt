/*
 * Adapts a plain lambda to the support-library loader framework: LoaderManager calls
 * onCreateLoader, which builds an AsyncTaskLoader that runs the lambda off the main thread. Start,
 * result and reset events are passed on to a LoaderCallback, with the result carrying a failure
 * flag read back from that loader.
 */
package de.velvetec.generictasks

import android.content.Context
import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.AsyncTaskLoader
import android.support.v4.content.Loader

class GenericLoader<Return>(val context: Context, private val task: () -> Return, private val callback: LoaderCallback<Return>) : LoaderManager.LoaderCallbacks<Return> {

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Return>? {
        return GenericLoader_(context, callback, task)
    }

    override fun onLoadFinished(loader: Loader<Return>?, data: Return) {
        // The cast holds for loaders built by onCreateLoader; failed being true means data is
        // null.
        callback.onLoaderResult(loader, data, (loader as GenericLoader_<Return>).failed)
    }

    override fun onLoaderReset(loader: Loader<Return>?) {
        callback.onLoaderReset(loader)
    }

    private class GenericLoader_<Return> internal constructor(context: Context, private val callback: LoaderCallback<Return>, private val task: () -> Return) : AsyncTaskLoader<Return>(context) {
        internal var failed: Boolean = false

        override fun onStartLoading() {
            super.onStartLoading()

            callback.onLoaderStart()
            // forceLoad runs on each start, so the task runs again rather than reusing an earlier
            // result.
            forceLoad()
        }

        override fun loadInBackground(): Return? {
            // Cleared first so a previous failure does not mark a later successful run.
            failed = false
            try {
                return task()
            } catch (e: Exception) {
                e.printStackTrace()
                failed = true
            }

            return null
        }
    }
}
