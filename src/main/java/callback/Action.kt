package callback

/**
 * Something to run when a view event happens.
 */
interface Action {
    fun execute()
}
