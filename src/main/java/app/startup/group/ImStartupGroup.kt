/*
 * Memberless marker extending StartupBase directly rather than StartupGroup, so IM groups sit
 * outside that branch.
 */
package app.startup.group

interface ImStartupGroup : StartupBase
