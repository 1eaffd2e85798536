/*
 * Contract for services that return an Int resource id for a tab icon.
 */
package app.services

interface TabIconProvider {
    fun getIconRes(): Int
}
