/*
 * Holds the optional flight argument of the suggestion screen and converts it to and from a Bundle
 * or a SavedStateHandle, always under the key flight. The to methods choose Parcelable or
 * Serializable storage based on what FlightModel implements at runtime. The from methods read the
 * value back and give null when the key is absent.
 */
package braroZa.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

import kotlin.jvm.JvmStatic

import braroZa.entities.FlightModel

public data class TravelPlannerSuggestionFragmentArgs(
    public val flight: FlightModel? = null,
) : NavArgs {
    /**
     * Silences the compiler warning on the casts below, which run only after the runtime type
     * checks pass.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    public fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(FlightModel::class.java)) {
            result.putParcelable("flight", this.flight as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FlightModel::class.java)) {
            result.putSerializable("flight", this.flight as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(FlightModel::class.java)) {
            result.set("flight", this.flight as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FlightModel::class.java)) {
            result.set("flight", this.flight as Serializable?)
        }
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): TravelPlannerSuggestionFragmentArgs {
            // Setting the class loader lets the bundle unmarshal the app's FlightModel class when
            // the value is read.
            bundle.classLoader = TravelPlannerSuggestionFragmentArgs::class.java.classLoader
            val __flight : FlightModel?
            if (bundle.containsKey("flight")) {
                if (Parcelable::class.java.isAssignableFrom(FlightModel::class.java) ||
                            Serializable::class.java.isAssignableFrom(FlightModel::class.java)) {
                    __flight = bundle.get("flight") as FlightModel?
                } else {
                    throw UnsupportedOperationException(FlightModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __flight = null
            }
            return TravelPlannerSuggestionFragmentArgs(__flight)
        }

        @JvmStatic
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                TravelPlannerSuggestionFragmentArgs {
            val __flight : FlightModel?
            if (savedStateHandle.contains("flight")) {
                if (Parcelable::class.java.isAssignableFrom(FlightModel::class.java) ||
                            Serializable::class.java.isAssignableFrom(FlightModel::class.java)) {
                    __flight = savedStateHandle["flight"]
                } else {
                    throw UnsupportedOperationException(FlightModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __flight = null
            }
            return TravelPlannerSuggestionFragmentArgs(__flight)
        }
    }
}
