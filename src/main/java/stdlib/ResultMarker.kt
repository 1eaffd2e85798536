/*
 * Generic marker interface with no members, parameterized by a result type R.
 */
package stdlib

public interface ResultMarker<R>
