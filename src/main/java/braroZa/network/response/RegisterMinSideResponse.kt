package braroZa.network.response

import com.google.gson.annotations.SerializedName

/**
 * extendedStorage starts true only for registerState noMatch: 0 gives true, 4 gives false.
 */
class RegisterMinSideResponse(
    @SerializedName("userName")
    val userName: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("emailConfirmationId")
    val emailConfirmationId: String?,
    @SerializedName("registerState")
    val registerState: Int
) {
    // Read from registerState each time, since Gson fills the fields without running initializers.
    val extendedStorage get() = registerState == RegisterUserState.noMatch
}
