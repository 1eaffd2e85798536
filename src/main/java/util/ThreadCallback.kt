package util

/**
 * Work that com.zaldalix.runInIOThread runs on the IO dispatcher.
 */
interface ThreadCallback {
    fun run()
}
