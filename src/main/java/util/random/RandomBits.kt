package util.random

object RandomBits {
    /**
     * The upper bitCount bits of value (0..32); 0 bits give 0.
     */
    @JvmStatic
    fun takeUpperBits(value: Int, bitCount: Int): Int =
            if (bitCount == 0) 0 else value ushr (32 - bitCount)
}
