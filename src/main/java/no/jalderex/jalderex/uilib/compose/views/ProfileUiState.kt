/*
 * Holds the whole edit-profile form as one immutable value, so changes go through copy(). With
 * every default, the fields are empty, no field has an error, saving is disabled, nothing is in
 * progress and keyboardHeight is zero.
 */
package no.jalderex.jalderex.uilib.compose.views

data class ProfileUiState(
    val viewType: EditProfileViewType = EditProfileViewType.EDIT,
    val givenName: String = "",
    val familyName: String = "",
    val email: String = "",
    val phoneNumber: String = "",
    val birthDate: String = "",
    val givenNameError: ProfileError = ProfileError.NONE,
    val familyNameError: ProfileError = ProfileError.NONE,
    val emailError: ProfileError = ProfileError.NONE,
    val isSaveButtonEnabled: Boolean = false,
    val isSaveInProgress: Boolean = false,
    val isDeleteInProgress: Boolean = false,
    val keyboardHeight: Int = 0
)
