package pin

/**
 * Told by the pinned-message list when a row's menu is asked for and when a row was unpinned.
 */
interface OnPinDataChangedListener {

    fun onPinItemClick(position: Int, model: PinModel, name: String)

    fun onPinRemoved(position: Int)
}
