package nettag

/**
 * The tag a Retrofit call carries (@Tag): a normal request, or a clean one (the debug calls that
 * expect an error answer pass clean()).
 */
class RequestTag private constructor(val clean: Boolean) {
    companion object {
        @JvmStatic
        fun normal(): RequestTag = RequestTag(false)

        @JvmStatic
        fun clean(): RequestTag = RequestTag(true)
    }
}
