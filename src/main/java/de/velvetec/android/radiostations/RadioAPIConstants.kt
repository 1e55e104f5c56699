package de.velvetec.android.radiostations

/**
 * Constants that are used by the classes that are responsible for interacting with the dar.fm API.
 */

object RadioAPIConstants {

    // Urls
    const val DAR_FM_SPECIFIC = "http://api.dar.fm/darstations.php"
    const val DAR_FM_PLAYLIST = "http://api.dar.fm/playlist.php"
    const val DAR_FM_STREAM_BASE = "http://stream.dar.fm/"

    // Parameters
    const val DAR_FM_PARAM_TOKEN = "partner_token="
    /**
     * Each fragment already carries its separator ('?', '@' or '='), so URLs are built by plain
     * concatenation.
     */
    const val DAR_FM_PARAM_QUERY = "?q="
    const val DAR_FM_PARAM_FORCEMATCH_ARTIST = "@artist="
    const val DAR_FM_PARAM_FORCEMATCH_TITLE = "@title="
    const val DAR_FM_PARAM_CALLSIGN = "callsign="
    const val DAR_FM_PARAM_ID = "station_id="

}
