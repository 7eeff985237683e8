/*
 * Renders the profile form for either completing or editing a profile, driven entirely by a
 * ProfileUiState snapshot and a set of callbacks that report user input back to the caller.
 * EditProfileView reads names, email, phone number, birth date, error codes, progress flags and
 * keyboard height from the state and never changes it. Each edit goes out through its onXChange
 * callback, and the caller must send back a new state for the field to show the change. The view
 * type selects which parts appear: COMPLETE adds a header with a cancel action, and EDIT adds the
 * birth date selector and the delete button. The previews and getPreviewProfileUiState feed sample
 * state into the same composable, and MobileNumber draws the phone number as a locked, read-only
 * row.
 */
package braroZa.components.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.UiText
import braroZa.components.compose.AppTheme
import braroZa.components.compose.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.InputField
import braroZa.components.compose.InputFieldSelector
import braroZa.components.compose.InputFieldTitle
import braroZa.components.compose.MainButton
import braroZa.components.compose.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.components.ViewHeader
import braroZa.components.compose.keyboardVisibleState
import braroZa.components.compose.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import braroZa.components.compose.localTypography
import braroZa.utils.extensions.customSemantics
import braroZa.utils.extensions.noRippleClickable
import braroZa.utils.extensions.pxToDp
import no.jalderex.jalderex.R
import timber.log.Timber

/**
 * Stateless form: every value comes from uiState and every change leaves through a callback, so
 * the composable redraws only when the caller supplies a new state; the birth date, cancel and
 * delete callbacks default to no-ops because COMPLETE mode never shows the controls that call
 * them.
 */
@Composable
fun EditProfileView(
    uiState: ProfileUiState,
    onGivenNameChange: (String) -> Unit,
    onFamilyNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onBirthDateChange: (String) -> Unit = {},
    onBirthDateClick: () -> Unit = {},
    onSaveButtonClicked: () -> Unit,
    onCancelClicked: () -> Unit = {},
    onDeleteClicked: () -> Unit = {},
) {
    AppTheme {
        val dimensions = localDimensions
        val focusManager = LocalFocusManager.current
        val keyboardVisible by keyboardVisibleState()

        // This runs during composition, not in an effect, so focus is cleared on every
        // recomposition in which the keyboard is hidden; dismissing the keyboard with the system
        // back action therefore also drops focus from the active field.
        if (keyboardVisible.not()) {
            focusManager.clearFocus()
        }
        val keyboardController = LocalSoftwareKeyboardController.current

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .noRippleClickable {
                    // The controller can be null when no text input service is present, hence the
                    // safe call; tapping empty space in the column hides the keyboard without a
                    // ripple.
                    keyboardController?.hide()
                }
                .padding(horizontal = dimensions.large)
        ) {
            // Only COMPLETE mode gets the title header, and its end text "cancel" is the only
            // place onCancelClicked is invoked.
            if (uiState.viewType == EditProfileViewType.COMPLETE) {
                ViewHeader(
                    titleText = UiText.UiAnnotatedString(
                        value = stringResource(id = R.string.edit_profile_complete),
                        color = localColors.labelPrimary
                    ),
                    modifier = Modifier.padding(top = dimensions.medium),
                    endText = UiText.UiAnnotatedString(
                        value = stringResource(id = R.string.generic_cancel),
                        color = localColors.labelAccent
                    ),
                    onEndIconClick = { onCancelClicked() }
                )
            }

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensions.small)
                    .padding(top = dimensions.large),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                item {
                    InputField(
                        fieldValue = uiState.givenName,
                        title = stringResource(id = R.string.profile_first_name_label),
                        placeholder = stringResource(id = R.string.profile_first_name_example),
                        error = when (uiState.givenNameError) {
                            ProfileError.INVALID_FIRST_NAME -> stringResource(id = R.string.profile_enter_your_first_name_label)
                            else -> null
                        },
                        emptyLabel = stringResource(id = R.string.accessibility_register_myinfo_firstname_label),
                        valueLabel = stringResource(id = R.string.accessibility_firstname_input_value_android),
                        keyboardCapitalization = KeyboardCapitalization.Words,
                        onValueChanged = onGivenNameChange,
                    )
                }
                item {
                    Spacer(modifier = Modifier.height(dimensions.large))
                    InputField(
                        fieldValue = uiState.familyName,
                        title = stringResource(id = R.string.profile_last_name_label),
                        placeholder = stringResource(id = R.string.profile_last_name_example),
                        error = when (uiState.familyNameError) {
                            ProfileError.INVALID_LAST_NAME -> stringResource(id = R.string.profile_enter_your_last_name_label)
                            else -> null
                        },
                        emptyLabel = stringResource(id = R.string.accessibility_register_myinfo_surname_label),
                        valueLabel = stringResource(id = R.string.accessibility_surname_input_value_android),
                        keyboardCapitalization = KeyboardCapitalization.Words,
                        onValueChanged = onFamilyNameChange,
                    )
                }
                item {
                    Spacer(modifier = Modifier.height(dimensions.large))
                    // The phone number sits between the name and email fields but has no change
                    // callback, so it cannot be edited from this view.
                    MobileNumber(uiState)
                }
                item {
                    Spacer(modifier = Modifier.height(dimensions.large))
                    InputField(
                        fieldValue = uiState.email,
                        title = stringResource(id = R.string.profile_email_mandatory_label),
                        placeholder = stringResource(id = R.string.profile_email_example),
                        error = when (uiState.emailError) {
                            ProfileError.INVALID_EMAIL -> stringResource(id = R.string.registration_not_a_valid_email_label)
                            ProfileError.EMAIL_IN_USE -> stringResource(id = R.string.profile_email_already_in_use)
                            else -> null
                        },
                        emptyLabel = stringResource(id = R.string.accessibility_register_profile_email_label),
                        valueLabel = stringResource(id = R.string.accessibility_email_input_value_android),
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done,
                        onValueChanged = onEmailChange,
                    )
                }
                // The birth date row is added to the lazy list only in EDIT mode; its click
                // handler typically opens a picker, while onValueChanged passes along direct
                // edits.
                if (uiState.viewType == EditProfileViewType.EDIT) {
                    item {
                        Spacer(modifier = Modifier.height(dimensions.large))
                        InputFieldSelector(
                            fieldValue = uiState.birthDate,
                            title = stringResource(id = R.string.profile_birthdate_label),
                            placeholder = stringResource(id = R.string.profile_birthdate_example),
                            label = stringResource(id = R.string.accessibility_register_myinfo_birthdate_label),
                            hint = stringResource(id = R.string.accessibility_birthday_input_value_android),
                            onClick = { onBirthDateClick() },
                            onValueChanged = onBirthDateChange,
                        )
                    }
                }
                item {
                    Spacer(modifier = Modifier.height(dimensions.xxxlarge))
                    // stringResource is composable and cannot be called inside the non-composable
                    // semantics block, so the hint is resolved here and captured by the lambda.
                    val accessibilityHint = stringResource(id = R.string.accessibility_profile_back_button_hint)
                    MainButton(
                        textResId = R.string.generic_save,
                        variant = MainButtonVariant.PRIMARY,
                        buttonSize = ButtonSize.MEDIUM,
                        modifier = Modifier.semantics {
                            contentDescription = accessibilityHint
                        },
                        isLoading = uiState.isSaveInProgress,
                        isDisabled = uiState.isSaveButtonEnabled.not() || uiState.isDeleteInProgress,
                        onClick = {
                            Timber.d("Compose, saving...")
                            onSaveButtonClicked()
                        }
                    )
                }
                item {
                    // The item itself is always present, but the delete button appears only in
                    // EDIT mode; the 200 dp spacer below is added in both modes.
                    if (uiState.viewType == EditProfileViewType.EDIT) {
                        Spacer(modifier = Modifier.height(dimensions.xxlarge))
                        MainButton(
                            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                            textResId = R.string.delete_profile,
                            variant = MainButtonVariant.CRITICAL,
                            buttonSize = ButtonSize.MEDIUM,
                            isLoading = uiState.isDeleteInProgress,
                            isDisabled = uiState.isSaveInProgress,
                            onClick = {
                                Timber.d("Compose, deleting.... ")
                                onDeleteClicked()
                            }
                        )
                    }
                    // Fixed extra space below the buttons so the last control can scroll clear of
                    // the screen bottom.
                    Spacer(modifier = Modifier.height(200.dp))
                }
                item {
                    // Leave room for the keyboard below the last item
                    val bottomPadding = if (uiState.keyboardHeight != 0) {
                        uiState.keyboardHeight.pxToDp().minus(80.dp)
                    } else {
                        // With no keyboard height known, only the standard xxlarge gap is
                        // reserved.
                        dimensions.xxlarge
                    }
                    Spacer(modifier = Modifier.height(bottomPadding))
                }
            }
        }
    }
}

/**
 * Each screen mode gets two previews on a dark background, one at normal font scale and one at 2x
 * to check layout with large text.
 */
@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Preview(backgroundColor = 0xFF121B20, fontScale = 2.0f, showBackground = true)
@Composable
fun ProfileViewMainContentCompletePreview() {
    val uiState = getPreviewProfileUiState(EditProfileViewType.COMPLETE)
    // The nine lambdas are positional and fill the callbacks in declaration order, from
    // onGivenNameChange through onDeleteClicked.
    EditProfileView(
        uiState,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
}

@Preview(backgroundColor = 0xFF121B20, showBackground = true)
@Preview(backgroundColor = 0xFF121B20, fontScale = 2.0f, showBackground = true)
@Composable
fun ProfileViewMainContentEditPreview() {
    // Same setup as the COMPLETE preview, but EDIT mode also renders the birth date selector and
    // the delete button.
    val uiState = getPreviewProfileUiState(EditProfileViewType.EDIT)
    EditProfileView(
        uiState,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
}

/**
 * Sample state for the previews; keyboardHeight is non-zero so the previews take the
 * keyboard-padding branch, and isSaveButtonEnabled is true so the save button shows as active.
 */
fun getPreviewProfileUiState(viewType: EditProfileViewType): ProfileUiState {
    return ProfileUiState(
        viewType = viewType,
        givenName = "John",
        familyName = "Doe",
        email = "john.doe@mail.example",
        phoneNumber = "+47 1234567890",
        birthDate = "2000-01-01",
        isSaveButtonEnabled = true,
        keyboardHeight = 300,
    )
}

/**
 * Read-only display of the phone number: a title row with a lock icon above plain text, with no
 * input field and no callbacks.
 */
@Composable
private fun MobileNumber(uiState: ProfileUiState) {
    // The phone number is inserted into the accessibility string, so a screen reader announces the
    // label and the value together.
    val accessibilityLabel = stringResource(
        id = R.string.accessibility_profile_mobile_number,
        uiState.phoneNumber
    )
    val typography = localTypography
    val dimensions = localDimensions
    val colors = localColors
    // customSemantics puts the formatted label on the whole column, so the title, icon and number
    // are described as a single item.
    Column(modifier = Modifier
        .fillMaxWidth()
        .customSemantics(accessibilityLabel)) {
        Row(
            modifier = Modifier.padding(bottom = dimensions.xsmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            InputFieldTitle(
                stringResource(id = R.string.phone_number_label),
                Modifier.padding(end = dimensions.xsmall),
                true
            )
            Icon(
                painter = painterResource(id = R.drawable.svglock),
                contentDescription = "",
                tint = colors.labelSecondary,
                modifier = Modifier.size(16.dp)
            )
        }
        // The number uses the disabled label color to show it cannot be changed here, while
        // keeping the headline3 size of the other values.
        Text(
            text = uiState.phoneNumber,
            style = typography.headline3.copy(color = colors.labelDisabled),
            modifier = Modifier.padding(horizontal = dimensions.small)
        )
    }
}
