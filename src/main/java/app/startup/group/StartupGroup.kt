/*
 * Memberless marker interface that ties general startup groups to the StartupBase type.
 */
package app.startup.group

interface StartupGroup : StartupBase
