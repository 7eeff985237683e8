/*
 * Lists the payment states that Gson reads from lowercase JSON strings, including "timed out" with
 * a space, and reads a status back out of an Intent extra.
 */
package braroZa.network.response

import android.content.Intent
import android.os.Build

import com.google.gson.annotations.SerializedName

enum class OneClickPaymentStatus {
    @SerializedName("new") NEW,
    @SerializedName("processing") PROCESSING,
    @SerializedName("pending") PENDING,
    @SerializedName("cancelled") CANCELLED,
    @SerializedName("expired") EXPIRED,
    @SerializedName("error") ERROR,
    @SerializedName("timed out") TIMED_OUT,
    @SerializedName("accepted") ACCEPTED,
    @SerializedName("captured") CAPTURED,
    @SerializedName("completed") COMPLETED,
    @SerializedName("soft_declined") SOFT_DECLINED,
    @SerializedName("gp_payment_fail") GP_PAYMENT_FAIL,
    @SerializedName("unknown") UNKNOWN;

    companion object {
        fun getSerializableExtra(intent: Intent?, name: String?): OneClickPaymentStatus? {
            // API 33 and newer use the typed overload; older versions use the untyped call with a
            // safe cast, so a null intent, a missing extra or a value of another type gives null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getSerializableExtra(name, OneClickPaymentStatus::class.java)
            } else {
                val serializableExtra = intent?.getSerializableExtra(name)
                serializableExtra as? OneClickPaymentStatus
            }
        }
    }
}
