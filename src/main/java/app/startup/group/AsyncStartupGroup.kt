/*
 * Marker interface with no members, placing async groups under StartupGroup and so under
 * StartupBase.
 */
package app.startup.group

interface AsyncStartupGroup : StartupGroup
