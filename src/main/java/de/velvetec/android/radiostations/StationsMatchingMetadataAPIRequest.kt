package de.velvetec.android.radiostations

import java.net.URLEncoder

import org.jsoup.nodes.Document

/**
 * Request class that wraps request for a metadata match.
 *
 * @property title The title that should be matched.
 * @property artist The artist that should be matched.
 * @property match If true, the results of this request need to match the metadata.
 *
 */

class StationsMatchingMetadataAPIRequest : APIRequest<List<BasicStation>> {

    private val title: String
    private val artist: String
    val match: Boolean

    /**
     * match has no default and must always be given; an empty title or artist is left out of the
     * query.
     */
    constructor(title: String = "", artist: String = "", match: Boolean) {
        this.title = title
        this.artist = artist
        this.match = match
    }

    override val url: String
        get() {
            var url = RadioAPIConstants.DAR_FM_PLAYLIST + RadioAPIConstants.DAR_FM_PARAM_QUERY // is dependent on the match-parameter
            if (match) {
                if (artist.length > 0) {
                    // Forced-match terms are separated by encoded spaces; artist "Foo" with title
                    // "Bar" gives ?q=%20@artist=%20Foo%20@title=%20Bar.
                    url += "%20" + RadioAPIConstants.DAR_FM_PARAM_FORCEMATCH_ARTIST + "%20" + URLEncoder.encode(artist, "UTF-8")
                }
                if (title.length > 0) {
                    url += "%20" + RadioAPIConstants.DAR_FM_PARAM_FORCEMATCH_TITLE + "%20" + URLEncoder.encode(title, "UTF-8")
                }
            } else {
                if (artist.length > 0) {
                    url += URLEncoder.encode(artist, "UTF-8")
                    // The space goes only between artist and title, so a single term gets no
                    // trailing separator.
                    if (title.length > 0) {
                        url += "%20"
                    }
                }
                if (title.length > 0) {
                    url += URLEncoder.encode(title, "UTF-8")
                }
            }
            return url
        }

    override fun parseResult(doc: Document): List<BasicStation> {
        return parsePlaylistResult(doc)
    }

}
