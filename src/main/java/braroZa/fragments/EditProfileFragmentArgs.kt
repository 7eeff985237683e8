/*
 * Carries the one required navigation argument, viewType, for the edit-profile screen and converts
 * it to and from a Bundle or a SavedStateHandle. The writers choose Parcelable or Serializable
 * storage by checking the EditProfileViewType class at runtime. The readers require the key to be
 * present and non-null and throw otherwise. All four methods use the same "viewType" key, so a
 * value written by toBundle can be read back by fromBundle, and likewise for the SavedStateHandle
 * pair.
 */
package braroZa.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.jalderex.jalderex.uilib.compose.views.EditProfileViewType

@Suppress("UNCHECKED_CAST")
data class EditProfileFragmentArgs(
  val viewType: EditProfileViewType
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as
    // Parcelable; an enum implements Serializable through java.lang.Enum and takes the second
    // branch.
    if (Parcelable::class.java.isAssignableFrom(EditProfileViewType::class.java)) {
      result.putParcelable("viewType", this.viewType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EditProfileViewType::class.java)) {
      result.putSerializable("viewType", this.viewType as Serializable)
    } else {
      // The check is on the class, not on the value, so when it fails it fails the same way for
      // every instance.
      throw UnsupportedOperationException(EditProfileViewType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }

    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(EditProfileViewType::class.java)) {
      result.set("viewType", this.viewType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(EditProfileViewType::class.java)) {
      result.set("viewType", this.viewType as Serializable)
    } else {
      throw UnsupportedOperationException(EditProfileViewType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }

    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditProfileFragmentArgs {
      // Sets the loader used to unmarshal the stored value into this app's classes when the bundle
      // is read.
      bundle.classLoader = EditProfileFragmentArgs::class.java.classLoader
      val __viewType : EditProfileViewType?
      if (bundle.containsKey("viewType")) {
        if (Parcelable::class.java.isAssignableFrom(EditProfileViewType::class.java) ||
            Serializable::class.java.isAssignableFrom(EditProfileViewType::class.java)) {
          // A single generic get reads the value whichever put method stored it, so both storage
          // branches of toBundle are covered by one read.
          __viewType = bundle.get("viewType") as EditProfileViewType?
          if (__viewType == null) {
            throw IllegalArgumentException("Argument \"viewType\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(EditProfileViewType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // With no default value, a missing key is an error rather than a fallback.
        throw IllegalArgumentException("Required argument \"viewType\" is missing and does not have an android:defaultValue")
      }
      return EditProfileFragmentArgs(__viewType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditProfileFragmentArgs {
      val __viewType : EditProfileViewType?
      if (savedStateHandle.contains("viewType")) {
        if (Parcelable::class.java.isAssignableFrom(EditProfileViewType::class.java) ||
            Serializable::class.java.isAssignableFrom(EditProfileViewType::class.java)) {
          // A key present with a null value still counts as contained, which is why the null check
          // follows.
          __viewType = savedStateHandle.get<EditProfileViewType?>("viewType")
          if (__viewType == null) {
            throw IllegalArgumentException("Argument \"viewType\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(EditProfileViewType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"viewType\" is missing and does not have an android:defaultValue")
      }
      return EditProfileFragmentArgs(__viewType)
    }
  }
}
