package model

/** One action of a meeting's bottom action list: its text, the text's colour and the action id the list hands back. */
class AttendeeActionModel private constructor(val textRes: Int, val colorRes: Int, private val action: Int) {

    fun getAction(): Int = action

    companion object {
        fun newColorModel(textRes: Int, colorRes: Int, action: Int) = AttendeeActionModel(textRes, colorRes, action)
    }
}
