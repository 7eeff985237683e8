/*
 * Holds stateless string and byte helpers: an email pattern, first-letter capitalisation, reversal
 * and byte-wise XOR.
 */
package braroZa.utils

import java.util.Locale
import java.util.regex.Pattern

object StringUtils {

    /**
     * Not anchored: matches() needs the whole input to fit, while find() accepts an address inside
     * longer text. The domain needs at least one dot-separated label after the first.
     */
    private val emailAddressPattern = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                    ")+"
    )
    val EMAIL_ADDRESS = emailAddressPattern

    /**
     * @param inputString the String to use as input
     * @return input String with first letter in uppercase
     */
    fun capitalizeFirstLetter(inputString: String): String {
        if (inputString.length == 0)
            return inputString
        // Locale.ROOT keeps the result independent of the device language, for example "oslo"
        // becomes "Oslo".
        val inputStringFirstChar = inputString.substring(0, 1).uppercase(Locale.ROOT)
        val inputStringTheRest = inputString.substring(1)
        return inputStringFirstChar + inputStringTheRest
    }

    fun rev(s: String): String {
        return StringBuffer(s).reverse().toString()
    }

    fun xor(bs1: ByteArray, bs2: ByteArray): ByteArray {
        // A longer bs1 is returned itself, not copied. Otherwise only the first bs1.size bytes of
        // bs2 are used, for example [0x0F] with [0xFF, 0x01] gives [0xF0].
        if (bs1.size > bs2.size)
            return bs1

        val bs3 = ByteArray(bs1.size)
        for (i in 0 until bs1.size) {
            bs3[i] = (bs1[i].toInt() xor bs2[i].toInt()).toByte()
        }

        return bs3
    }
}
