package braroZa.utils

/**
 * The android.util.Base64 calls the app uses, with the same flags.
 */
object Base64 {
    @JvmStatic
    fun decode(str: String?, flags: Int): ByteArray = android.util.Base64.decode(str, flags)

    @JvmStatic
    fun encodeToString(input: ByteArray?, flags: Int): String = android.util.Base64.encodeToString(input, flags)
}
