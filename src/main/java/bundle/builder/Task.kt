/*
 * A unit of work started by one no-argument execute call.
 */
package bundle.builder

interface Task {
    fun execute()
}
