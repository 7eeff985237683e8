/*
 * Validates user-entered names, phone numbers and email addresses. Each check returns false
 * instead of throwing when given null or malformed input.
 */
package braroZa.utils.handlers

import android.text.TextUtils
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import braroZa.network.ServiceError
import braroZa.utils.StringUtils

object VerificationHandler {
    class VerificationError(title: String?, description: String?): ServiceError(title, description)

    fun isValidName(name: String?): Boolean {
        /**
         * Whitespace-only names such as "   " count as invalid.
         */
        return !(name?.trim()).isNullOrBlank()
    }

    /**
     * A number with its country code, e.g. "+4791234567"; one without "+" is read as Norwegian.
     */
    fun verifyPhoneNumber(phoneNumber: String?): Boolean {
        return try {
            // A null number is parsed as an empty string. Any parse failure is caught below and
            // reported as invalid rather than propagated.
            PhoneNumberUtil.getInstance().run { isValidNumber(parse(phoneNumber ?: "", "NO")) }
        } catch (e: NumberParseException) {
            false
        }
    }

    fun verifyEmail(email: String?): Boolean {
        // Null or empty email fails the isEmpty check before the pattern is applied.
        return (!TextUtils.isEmpty(email) && StringUtils.EMAIL_ADDRESS.matcher(email?: "").matches())
    }
}
