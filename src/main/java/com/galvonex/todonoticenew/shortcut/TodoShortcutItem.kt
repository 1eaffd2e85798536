package com.galvonex.todonoticenew.shortcut

/**
 * One entry of the to-do shortcut list (assets todo/todo_shortcuts.json): the to-do kind
 * (0 notices, 1 approvals, -1 mentions of me, 3 later) and its Chinese and English names.
 */
class TodoShortcutItem {
    var todoType: Int = 0
    var name: String? = null
    var nameEn: String? = null
}
