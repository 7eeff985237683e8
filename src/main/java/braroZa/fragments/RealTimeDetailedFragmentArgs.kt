/*
 * Carries the one required journey argument between a navigation Bundle or SavedStateHandle and a
 * typed object. toBundle and toSavedStateHandle store the journey under the key "journey".
 * fromBundle and fromSavedStateHandle read that key back. They throw IllegalArgumentException when
 * the key is missing or holds null. Every method picks Parcelable before Serializable by
 * inspecting JourneyModel's class at runtime. Writes and reads only match while both sides keep
 * the same key string.
 */
package braroZa.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import braroZa.entities.JourneyModel

data class RealTimeDetailedFragmentArgs(
    val journey: JourneyModel
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on the declared class, not on the journey value, so every instance takes the
        // same branch; if JourneyModel implements both interfaces, Parcelable wins.
        if (Parcelable::class.java.isAssignableFrom(JourneyModel::class.java)) {
            result.putParcelable("journey", this.journey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(JourneyModel::class.java)) {
            result.putSerializable("journey", this.journey as Serializable)
        } else {
            // Reached only when JourneyModel implements neither interface, and no Bundle is
            // returned then.
            throw UnsupportedOperationException(
                "${JourneyModel::class.java.name} must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(JourneyModel::class.java)) {
            result.set("journey", this.journey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(JourneyModel::class.java)) {
            result.set("journey", this.journey as Serializable)
        } else {
            throw UnsupportedOperationException(
                "${JourneyModel::class.java.name} must implement Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RealTimeDetailedFragmentArgs {
            // Unparcelling the journey then resolves JourneyModel through the class loader that
            // loaded this class.
            bundle.classLoader = RealTimeDetailedFragmentArgs::class.java.classLoader
            val __journey : JourneyModel?
            if (bundle.containsKey("journey")) {
                if (Parcelable::class.java.isAssignableFrom(JourneyModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(JourneyModel::class.java)) {
                    // A value of another type under "journey" makes this cast throw
                    // ClassCastException; a stored null passes the nullable cast and is caught
                    // just below.
                    __journey = bundle.get("journey") as JourneyModel?
                    if (__journey == null) {
                        throw IllegalArgumentException("Argument \"journey\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(JourneyModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // The argument has no default, so an absent key is an error of its own, apart from
                // a present key that holds null.
                throw IllegalArgumentException("Required argument \"journey\" is missing and does not have an android:defaultValue")
            }
            return RealTimeDetailedFragmentArgs(__journey)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                RealTimeDetailedFragmentArgs {
            val __journey : JourneyModel?
            if (savedStateHandle.contains("journey")) {
                if (Parcelable::class.java.isAssignableFrom(JourneyModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(JourneyModel::class.java)) {
                    // Reads the key that toSavedStateHandle writes; as in fromBundle, a null
                    // stored under it is rejected.
                    __journey = savedStateHandle["journey"]
                    if (__journey == null) {
                        throw IllegalArgumentException("Argument \"journey\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(JourneyModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"journey\" is missing and does not have an android:defaultValue")
            }
            return RealTimeDetailedFragmentArgs(__journey)
        }
    }
}
