package menu

/**
 * One entry of an action sheet: its text, text colour, icon, the action id it reports, and what
 * the entry is about.
 */
class ActionSheetItem(
    val text: String,
    val textColor: Int,
    val icon: Int,
    val actionId: Int,
    val extra: Any?
)
