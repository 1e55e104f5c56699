package de.velvetec.android.radiostations

import java.net.URLEncoder

import org.jsoup.nodes.Document

/**
 * Request to search for a station by its name.
 *
 * @param stationName Full or shortened name of the station to search for.
 */

class StationSearchAPIRequest: APIRequest<List<BasicStation>> {

    override val url: String
    constructor(stationName: String) {
        // For example, "Radio One" is encoded as "Radio+One", giving
        // playlist.php?q=@callsign=Radio+One.
        this.url = RadioAPIConstants.DAR_FM_PLAYLIST + RadioAPIConstants.DAR_FM_PARAM_QUERY + "@" +
                RadioAPIConstants.DAR_FM_PARAM_CALLSIGN + URLEncoder.encode(stationName, "UTF-8")
    }

    override fun parseResult(doc: Document): List<BasicStation> {
        return parsePlaylistResult(doc)
    }

}
