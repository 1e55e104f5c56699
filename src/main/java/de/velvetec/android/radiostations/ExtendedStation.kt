package de.velvetec.android.radiostations

/**
 * Class that stores a variety of information about a radio station
 * Is based on BasicStation
 *
 */

open class ExtendedStation : BasicStation {

    val websiteUrl: String // The url of the official station website
    val streamUrl: String // The url of the radio stream
    val imageUrl: String // The url of a logo for the station
    val encoding: String // The encoding of the stream (mp3, ogg, aac, ...)
    /**
     * Kept as text, so callers must parse it before comparing values numerically.
     */
    val bitrate: String // The bitrate of the stream (kb/s)
    val description: String
    val country: String

    /**
     * Name, genre and id are passed to BasicStation; the remaining fields are stored unchanged.
     */
    constructor(name: String, genre: String, id: Long, websiteUrl: String, streamUrl: String,
                imageUrl: String, encoding: String, bitrate: String, description: String, country: String) : super(name, genre, id) {
        this.websiteUrl = websiteUrl
        this.streamUrl = streamUrl
        this.imageUrl = imageUrl
        this.encoding = encoding
        this.bitrate = bitrate
        this.description = description
        this.country = country
    }

}
