/*
 * Builds the navigation action from the expanded real-time screen to the detailed one, carrying
 * one journey. The companion factory returns a NavDirections. Its actionId names the navigation
 * action, and its arguments property packs the journey under "journey", the key that
 * RealTimeDetailedFragmentArgs.fromBundle reads on arrival.
 */
package braroZa.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import java.io.Serializable
import braroZa.entities.JourneyModel
import no.jalderex.jalderex.R

class RealTimeExpandedFragmentDirections {
    class ActionRealTimeExpandedFragmentToRealTimeDetailedFragment(
        private val journey: JourneyModel
    ) : NavDirections {
        override val actionId: Int =
            R.id.action_realTimeExpandedFragment_to_realTimeDetailedFragment

        /**
         * A new Bundle is built on every read of arguments. It uses the same
         * Parcelable-before-Serializable choice as RealTimeDetailedFragmentArgs.toBundle.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(JourneyModel::class.java)) {
                    result.putParcelable("journey", this.journey as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(JourneyModel::class.java)) {
                    result.putSerializable("journey", this.journey as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        "${JourneyModel::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }

        /**
         * actionId is the same for every instance, so equality rests on journey alone; two actions
         * carrying equal journeys compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this::class != other::class) return false

            other as ActionRealTimeExpandedFragmentToRealTimeDetailedFragment

            if (journey != other.journey) return false

            return true
        }

        /**
         * Matches equals by hashing only the journey.
         */
        override fun hashCode(): Int {
            return journey.hashCode()
        }

        override fun toString(): String {
            return "ActionRealTimeExpandedFragmentToRealTimeDetailedFragment(journey=$journey)"
        }
    }

    companion object {
        @CheckResult
        fun actionRealTimeExpandedFragmentToRealTimeDetailedFragment(journey: JourneyModel):
                NavDirections = ActionRealTimeExpandedFragmentToRealTimeDetailedFragment(journey)
    }
}
