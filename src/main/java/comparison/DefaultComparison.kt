/*
 * A concrete ComparisonBase subclass that adds no members of its own.
 */
package comparison

class DefaultComparison : ComparisonBase()
