package com.galvonex.portal.console

/**
 * The kinds of line the portal console shows, each in its own list: portal switching and
 * configuration, command updates, cache hits, package (zip) loading.
 */
enum class ConsoleType {
    PORTAL,
    CMD_UPDATE,
    CACHE,
    ZIP
}
