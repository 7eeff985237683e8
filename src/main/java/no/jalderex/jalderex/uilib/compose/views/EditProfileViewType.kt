/*
 * Two view modes carried in a Bundle under ACTIVITY_CONSTANT. getType reads the value back and
 * returns EDIT when the bundle is null or has no value under that key.
 */
package no.jalderex.jalderex.uilib.compose.views

import android.os.Build
import android.os.Bundle

enum class EditProfileViewType { EDIT, COMPLETE;

    companion object {

        const val ACTIVITY_CONSTANT = "data_edit_profile_view_type"

        fun getType(bundle: Bundle?): EditProfileViewType {
            val type =
                bundle?.let {
                    // The typed getSerializable exists only from API 33. Before that the value is
                    // cast with as?, so a value of another type gives null and then EDIT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializable(
                            ACTIVITY_CONSTANT,
                            EditProfileViewType::class.java
                        )
                    } else {
                        it.getSerializable(ACTIVITY_CONSTANT) as? EditProfileViewType
                    }
                }
            return type ?: EDIT
        }
    }
}
