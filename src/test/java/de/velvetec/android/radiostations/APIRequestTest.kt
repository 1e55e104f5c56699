package de.velvetec.android.radiostations

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/**
 * Tests of the dar.fm requests, against a server on this machine that answers as dar.fm would, reached as the HTTP proxy.
 */

class APIRequestTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var asked = ""
    private var answer = ""
    private var delayMillis = 0L

    private val twoStations = "<playlist><station><station_id>101</station_id><callsign>WDR 2</callsign><genre>Pop</genre>" +
            "<artist>Queen</artist><title>Bohemian Rhapsody</title></station><station><station_id>102</station_id>" +
            "<callsign>WDR 4</callsign><genre>Oldies</genre><artist>ABBA</artist><title>SOS</title></station></playlist>"

    @Before
    fun startServer() {
        server.createContext("/") {
            asked = it.requestURI.toString()
            Thread.sleep(delayMillis)
            val body = answer.toByteArray()
            it.responseHeaders.add("Content-Type", "text/xml")
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        server.start()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    @After
    fun stopServer() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        server.stop(0)
    }

    private fun describe(stations: List<BasicStation>) = stations.map { "${it.name}|${it.genre}|${it.id}" }

    @Test
    fun searchByNameAsksForTheCallsignAndParsesTheStations() {
        answer = twoStations
        val stations = APIRequestHandler().query(StationSearchAPIRequest("WDR 2"))
        assertEquals("http://api.dar.fm/playlist.php?q=@callsign=WDR+2", asked)
        assertEquals(listOf("WDR 2|Pop|101", "WDR 4|Oldies|102"), describe(stations))
    }

    @Test
    fun songSearchWithMatchForcesArtistAndTitle() {
        answer = twoStations
        val stations = APIRequestHandler().query(StationsMatchingMetadataAPIRequest("Bohemian Rhapsody", "Queen", true))
        assertEquals("http://api.dar.fm/playlist.php?q=%20@artist=%20Queen%20@title=%20Bohemian+Rhapsody", asked)
        assertEquals(listOf("WDR 2|Pop|101", "WDR 4|Oldies|102"), describe(stations))
    }

    @Test
    fun songSearchUrlFollowsMatchArtistAndTitle() {
        val base = "http://api.dar.fm/playlist.php?q="
        assertEquals(base + "Queen%20Bohemian+Rhapsody", StationsMatchingMetadataAPIRequest("Bohemian Rhapsody", "Queen", false).url)
        assertEquals(base + "Queen", StationsMatchingMetadataAPIRequest(artist = "Queen", match = false).url)
        assertEquals(base + "SOS", StationsMatchingMetadataAPIRequest(title = "SOS", match = false).url)
        assertEquals(base + "%20@title=%20SOS", StationsMatchingMetadataAPIRequest(title = "SOS", match = true).url)
    }

    @Test
    fun emptyPlaylistGivesNoStations() {
        answer = "<playlist></playlist>"
        assertEquals(emptyList<BasicStation>(), APIRequestHandler().query(StationSearchAPIRequest("Nothing")))
    }

    @Test(expected = java.io.IOException::class)
    fun answerLaterThanTheTimeoutThrows() {
        answer = twoStations
        delayMillis = 1000
        APIRequestHandler(100).query(StationSearchAPIRequest("WDR"))
    }

}
