/*
 * Before each test the JVM's HTTP proxy properties point at a local HttpServer, so requests built
 * for api.dar.fm reach it instead. Its handler stores the request target in asked, waits
 * delayMillis, then sends the same two-station playlist whatever was asked. Each test then checks
 * the URL a request type builds, read back from asked, and how that fixed answer parses.
 */
package de.velvetec.android.radiostations

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/**
 * Tests of the dar.fm requests, against a server on this machine reached as the HTTP proxy.
 */

class APIRequestTest {

    /**
     * Port 0 lets the system pick a free port, which startServer reads back through
     * server.address; a backlog of 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    private var asked = ""
    private var delayMillis = 0L
    private val answer = "<playlist><station><station_id>101</station_id><callsign>WDR 2</callsign><genre>Pop</genre>" +
            "<artist>Queen</artist><title>Bohemian Rhapsody</title></station><station><station_id>102</station_id>" +
            "<callsign>WDR 4</callsign><genre>Oldies</genre></station></playlist>"

    @Before
    fun startServer() {
        server.createContext("/") {
            // The assertions expect the full absolute URL here, host included, which is the form a
            // request takes when it is sent through a proxy.
            asked = it.requestURI.toString()
            Thread.sleep(delayMillis)
            val body = answer.toByteArray()
            it.responseHeaders.add("Content-Type", "text/xml")
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        server.start()
        System.setProperty("http.proxyHost", "localhost")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    @Test
    fun searchByNameAsksForTheCallsignAndParsesTheStations() {
        val stations = APIRequestHandler().query(StationSearchAPIRequest("WDR 2"))
        assertEquals("http://api.dar.fm/playlist.php?q=@callsign=WDR+2", asked)
        assertEquals(listOf("WDR 2|Pop|101", "WDR 4|Oldies|102"), stations.map { "${it.name}|${it.genre}|${it.id}" })
    }

    @Test
    fun songSearchWithMatchForcesArtistAndTitle() {
        val stations = APIRequestHandler().query(StationsMatchingMetadataAPIRequest("Bohemian Rhapsody", "Queen", true))
        assertEquals("http://api.dar.fm/playlist.php?q=%20@artist=%20Queen%20@title=%20Bohemian+Rhapsody", asked)
        // Only the first station holds Queen, yet both are expected back, because the server
        // ignores the query; this checks the parse, not any filtering.
        assertEquals(listOf("WDR 2", "WDR 4"), stations.map { it.name })
    }

    @Test
    fun songSearchUrlFollowsMatchArtistAndTitle() {
        fun query(title: String, artist: String, match: Boolean) =
                StationsMatchingMetadataAPIRequest(title, artist, match).url.removePrefix("http://api.dar.fm/playlist.php?q=")
        // With match false, artist and title are joined by %20 and an empty one is dropped. With
        // match true, each given field gets its own %20@name=%20 part.
        assertEquals("Queen%20Bohemian+Rhapsody", query("Bohemian Rhapsody", "Queen", false))
        assertEquals("Queen", query("", "Queen", false))
        assertEquals("SOS", query("SOS", "", false))
        assertEquals("%20@title=%20SOS", query("SOS", "", true))
    }

    @Test(expected = java.io.IOException::class)
    fun answerLaterThanTheTimeoutThrows() {
        // The handler sleeps 1000 ms, far beyond the 100 given to the handler here, so the query
        // must end in IOException.
        delayMillis = 1000
        APIRequestHandler(100).query(StationSearchAPIRequest("WDR"))
    }

}
