/*
 * Gson model pairing an email with a validationStatus Int. The companion constants name the status
 * codes 0, 1 and 2.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class UpdateEmailModel(
    @field:SerializedName("email")
    val email: String,

    @field:SerializedName("validationStatus")
    val validationStatus: Int
) {
    companion object {
        const val emailDoesNotNeedValidation = 0
        const val emailNeedValidation = 1
        const val emailNeedValidationIsValidate = 2
    }
}
