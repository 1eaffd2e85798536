/*
 * Marks a function object that also reports an integer arity.
 */
package kotlin.jvm.internal

interface FunctionBase<out R> : o20.c<R> {
    val arity: Int
}
