/*
 * Receives each console entry, with its ConsoleType also passed separately.
 */
package console

import com.galvonex.portal.console.ConsoleType

interface ConsoleListener {
    fun onConsole(consoleType: ConsoleType, data: ConsoleData)
}
