package braroZa.utils.handlers

import android.text.TextUtils
import braroZa.network.ServiceError
import braroZa.utils.StringUtils

object VerificationHandler {
    class VerificationError(title: String?, description: String?): ServiceError(title, description)

    fun isValidName(name: String?): Boolean {
        /**
         * isNullOrBlank already ignores surrounding whitespace, so null, empty and whitespace-only
         * names are all rejected.
         */
        return !(name?.trim()).isNullOrBlank()
    }

    fun verifyEmail(email: String?): Boolean {
        // Null or empty input is rejected before matching; the empty-string fallback only
        // satisfies the matcher's non-null parameter.
        return (!TextUtils.isEmpty(email) && StringUtils.EMAIL_ADDRESS.matcher(email?: "").matches())
    }
}
