/*
 * One callback object implements both TaskCallback and LoaderCallback and logs every call into
 * events. Each result entry records whether it arrived on the main looper. idleUntil pumps the
 * Robolectric main looper until the log reaches a count, then returns the whole log. Later steps
 * in a test therefore drop or skip earlier entries. startLoader attaches a GenericLoader under id
 * 0 to a freshly set-up activity.
 */
package de.velvetec.generictasks

import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.content.Loader
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Tests of GenericTask and GenericLoader.
 */

@RunWith(RobolectricTestRunner::class)
class GenericTasksTest {

    /**
     * JUnit makes a new instance per test, so each test starts with an empty log.
     */
    private val events = mutableListOf<String>()

    private val callback = object : TaskCallback<Any?>, LoaderCallback<Any?> {
        override fun onTaskStart() { events += "start" }
        override fun onTaskResult(result: Any?, failed: Boolean) { onResult(result, failed) }
        override fun onLoaderStart() { events += "start" }
        override fun onLoaderResult(loader: Loader<Any?>?, result: Any?, failed: Boolean) { onResult(result, failed) }
        override fun onLoaderReset(loader: Loader<Any?>?) { events += "reset" }
    }

    private fun onResult(result: Any?, failed: Boolean) {
        events += "result $result $failed main=${Looper.myLooper() == Looper.getMainLooper()}"
    }

    private fun idleUntil(count: Int): List<String> {
        // The loop runs at most 500 rounds of about 10 ms, roughly 5 s. After that it returns
        // whatever arrived, so a failed assertion shows the actual log.
        for (i in 1..500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (events.size >= count) break
            Thread.sleep(10)
        }
        return events
    }

    private fun startLoader(task: () -> Any?): FragmentActivity {
        // setup() takes the activity through create, start and resume, so that its loader manager
        // starts the loader once it is initialised.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportLoaderManager.initLoader(0, null, GenericLoader(activity, task, callback))
        return activity
    }

    @Test
    fun taskReportsStartThenResultOnTheMainThreadAndRunsOnTheExecutorGiven() {
        GenericTask(callback).execute { 9 }
        assertEquals(listOf("start", "result 9 false main=true"), idleUntil(2))
        // The executor runs the work on a new thread named "given", and the work returns its
        // thread name. A result of "given" therefore proves the executor was used, while main=true
        // shows the callback still came on the main thread.
        GenericTask(callback).executeOnExecutor(Executor { Thread(it, "given").start() }) { Thread.currentThread().name }
        assertEquals(listOf("start", "result given false main=true"), idleUntil(4).drop(2))
    }

    @Test
    fun loaderRunsItsTaskOnceInitialisedAndReportsItsReset() {
        val activity = startLoader { 9 }
        assertEquals(listOf("start", "result 9 false main=true"), idleUntil(2))
        // Destroying the loader is expected to reach onLoaderReset.
        activity.supportLoaderManager.destroyLoader(0)
        assertEquals("reset", idleUntil(3).last())
    }

    @Test
    fun workThatThrowsReportsFailedUntilItSucceeds() {
        GenericTask(callback).execute { throw IllegalStateException() }
        assertEquals(listOf("start", "result null true main=true"), idleUntil(2))
        var calls = 0
        // The first call throws while calls goes from 0 to 1; after forceLoad, the second call
        // finds 1 and returns 9.
        val activity = startLoader { if (calls++ == 0) throw IllegalStateException() else 9 }
        assertEquals(listOf("start", "result null true main=true"), idleUntil(4).drop(2))
        activity.supportLoaderManager.getLoader<Any?>(0)!!.forceLoad()
        // Only the newest entry is checked.
        assertEquals("result 9 false main=true", idleUntil(5).last())
    }

}
