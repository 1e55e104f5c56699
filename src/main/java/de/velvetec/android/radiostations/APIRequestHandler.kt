package de.velvetec.android.radiostations

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Class that handles the actual API calling.
 *
 * @property timeoutMillis The maximal duration the request will last.
 */

open class APIRequestHandler {

    private val timeoutMillis: Int
    @JvmOverloads constructor(timeoutMillis: Int = 20000) {
        this.timeoutMillis = timeoutMillis
    }

    /**
     * Execute a request to the API and parse the result.
     *
     * @param apiRequest {APIRequest} The wrapper for the HTTP-GET request.
     */

    fun <T> query(apiRequest: APIRequest<T>): T {
        // Network, timeout and parse errors reach the caller; nothing is caught here.
        return apiRequest.parseResult(loadDocument(apiRequest.url))
    }

    private fun loadDocument(url: String): Document {
        return Jsoup.connect(url).timeout(timeoutMillis).get()
    }

}
