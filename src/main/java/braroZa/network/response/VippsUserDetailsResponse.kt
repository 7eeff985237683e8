/*
 * Holds the user details that Gson reads from a JSON response, with each property bound to its
 * JSON key by an explicit serialized name.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

/**
 * minSideEmail is the only nullable property. It defaults to null, so callers building this in
 * Kotlin may leave it out.
 */
data class VippsUserDetailsResponse(@SerializedName("firstName")
                                    val firstName: String,

                                    @SerializedName("familyName")
                                    val familyName: String,

                                    @SerializedName("phoneNumber")
                                    val phoneNumber: String,

                                    @SerializedName("email")
                                    val email: String,

                                    @SerializedName("birthdate")
                                    val birthdate: String,

                                    @SerializedName("minSideEmail")
                                    val minSideEmail: String? = null)
