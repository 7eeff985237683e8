/*
 * Supplies the navigation directions that lead away from the profile destination. Five companion
 * factories return ActionOnlyNavDirections, which wrap only an action id and carry no arguments.
 * The sixth returns the nested ActionProfileFragmentToEditProfileFragmentK, which carries an
 * EditProfileViewType. The navigation controller reads actionId and arguments from whichever
 * object it is handed, and the view type travels in the Bundle under the key "viewType".
 */
package braroZa.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.CheckResult
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.views.EditProfileViewType

class ProfileFragmentDirections {

    class ActionProfileFragmentToEditProfileFragmentK(
            val viewType: EditProfileViewType
    ) : NavDirections {

        override val actionId = R.id.action_profileFragment_to_editProfileFragmentK

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check tests the class, not the runtime value, so the same branch is taken on
                // every call. Parcelable is tried before Serializable. A Kotlin enum implements
                // Serializable, so an enum would take the second branch.
                if (Parcelable::class.java.isAssignableFrom(EditProfileViewType::class.java)) {
                    result.putParcelable("viewType", this.viewType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(EditProfileViewType::class.java)) {
                    result.putSerializable("viewType", this.viewType as Serializable)
                } else {
                    // This exception is raised each time arguments is read, not when the object is
                    // built.
                    throw UnsupportedOperationException(EditProfileViewType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        /**
         * Equality depends only on viewType, so two directions built with equal view types compare
         * equal, and hashCode stays consistent with this.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionProfileFragmentToEditProfileFragmentK) return false
            if (this.viewType != other.viewType) return false
            return true
        }

        override fun hashCode(): Int {
            return viewType.hashCode()
        }

        override fun toString(): String {
            return "ActionProfileFragmentToEditProfileFragmentK(viewType=$viewType)"
        }
    }

    companion object {
        /**
         * CheckResult lets lint flag a call whose returned directions are thrown away instead of
         * being passed on to navigation.
         */
        @CheckResult
        fun actionProfileFragmentToTermsAndConditionsMenuFragmentK(): NavDirections =
                ActionOnlyNavDirections(R.id.action_profileFragment_to_termsAndConditionsMenuFragmentK)

        @CheckResult
        fun actionProfileFragmentToDebugMenuFragmentK(): NavDirections =
                ActionOnlyNavDirections(R.id.action_profileFragment_to_debugMenuFragmentK)

        @CheckResult
        fun actionProfileToCustomerServiceFragmentK(): NavDirections =
                ActionOnlyNavDirections(R.id.action_profile_to_customerServiceFragmentK)

        @CheckResult
        fun actionProfileFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_profileFragment)

        @CheckResult
        fun actionProfileFragmentToReceiptsFragmentK(): NavDirections =
                ActionOnlyNavDirections(R.id.action_profileFragment_to_receiptsFragmentK)

        @CheckResult
        fun actionProfileFragmentToEditProfileFragmentK(
                viewType: EditProfileViewType
        ): NavDirections = ActionProfileFragmentToEditProfileFragmentK(viewType)
    }
}
