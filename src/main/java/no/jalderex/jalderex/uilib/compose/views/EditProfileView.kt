/*
 * Renders a stateless profile form in Jetpack Compose, in one of two modes chosen by
 * EditProfileViewType. EditProfileView reads every displayed value from a ProfileUiState and
 * reports each edit or button tap through a callback, so the caller must update that state for
 * anything on screen to change. COMPLETE mode adds a header with a cancel action, and EDIT mode
 * adds a birth date selector and a delete button. MobileNumber shows the phone number read-only,
 * and getPreviewProfileUiState supplies sample data for the two preview functions.
 */
package no.jalderex.jalderex.uilib.compose.views

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.InputField
import no.jalderex.jalderex.uilib.compose.components.InputFieldSelector
import no.jalderex.jalderex.uilib.compose.components.InputFieldTitle
import no.jalderex.jalderex.uilib.compose.components.MainButton
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.components.ViewHeader
import no.jalderex.jalderex.uilib.compose.components.keyboardVisibleState
import no.jalderex.jalderex.uilib.compose.noRippleClickable
import no.jalderex.jalderex.uilib.compose.customSemantics
import no.jalderex.jalderex.uilib.compose.pxToDp
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.*

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun ProfileViewMainContentCompletePreview() {
    // Shows the screen in COMPLETE mode with no-op callbacks; the two Preview annotations render
    // it at normal and at doubled font scale on the dark background.
    EditProfileView(
        uiState = getPreviewProfileUiState(EditProfileViewType.COMPLETE),
        onGivenNameChange = {},
        onFamilyNameChange = {},
        onEmailChange = {},
        onBirthDateChange = {},
        onBirthDateClick = {},
        onSaveButtonClicked = {},
        onBackButtonClicked = {},
        onDeleteButtonClicked = {}
    )
}

/**
 * Same as the preview above but in EDIT mode, so the birth date selector and delete button appear
 * while the cancel header does not.
 */
@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun ProfileViewMainContentEditPreview() {
    EditProfileView(
        uiState = getPreviewProfileUiState(EditProfileViewType.EDIT),
        onGivenNameChange = {},
        onFamilyNameChange = {},
        onEmailChange = {},
        onBirthDateChange = {},
        onBirthDateClick = {},
        onSaveButtonClicked = {},
        onBackButtonClicked = {},
        onDeleteButtonClicked = {}
    )
}

/**
 * The birth date, back and delete callbacks default to no-ops because only some modes use them;
 * onBackButtonClicked is reached only from the COMPLETE header, and the other two only from
 * EDIT-only controls.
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
    onBackButtonClicked: () -> Unit = {},
    onDeleteButtonClicked: () -> Unit = {}
) {
    AppTheme {
        val dimensions = LocalDimensions
        val focusManager = LocalFocusManager.current

        // Runs on every recomposition of this block, so whenever keyboardVisibleState reports
        // false, focus is taken from whichever field holds it and no field stays focused without a
        // keyboard.
        if (!keyboardVisibleState().value) {
            focusManager.clearFocus()
        }
        val keyboardController = LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .noRippleClickable {
                    // Tapping empty space in the column hides the keyboard without a ripple; the
                    // safe call skips this when no software keyboard controller is available.
                    keyboardController?.hide()
                }
                .padding(horizontal = dimensions.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only COMPLETE mode gets this header, and tapping its cancel text at the end calls
            // onBackButtonClicked.
            if (uiState.viewType == EditProfileViewType.COMPLETE) {
                ViewHeader(
                    titleText = UiText.UiAnnotatedString(
                        value = stringResource(R.string.edit_profile_complete),
                        color = LocalColors.labelPrimary,
                    ),
                    modifier = Modifier.padding(top = dimensions.medium),
                    endText = UiText.UiAnnotatedString(
                        value = stringResource(R.string.generic_cancel),
                        color = LocalColors.labelAccent,
                    ),
                    onEndIconClick = { onBackButtonClicked() }
                )
            }
            // Each field sits in its own item, and every item after the first starts with a Spacer
            // of dimensions.large to separate it from the one above.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensions.small)
                    .padding(top = dimensions.large),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                item {
                    InputField(
                        fieldValue = uiState.givenName,
                        title = stringResource(R.string.profile_first_name_label),
                        error = when (uiState.givenNameError) {
                            // Only INVALID_FIRST_NAME maps to a message; any other givenNameError
                            // value, null included, shows no error under the field.
                            ProfileError.INVALID_FIRST_NAME -> stringResource(R.string.profile_enter_your_first_name_label)
                            else -> null
                        },
                        placeholder = stringResource(R.string.profile_first_name_example),
                        emptyLabel = stringResource(R.string.accessibility_register_myinfo_firstname_label),
                        valueLabel = stringResource(R.string.accessibility_firstname_input_value_android),
                        keyboardCapitalization = KeyboardCapitalization.Words,
                        onValueChanged = onGivenNameChange
                    )
                }
                item {
                    Spacer(modifier = Modifier.height(dimensions.large))
                    InputField(
                        fieldValue = uiState.familyName,
                        title = stringResource(R.string.profile_last_name_label),
                        error = when (uiState.familyNameError) {
                            // Only INVALID_LAST_NAME produces a message here; any other
                            // familyNameError value leaves the field without an error.
                            ProfileError.INVALID_LAST_NAME -> stringResource(R.string.profile_enter_your_last_name_label)
                            else -> null
                        },
                        placeholder = stringResource(R.string.profile_last_name_example),
                        emptyLabel = stringResource(R.string.accessibility_register_myinfo_surname_label),
                        valueLabel = stringResource(R.string.accessibility_surname_input_value_android),
                        keyboardCapitalization = KeyboardCapitalization.Words,
                        onValueChanged = onFamilyNameChange
                    )
                }
                item {
                    Spacer(modifier = Modifier.height(dimensions.large))
                    // The phone number has no change callback, so it can only be shown, never
                    // edited, on this screen.
                    MobileNumber(uiState)
                }
                item {
                    Spacer(modifier = Modifier.height(dimensions.large))
                    InputField(
                        fieldValue = uiState.email,
                        title = stringResource(R.string.profile_email_mandatory_label),
                        error = when (uiState.emailError) {
                            // Two email errors map to different messages: a malformed address and
                            // an address already taken; any other emailError value shows nothing.
                            ProfileError.INVALID_EMAIL -> stringResource(R.string.registration_not_a_valid_email_label)
                            ProfileError.EMAIL_IN_USE -> stringResource(R.string.profile_email_already_in_use)
                            else -> null
                        },
                        placeholder = stringResource(R.string.profile_email_example),
                        emptyLabel = stringResource(R.string.accessibility_register_profile_email_label),
                        valueLabel = stringResource(R.string.accessibility_email_input_value_android),
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done,
                        onValueChanged = onEmailChange
                    )
                }
                // The birth date selector exists only in EDIT mode; a tap goes to onBirthDateClick
                // and text changes go to onBirthDateChange.
                if (uiState.viewType == EditProfileViewType.EDIT) {
                    item {
                        Spacer(modifier = Modifier.height(dimensions.large))
                        InputFieldSelector(
                            fieldValue = uiState.birthDate,
                            title = stringResource(R.string.profile_birthdate_label),
                            placeholder = stringResource(R.string.profile_birthdate_example),
                            semanticsLabel = stringResource(R.string.accessibility_register_myinfo_birthdate_label),
                            semanticsHint = stringResource(R.string.accessibility_birthday_input_value_android),
                            onClick = { onBirthDateClick() },
                            onValueChanged = onBirthDateChange
                        )
                    }
                }
                item {
                    Spacer(modifier = Modifier.height(dimensions.xxxlarge))
                    val saveDescription = stringResource(R.string.accessibility_profile_back_button_hint)
                    // Save shows a spinner while isSaveInProgress is true, and it is disabled when
                    // isSaveButtonEnabled is false or a delete is running.
                    MainButton(
                        textRes = R.string.generic_save,
                        variant = MainButtonVariant.PRIMARY,
                        buttonSize = ButtonSize.MEDIUM,
                        modifier = Modifier.semantics {
                            contentDescription = saveDescription
                        },
                        isLoading = uiState.isSaveInProgress,
                        isDisabled = !uiState.isSaveButtonEnabled || uiState.isDeleteInProgress,
                        onClick = { onSaveButtonClicked() }
                    )
                }
                item {
                    if (uiState.viewType == EditProfileViewType.EDIT) {
                        Spacer(modifier = Modifier.height(dimensions.xxlarge))
                        // Delete is disabled while a save is in progress and shows a spinner while
                        // deleting. Together with the save button's rule, this stops either action
                        // from starting while the other runs.
                        MainButton(
                            textRes = R.string.delete_profile,
                            variant = MainButtonVariant.CRITICAL,
                            buttonSize = ButtonSize.MEDIUM,
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            isLoading = uiState.isDeleteInProgress,
                            isDisabled = uiState.isSaveInProgress,
                            onClick = { onDeleteButtonClicked() }
                        )
                    }
                    // This 200 dp gap is added in both modes, after the delete button in EDIT mode
                    // and right after the save button in COMPLETE mode.
                    Spacer(modifier = Modifier.height(200.dp))
                }
                item {
                    // Leaves room below the last item for the on-screen keyboard
                    val height = if (uiState.keyboardHeight != 0) {
                        // The keyboard height arrives in pixels and is converted before 80 dp is
                        // taken off. With the preview's keyboardHeight of 300, the spacer is
                        // pxToDp of 300 minus 80 dp. A height of 0 takes the fixed
                        // dimensions.xxlarge branch instead.
                        uiState.keyboardHeight.pxToDp() - 80.dp
                    } else {
                        dimensions.xxlarge
                    }
                    Spacer(modifier = Modifier.height(height))
                }
            }
        }
    }
}

@Composable
private fun MobileNumber(state: ProfileUiState) {
    // The whole column carries this single description with the phone number filled in, so
    // assistive technology reads label and number as one element.
    val description = stringResource(R.string.accessibility_profile_mobile_number, state.phoneNumber)
    val typography = LocalTypography
    val dimens = LocalDimensions
    val colors = LocalColors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .customSemantics(description),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(bottom = dimens.xsmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            InputFieldTitle(
                stringResource(R.string.phone_number_label),
                Modifier.padding(end = dimens.xsmall),
                true
            )
            // The lock icon has an empty content description because the column's custom semantics
            // already describe this block.
            Icon(
                painter = painterResource(R.drawable.svglock),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
                tint = colors.labelSecondary
            )
        }
        // The number is drawn in the disabled label colour to match its read-only state; only the
        // colour of headline3 is replaced.
        Text(
            state.phoneNumber,
            modifier = Modifier.padding(horizontal = dimens.small),
            style = typography.headline3.copy(color = colors.labelDisabled),
        )
    }
}

/**
 * The sample state sets keyboardHeight to 300, so the preview takes the non-zero branch of the
 * bottom spacer. Error fields and progress flags are not set here, so they keep ProfileUiState's
 * own defaults.
 */
fun getPreviewProfileUiState(viewType: EditProfileViewType) = ProfileUiState(
    viewType = viewType,
    givenName = "John",
    familyName = "Doe",
    email = "john.doe@earth.org",
    phoneNumber = "+47 1234567890",
    isSaveButtonEnabled = true,
    keyboardHeight = 300,
    birthDate = "2000-01-01"
)
