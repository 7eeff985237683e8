/*
 * Immutable state for a profile form: entered fields, one ProfileError each for given name, family
 * name and email, save and delete progress flags, and keyboard height.
 */
package braroZa.components.views

/**
 * The defaults give an empty EDIT view with no errors and the save button disabled.
 */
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
