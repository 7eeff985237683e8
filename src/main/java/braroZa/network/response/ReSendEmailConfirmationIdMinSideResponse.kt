/*
 * Gson model of a reply holding three flags, read from the isConfirmed, isValid and
 * failedToExecute keys.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName

class ReSendEmailConfirmationIdMinSideResponse(
    @field:SerializedName("isConfirmed")
    val isConfirmed: Boolean,
    @field:SerializedName("isValid")
    val isValid: Boolean,
    @field:SerializedName("failedToExecute")
    val failedToExecute: Boolean
)
