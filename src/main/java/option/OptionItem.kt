package option

/**
 * One entry of a choice list: the text shown and the value it stands for.
 */
class OptionItem(val text: String) {
    var value: Int = 0
}
