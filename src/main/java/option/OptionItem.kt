package option

/**
 * One choice of a selection list (the server environments of the environment switch): its label
 * and the value it stands for.
 */
class OptionItem(val name: String) {
    var value: Int = 0
}
