package app.service.api

/** Tells whether screen casting is offered and in use. */
interface CastStateProvider {
    fun isEnableCast(): Boolean

    fun isUsingCast(): Boolean
}
