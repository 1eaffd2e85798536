package event

/**
 * Posted on EventBus once the server cleared a group's message summary.
 */
class GroupSummaryClearedEvent(val groupId: String?)
