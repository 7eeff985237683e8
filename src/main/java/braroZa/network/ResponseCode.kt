package braroZa.network

import com.google.gson.annotations.SerializedName

/**
 * The responseCode of a profile-backend error body, read by Gson from its name. The e-mail code
 * is also read in its numeric form (RootResponseCode.emailAddressAlreadyInUse). A code not listed
 * reads as null, which ApiServiceError turns into UNKNOWN.
 */
enum class ResponseCode {
    @SerializedName(value = "EMAIL_IN_USE", alternate = ["16"])
    EMAIL_IN_USE,
    INVALID,
    PROFILE_DOES_NOT_EXIST,
    UNKNOWN
}
