/*
 * Adds a fixed set of query parameters to a URL builder when it is invoked.
 */
package com.soldezo.tropimonlauncher.game.download.assets.platform

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ModrinthParametersUrlAppender(private val value: Parameters) : Function2<URLBuilder, URLBuilder, Unit> {
    /**
     * The second builder argument is ignored.
     */
    override fun invoke(url: URLBuilder, it: URLBuilder) {
        url.parameters.appendAll(value)
    }
}
