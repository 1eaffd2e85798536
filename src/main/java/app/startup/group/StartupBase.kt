package app.startup.group

/**
 * Common base of the start-up group types (StartupGroup, ImStartupGroup); declares no members.
 */
interface StartupBase
