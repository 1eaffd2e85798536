package util2

/**
 * Calculates the final element of a bounded arithmetic progression.
 * @suppress
 * */
@PublishedApi
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
	// Pulls end back to the last reachable value: start 1, end 10, step 4 gives 10 - 1 = 9.
	step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
	step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
	else -> throw IllegalArgumentException("Step is zero.")
}

/**
 * Returns the difference of [a] and [b] modulo [c].
 */
private fun differenceModulo(a: Int, b: Int, c: Int): Int {
	return mod(mod(a, c) - mod(b, c), c)
}

/**
 * Returns the remainder of [x] divided by [y], moved into the range 0 until [y] for a positive [y].
 */
private fun mod(x: Int, y: Int): Int {
	// Kotlin % keeps the dividend's sign: -3 % 4 is -3, shifted to 1.
	val r = x % y
	return if (r < 0) r + y else r
}
