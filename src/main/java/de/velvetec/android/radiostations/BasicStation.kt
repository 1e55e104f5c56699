package de.velvetec.android.radiostations

/**
 * Class that stores basic information about a radio station.
 *
 */

open class BasicStation {

    /**
     * All fields are set once in the constructor and never change.
     */
    val name: String
    val genre: String
    val id: Long

    constructor(name: String, genre: String, id: Long) {
        this.name = name
        this.genre = genre
        this.id = id
    }

}
