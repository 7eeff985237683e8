/*
 * Holds immutable profile-editing screen state: field values, per-field Critical flags and error
 * codes, and save and delete progress.
 */
package braroZa.viewmodels

/**
 * The defaults give empty fields, no errors, saving disabled and zero keyboard height.
 */
data class ProfileUiState(
    val givenName: String = "",
    val givenNameCritical: Boolean = false,
    val familyName: String = "",
    val familyNameCritical: Boolean = false,
    val email: String = "",
    val emailCritical: Boolean = false,
    val phoneNumber: String = "",
    val birthDate: String = "",
    val givenNameError: ProfileError = ProfileError.NONE,
    val familyNameError: ProfileError = ProfileError.NONE,
    val emailError: ProfileError = ProfileError.NONE,
    val isSaveButtonEnabled: Boolean = false,
    val isSaveInProgress: Boolean = false,
    val isDeleteInProgress: Boolean = false,
    val keyboardHeight: Int = 0,
)
