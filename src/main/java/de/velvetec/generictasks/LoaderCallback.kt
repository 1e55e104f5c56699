/*
 * Receives loader events; every method defaults to a no-op, so implementers override only what
 * they need.
 */
package de.velvetec.generictasks

import android.support.v4.content.Loader

interface LoaderCallback<Return> {
    fun onLoaderStart() {}

    fun onLoaderResult(loader: Loader<Return>?, result: Return, failed: Boolean) {}

    fun onLoaderReset(loader: Loader<Return>?) {}
}
