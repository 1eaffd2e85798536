/*
 * Memberless marker that narrows AsyncStartupGroup, so CPU groups are also async groups and
 * startup groups.
 */
package app.startup.group

interface CpuStartupGroup : AsyncStartupGroup
