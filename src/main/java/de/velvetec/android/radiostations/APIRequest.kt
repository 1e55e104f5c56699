package de.velvetec.android.radiostations

import org.jsoup.nodes.Document

/**
 * A request to the dar.fm API: where to ask, and how to read the answer.
 *
 * @property url The url of the HTTP-GET request.
 */

interface APIRequest<T> {

    val url: String

    fun parseResult(doc: Document): T

}

/**
 * Parse the answer of dar.fm's playlist.php into stations, in the answer's order.
 *
 * @param doc The answer: a playlist with one station element per hit.
 */

fun parsePlaylistResult(doc: Document): List<BasicStation> {
    return doc.select("station").map {
        // A station_id that is missing or not a number makes toLong throw, failing the whole
        // parse.
        BasicStation(it.select("callsign").text(), it.select("genre").text(), it.select("station_id").text().toLong())
    }
}
