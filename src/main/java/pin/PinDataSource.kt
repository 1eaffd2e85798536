package pin

/**
 * What the pinned-message list offers its rows: the selection (its size kept in selectedCount)
 * and a row's menu, which the list's listener shows.
 */
interface PinDataSource : OnPinDataChangedListener {

    var selectedCount: Int

    fun isSelectEnabled(): Boolean

    fun showPinMenu(position: Int, model: PinModel, name: String) {
        onPinItemClick(position, model, name)
    }
}
