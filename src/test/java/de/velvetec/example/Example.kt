/*
 * ExampleActivity reads station, artist, title and match from its launching intent and starts two
 * queries. The station search runs through a GenericTask, and the song search through a
 * GenericLoader with id 0. Each callback prints one line and counts it in printed. The Example
 * test fills the intent from system properties, launches the activity, and pumps the main looper
 * until both lines have appeared.
 */
package de.velvetec.example

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.content.Loader
import de.velvetec.android.radiostations.*
import de.velvetec.generictasks.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The library as an app uses it: stations by name, and stations playing a song, one printed line each.
 */

class ExampleActivity : FragmentActivity() {

    /**
     * Read by Example.run to know when both callbacks have reported.
     */
    var printed = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val station = intent.getStringExtra("station")!!
        val artist = intent.getStringExtra("artist")!!
        val title = intent.getStringExtra("title")!!
        // Without the extra, the song search requires a match of artist and title.
        val match = intent.getBooleanExtra("match", true)
        GenericTask(object : TaskCallback<List<BasicStation>?> {
            override fun onTaskResult(result: List<BasicStation>?, failed: Boolean) = print("station $station", result, failed)
        }).execute { APIRequestHandler().query(StationSearchAPIRequest(station)) }
        supportLoaderManager.initLoader(0, null, GenericLoader(this,
                { APIRequestHandler().query(StationsMatchingMetadataAPIRequest(title, artist, match)) },
                object : LoaderCallback<List<BasicStation>?> {
                    override fun onLoaderResult(loader: Loader<List<BasicStation>?>?, result: List<BasicStation>?, failed: Boolean) =
                            print("artist $artist, title $title, match $match", result, failed)
                }))
    }

    private fun print(asked: String, result: List<BasicStation>?, failed: Boolean) {
        // On failure the result is not read; otherwise each station prints as "name (genre, id)".
        println("$asked: " + if (failed) "failed" else result!!.map { "${it.name} (${it.genre}, ${it.id})" })
        printed++
    }

}

@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        // Kotlin's toBoolean gives true only for "true" in any case, so any other value of -Dmatch
        // turns matching off.
        val intent = Intent().putExtra("match", System.getProperty("match", "true").toBoolean())
        // A missing property becomes an empty string, so the !! reads in onCreate always find a
        // value.
        for (name in listOf("station", "artist", "title")) intent.putExtra(name, System.getProperty(name, ""))
        val activity = Robolectric.buildActivity(ExampleActivity::class.java, intent).setup().get()
        // Results are posted to the main looper, which Robolectric runs only on idle(). The sleep
        // gives the background work time to finish between rounds.
        while (activity.printed < 2) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

}
