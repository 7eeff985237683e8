/*
 * Defines the Room row for "user_table", which Gson maps field by field and which can be passed
 * between components as a Parcelable or Serializable. The token setter stores an expiry time
 * computed from the current UTC time. Changing the email also switches automatic receipt sending
 * on or off. Equality is by identity, not by field values.
 */
package braroZa.room.entity

import android.os.Parcelable
import android.text.TextUtils
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import braroZa.utils.DateTimeManager
import java.io.Serializable

/**
 * appId defaults to 0, so Room assigns a new key on insert. Because equals is by identity, a
 * copy() of a User is never equal to the original.
 */
@Parcelize
@Entity(tableName = "user_table")
data class User(@PrimaryKey(autoGenerate = true)
                @SerializedName("appId") var appId: Int = 0,
                @SerializedName("guid") var guid: String? = null,
                @SerializedName("givenName") var givenName: String? = null,
                @SerializedName("familyName") var familyName: String? = null,
                @SerializedName("email") var email: String = "",
                @SerializedName("phoneNumber") var phoneNumber: String = "",
                @SerializedName("birthDate") var birthDate: String? = null,
                @SerializedName("myPagesWantsNewsAndOffers") var myPagesWantsNewsAndOffers: Boolean = false,
                @SerializedName("automaticSendReceipt") var automaticSendReceipt: Boolean = false,
                @SerializedName("hasAcceptedLastUserAgreement") var hasAcceptedLastUserAgreement: Boolean = false,
                @SerializedName("extendedStorageActive") var extendedStorageActive: Boolean = false,
                @SerializedName("monthlyReceiptSetting") var monthlyReceiptSetting: Boolean = false,
                @SerializedName("shouldDisplayEuroBonusField") var shouldDisplayEuroBonusField: Boolean = false,
                @SerializedName("newUserAgreementDialogTitle") var newUserAgreementDialogTitle: String? = null,
                @SerializedName("newUserAgreementDialogBody") var newUserAgreementDialogBody: String? = null,
                @SerializedName("newUserAgreementDialogUrl") var newUserAgreementDialogUrl: String? = null,
                @SerializedName("isUserVerified") var isUserVerified: Int = 0,
                @SerializedName("myPagesUsername") var myPagesUsername: String? = null,
                @SerializedName("myPagesPassword") var myPagesPassword: String? = null,
                @SerializedName("myPagesUserToken") var myPagesUserToken: String? = null,
                @SerializedName("myPagesUserTokenExpiryDate") var myPagesUserTokenExpiryDate: Long = 0,
                @SerializedName("myPagesConfirmationId") var myPagesConfirmationId: String = "",
                @SerializedName("myPagesLastUpdated") var myPagesLastUpdated: Long = 0,
                @SerializedName("hasCompletedProfileSetup") var hasCompletedProfileSetup: Boolean = false,
                @SerializedName("hasUserAcceptedTermsOfUse") var hasUserAcceptedTermsOfUse: Boolean = false,
                @SerializedName("countryImage") var countryImage: String? = null,
                @SerializedName("testPilotLevel") var testPilotLevel: Int? = null,
                @SerializedName("ticketCount") var ticketCount: Int? = null) : Parcelable, Serializable {


    // expiresIn is multiplied by 1000 before being added to currentTime. For example, 3600 adds
    // 3,600,000. The Long literal keeps the product from overflowing Int: 3,000,000 × 1000 would
    // exceed Int's range.
    fun setMyPagesUserToken(myPagesUserToken: String?, expiresIn: Int) {
        this.myPagesUserToken = myPagesUserToken
        val currentTime = DateTimeManager.getInstance().getBestUTCTimeAtTheMoment()
        myPagesUserTokenExpiryDate = (currentTime + expiresIn * 1000L)
    }

    // A non-empty email always turns automatic receipts on, and an empty one turns them off.
    // Either way, any earlier setting of automaticSendReceipt is overwritten.
    fun changeEmail(newEmail: String) {
        email = newEmail
        automaticSendReceipt = !TextUtils.isEmpty(newEmail)
    }

    // Both conditions must hold. A givenName of "" is not null, so it counts as registered even
    // when phoneNumber is empty.
    fun isUnregistered(): Boolean {
        return givenName == null && TextUtils.isEmpty(phoneNumber)
    }

    // Identity-based equality instead of the data class's structural one
    override fun equals(other: Any?): Boolean {
        return super.equals(other)
    }

    // Kept consistent with the identity-based equals. Hash-based collections then still find a
    // User after its var fields change.
    override fun hashCode(): Int {
        return super.hashCode()
    }

    // Shows only name, phone and email. A null givenName or familyName prints as the text "null".
    override fun toString(): String {
        return "Name: $givenName $familyName \nPhone number: $phoneNumber \nEmail: $email"
    }

}
