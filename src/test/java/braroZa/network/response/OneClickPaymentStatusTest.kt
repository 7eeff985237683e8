/*
 * Checks that Gson maps two wire strings, one containing a space, onto OneClickPaymentStatus
 * constants.
 */
package braroZa.network.response

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class OneClickPaymentStatusTest {

    /**
     * Nullable, since Gson yields null for an enum name it does not know.
     */
    private data class Details(val status: OneClickPaymentStatus?)

    @Test
    fun cardPageStatusesDecodeFromTheirWireNames() {
        val gson = Gson()
        assertEquals(OneClickPaymentStatus.TIMED_OUT, gson.fromJson("""{"status":"timed out"}""", Details::class.java).status)
        assertEquals(OneClickPaymentStatus.GP_PAYMENT_FAIL, gson.fromJson("""{"status":"gp_payment_fail"}""", Details::class.java).status)
    }
}
