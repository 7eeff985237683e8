/*
 * Profile model that the network layer reads and writes. Boolean, date and phone views are built
 * over the raw serialized fields. It can be checked against a stored User to decide whether an
 * email or profile update is needed, and it can be built from that User through the companion.
 */
package braroZa.network.response

import com.google.gson.annotations.SerializedName
import braroZa.network.NetworkResponse
import braroZa.room.entity.User
import braroZa.utils.DateTimeUtil
import braroZa.utils.extensions.prependIfMissing
import braroZa.utils.handlers.VerificationHandler

data class MinSideProfileModel(
    @SerializedName("firstName")
    var firstName: String,

    @SerializedName("lastName")
    var lastName: String,

    @SerializedName("email")
    var email: String,

    @SerializedName("mobileNumberLandcode")
    val _mobileNumberLandcode: String? = null,

    @SerializedName("mobileNumber")
    var _mobileNumber: String? = null,


    @SerializedName("newsAndOffers")
    var newsAndOffers: Boolean,

    @SerializedName("automaticReceipt")
    var _automaticReceipt: MutableSet<String> = mutableSetOf(),

    @SerializedName("birthDate")
    var birthDate: String?,

    @SerializedName("extendedStorage")
    var extendedStorage: Boolean,

    @SerializedName("monthlyReceipt")
    val _monthlyReceipt: MutableSet<String> = mutableSetOf(),

    @SerializedName("ticketCount")
    var ticketCount: Int?,
) : NetworkResponse() {
    /**
     * True only when the raw set holds the "JALDEREX_APP" marker. The setter adds or removes just
     * that entry and leaves any other entries alone. For example, {"X"} reads false, and setting
     * it to true gives {"X","JALDEREX_APP"}.
     */
    var automaticReceipt: Boolean
        get() {
            return !_automaticReceipt.isNullOrEmpty()
                    && _automaticReceipt.contains("JALDEREX_APP")
        }
        set(value) {
            if (value) {
                _automaticReceipt.add("JALDEREX_APP")
            } else {
                _automaticReceipt.remove("JALDEREX_APP")
            }
        }

    /**
     * Same marker rule as automaticReceipt, applied to the separate monthly set.
     */
    var monthlyReceipt: Boolean
        get() {
            return !_monthlyReceipt.isNullOrEmpty()
                    && _monthlyReceipt.contains("JALDEREX_APP")
        }
        set(value) {
            if (value) {
                _monthlyReceipt.add("JALDEREX_APP")
            } else {
                _monthlyReceipt.remove("JALDEREX_APP")
            }
        }

    /**
     * Null or empty birthDate yields "". Otherwise DateTimeUtil is given the two input patterns
     * and returns the value in yyyy-MM-dd.
     */
    val birthday: String
        get() {
            return if (!birthDate.isNullOrEmpty()) {
                DateTimeUtil.getFormattedDateString(
                    birthDate.toString(),
                    listOf("d. MMMM yyyy", "yyyy-MM-dd"), "yyyy-MM-dd"
                )
            } else {
                ""
            }
        }

    /**
     * The getter joins the country code and the number, treating either null as empty, then
     * applies prependIfMissing with '+'. It returns "" only when both are null or empty. The
     * setter writes only _mobileNumber, so an existing country code stays in front of the new
     * value when read back.
     */
    var phoneNumber: String
        get() {
            return if (!_mobileNumber.isNullOrEmpty()
                || !_mobileNumberLandcode.isNullOrEmpty()
            ) {
                "${_mobileNumberLandcode ?: ""}${_mobileNumber ?: ""}".prependIfMissing(
                    '+',
                )
            } else {
                ""
            }
        }
        set(value) {
            _mobileNumber = value
        }

    /**
     * True only when the email passes verification, differs from the stored one, and the user has
     * an empty myPagesConfirmationId.
     */
    fun shouldUpdateEmail(user: User) =
        (VerificationHandler.verifyEmail(email)
                && email != user.email
                && user.myPagesConfirmationId.isEmpty())

    /**
     * Both names must be valid and at least one of the six compared fields must differ. A null
     * birthDate and an empty one count as equal on both sides. Email and phone number are not
     * compared here.
     */
    fun shouldUpdateProfile(user: User): Boolean {
        return (VerificationHandler.isValidName(firstName)
                && VerificationHandler.isValidName(lastName)
                && ((user.givenName != firstName
                || user.familyName != lastName
                || (user.birthDate ?: "") != (birthDate ?: "")
                || user.automaticSendReceipt != automaticReceipt
                || user.monthlyReceiptSetting != monthlyReceipt
                || user.myPagesWantsNewsAndOffers != newsAndOffers)))
    }

    companion object {
        const val DEFAULT_VALUE_AUTOMATIC_RECEIPT = true
        const val DEFAULT_VALUE_MONTHLY_RECEIPT = !true
        const val DEFAULT_VALUE_EXTENDED_STORAGE = true

        /**
         * Null names and a null birthDate become "". The phone number and receipt flags go through
         * their setters. The country code stays null, so the whole stored number is held in
         * _mobileNumber. The receipt sets start empty, so each one ends up holding either just the
         * marker or nothing.
         */
        fun getUserFromStorageModel(user: User): MinSideProfileModel {
            return MinSideProfileModel(
                firstName = user.givenName ?: "",
                lastName = user.familyName ?: "",
                email = user.email,
                newsAndOffers = user.myPagesWantsNewsAndOffers,
                birthDate = user.birthDate ?: "",
                extendedStorage = user.extendedStorageActive,
                ticketCount = user.ticketCount,
            ).apply {
                this.phoneNumber = user.phoneNumber
                this.automaticReceipt = user.automaticSendReceipt
                this.monthlyReceipt = user.monthlyReceiptSetting
            }
        }
    }
}
