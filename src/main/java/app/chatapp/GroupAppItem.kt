package app.chatapp

/**
 * One row of the group-apps screen (a title, the guide, an app added to the group or one of the
 * market).
 */
interface GroupAppItem
