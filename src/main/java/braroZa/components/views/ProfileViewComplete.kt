package braroZa.components.views

import androidx.compose.runtime.Composable
import no.jalderex.jalderex.uilib.compose.views.EditProfileView
import no.jalderex.jalderex.uilib.compose.views.ProfileUiState

/**
 * The profile form in its complete-profile role: name and e-mail fields with save, and a cancel
 * action in the header. It is the edit-profile view fed with the given state and callbacks.
 */
@Composable
fun ProfileViewComplete(
    model: ProfileUiState,
    updateGivenName: (String) -> Unit,
    updateFamilyName: (String) -> Unit,
    updateEmail: (String) -> Unit,
    cancel: () -> Unit,
    save: () -> Unit,
) = EditProfileView(
    uiState = model,
    onGivenNameChange = updateGivenName,
    onFamilyNameChange = updateFamilyName,
    onEmailChange = updateEmail,
    onSaveButtonClicked = save,
    onBackButtonClicked = cancel,
)
