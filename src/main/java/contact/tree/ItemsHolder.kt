/*
 * Holds a list of items with a level that defaults to 1.
 */
package contact.tree

class ItemsHolder(val items: List<Any> = ArrayList(), val level: Int = 1)
