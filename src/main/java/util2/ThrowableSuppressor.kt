/*
 * Groups two overridable helpers: adding a suppressed exception through a method found by
 * reflection, and creating a per-thread Random.
 */
package util2

import java.lang.reflect.Method
import kotlin.random.Random
import util.random.PerThreadRandom

open class ThrowableSuppressor {
	/**
	 * Adds [exception] to the exceptions suppressed by [cause], where the platform supports it.
	 */
	open fun addSuppressed(cause: Throwable, exception: Throwable) {
		SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
	}

	open fun newRandom(): Random {
		return PerThreadRandom()
	}

	private object SuppressedMethods {
		@JvmField
		val addSuppressedMethod: Method? = Throwable::class.java.methods.find {
			it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
		}
		@JvmField val getSuppressedMethod: Method? = Throwable::class.java.methods.find {
			it.name == "getSuppressed"
		}
	}
}
