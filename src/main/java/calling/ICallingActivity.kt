package calling

/**
 * The incoming-call screen of a meeting (answer or decline).
 */
interface ICallingActivity
