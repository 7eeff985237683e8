/*
 * Builds the profile screen as items of a Compose lazy list. The core is profileView, which adds
 * items in a fixed order: login section, settings, receipts, payment methods, customer service,
 * terms, an optional logout button and the version text. Each private item composable draws one
 * CardButton, MainButton or text row and forwards its click to a callback. The isUserAuthorized
 * and isUserRegistered flags in ProfileViewUiState decide which login variant appears and which
 * account cards are disabled. The themed wrappers pass no-op callbacks so the preview functions
 * can render three sample states.
 */
package braroZa.components.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import no.jalderex.jalderex.uilib.compose.UiText
import braroZa.components.compose.AppTheme
import braroZa.components.compose.ButtonSize
import braroZa.components.compose.CardButton
import braroZa.components.compose.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import braroZa.components.compose.LocalTypography
import braroZa.components.compose.MainButton
import braroZa.components.compose.MainButtonVariant
import braroZa.utils.extensions.timedClick
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.theme.*
import braroZa.components.compose.*

@Composable
fun ProfileViewWithTheme(state: ProfileViewUiState) {
    // The list is wrapped in AppTheme so the themed components below render with its styling.
    AppTheme {
        ProfileViewLazyColumn(state)
    }
}

@Composable
fun ProfileViewLazyColumn(state: ProfileViewUiState) {
    // Centering horizontally matters for the fixed 250.dp login button; full-width cards are
    // unaffected.
    LazyColumn(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.padding(horizontal = LocalDimensions.large, vertical = 0.dp),
    ) {
        // The LazyColumn content lambda's receiver is handed on explicitly as the LazyListScope
        // that profileView extends.
        populateProfileItems(state = state, lazyListScope = this)
    }
}

fun populateProfileItems(
    state: ProfileViewUiState,
    lazyListScope: LazyListScope
) {
    // Every callback is an empty lambda, so clicks rendered through this path do nothing;
    // onVersionTextLongPressed is passed even though profileView gives it a default.
    lazyListScope.profileView(
        uiState = state,
        onLoginClicked = {},
        onCompleteProfileClicked = {},
        onEditProfileClicked = {},
        onSettingsClicked = {},
        onReceiptsClicked = {},
        onPaymentMethodsClicked = {},
        onCustomerServiceClicked = {},
        onTermsAndConditionsClicked = {},
        onLogoutClicked = {},
        onVersionTextLongPressed = {},
        onDebugClicked = {},
    )
}

/**
 * Each state gets two previews, one at normal size and one at fontScale 2.0, to check that the
 * layout holds with large text.
 */
@Preview(backgroundColor = 0xFF121B20, showBackground = true, group = "default")
@Preview(backgroundColor = 0xFF121B20, showBackground = true, fontScale = 2.0f, group = "Font scaling")
@Composable
fun ProfileViewLoggedInPreview() {
    // Both flags true gives the profile card with the name, enabled account cards and the logout
    // button.
    ProfileViewWithTheme(
        createSampleUiState(isUserAuthorized = true, isUserRegistered = true)
    )
}

@Preview(backgroundColor = 0xFF121B20, showBackground = true, group = "default")
@Preview(backgroundColor = 0xFF121B20, showBackground = true, fontScale = 2.0f, group = "Font scaling")
@Composable
fun ProfileViewLoggedOutPreview() {
    // Both flags false gives the register-or-login button, disabled account cards and no logout
    // button.
    ProfileViewWithTheme(
        createSampleUiState(isUserAuthorized = false, isUserRegistered = false))
}

@Preview(backgroundColor = 0xFF121B20, showBackground = true, group = "default")
@Preview(backgroundColor = 0xFF121B20, showBackground = true, fontScale = 2.0f, group = "Font scaling")
@Composable
fun ProfileViewRegisterPreview() {
    // Authorized but unregistered gives the complete-profile button and disabled account cards,
    // while logout still shows because it only checks isUserAuthorized.
    ProfileViewWithTheme(
        createSampleUiState(isUserAuthorized = true, isUserRegistered = false))
}

/**
 * enableDebug is true, so the debug image appears in every preview.
 */
private fun createSampleUiState(isUserAuthorized: Boolean, isUserRegistered: Boolean): ProfileViewUiState {
    return ProfileViewUiState(
        isUserAuthorized = isUserAuthorized,
        isUserRegistered = isUserRegistered,
        profileName = "John Doe",
        versionInfo = "Versjon 7.2.0",
        enableDebug = true,
    )
}

@Composable
private fun LazyItemScope.settingsCardItem(
    state: ProfileViewUiState,
    onClick: () -> Unit,
) {
    // The card is disabled unless the user is both authorized and registered; for example,
    // authorized but unregistered gives !(true && false) = true.
    CardButton(
        isDisabled = !(state.isUserAuthorized && state.isUserRegistered),
        isClickable = true,
        titleText = UiText.UiStringResource(R.string.my_settings_title_label),
        iconRes = R.drawable.fai_user_gear,
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = LocalDimensions.large),
        accessoryIconRes = R.drawable.fai_chevron_right,
    ) {
        onClick()
    }
}

@Composable
private fun LazyItemScope.receiptsCardItem(
    state: ProfileViewUiState,
    onClick: () -> Unit,
) {
    CardButton(
        isDisabled = !(state.isUserAuthorized && state.isUserRegistered),
        isClickable = true,
        titleText = UiText.UiStringResource(R.string.receipts_title_label),
        iconRes = R.drawable.fai_receipt,
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = LocalDimensions.large),
        accessoryIconRes = R.drawable.fai_chevron_right,
    ) {
        onClick()
    }
}

@Composable
private fun LazyItemScope.paymentMethodsCardItem(
    state: ProfileViewUiState,
    onClick: () -> Unit,
) {
    // This condition is the De Morgan form of the one used for settings and receipts, so all three
    // account cards share the same gating; the 40.dp bottom gap separates them from the service
    // group.
    CardButton(
        isDisabled = !state.isUserAuthorized || !state.isUserRegistered,
        isClickable = true,
        titleText = UiText.UiStringResource(R.string.payment_title_label),
        iconRes = R.drawable.fai_credit_card_front,
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 40.dp),
        accessoryIconRes = R.drawable.fai_chevron_right,
    ) {
        onClick()
    }
}

@Composable
private fun LazyItemScope.customerServiceCardItem(
    onClick: () -> Unit,
) {
    // No isDisabled is passed, so this card takes CardButton's default and does not depend on
    // login state.
    CardButton(
        isClickable = true,
        titleText = UiText.UiStringResource(R.string.customer_service_title_label),
        iconRes = R.drawable.fai_headset,
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = LocalDimensions.large),
        accessoryIconRes = R.drawable.fai_chevron_right,
    ) {
        onClick()
    }
}

@Composable
private fun LazyItemScope.termsCardItem(
    onClick: () -> Unit,
) {
    // The xxxlarge bottom gap is the widest in the list and sets the terms card apart from the
    // logout button and version text below it.
    CardButton(
        isClickable = true,
        titleText = UiText.UiStringResource(R.string.terms_and_condition_title_label),
        iconRes = R.drawable.fai_file_lines,
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = LocalDimensions.xxxlarge),
        accessoryIconRes = R.drawable.fai_chevron_right,
    ) {
        onClick()
    }
}

@Composable
private fun LazyItemScope.logoutButtonItem(
    onClick: () -> Unit,
) {
    // The SECONDARY variant keeps logout visually apart from the PRIMARY buttons in the login
    // section.
    MainButton(
        variant = MainButtonVariant.SECONDARY,
        buttonSize = ButtonSize.MEDIUM,
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = LocalDimensions.large),
        textResId = R.string.generic_log_out,
        iconResId = R.drawable.fai_arrow_right_from_bracket,
        onClick = {
            onClick()
        },
    )
}

fun LazyListScope.profileView(
    uiState: ProfileViewUiState,
    onLoginClicked: () -> Unit,
    onCompleteProfileClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
    onReceiptsClicked: () -> Unit,
    onPaymentMethodsClicked: () -> Unit,
    onCustomerServiceClicked: () -> Unit,
    onTermsAndConditionsClicked: () -> Unit,
    onLogoutClicked: () -> Unit,
    onVersionTextLongPressed: () -> Unit = { },
    onDebugClicked: () -> Unit,
) {
    // Each item call adds one separate lazy item, so this order is the order on screen.
    item {
        loginSectionItem(uiState, onLoginClicked, onCompleteProfileClicked, onEditProfileClicked)
    }
    item {
        settingsCardItem(uiState, onSettingsClicked)
    }
    item {
        receiptsCardItem(uiState, onReceiptsClicked)
    }
    item {
        paymentMethodsCardItem(uiState, onPaymentMethodsClicked)
    }
    item {
        customerServiceCardItem(onCustomerServiceClicked)
    }
    item {
        termsCardItem(onTermsAndConditionsClicked)
    }
    // Logout is added only when the user is authorized, whatever the registration state.
    if (uiState.isUserAuthorized) {
        item {
            logoutButtonItem(onLogoutClicked)
        }
    }
    item {
        // The version row is always added last, so it sits at the bottom whether or not logout is
        // present.
        versionTextItem(uiState, onVersionTextLongPressed, onDebugClicked)
    }
}

@Composable
private fun versionTextItem(
    state: ProfileViewUiState,
    onVersionTextLongPressed: () -> Unit,
    onDebugClicked: () -> Unit,
) {
    // Show version name
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = LocalDimensions.xxlarge)
            .padding(
                horizontal = LocalDimensions.large,
                vertical = 0.dp,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The text is centered in the full-width box, and its timedClick handler calls
        // onVersionTextLongPressed only when it reports checked as true; indication = null turns
        // off the visual feedback on press.
        Text(
            text = state.versionInfo,
            style = LocalTypography.body4
                .copy(color = LocalColors.labelPrimary),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .align(Alignment.Center)
                .timedClick(5000, indication = null) { checked ->
                    if (checked) {
                        onVersionTextLongPressed()
                    }
                }
        )
        // When enableDebug is set, the image is placed at the end of the row and its click goes
        // straight to onDebugClicked, independent of the version text gesture.
        if (state.enableDebug) {
            Image(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = stringResource(id = R.string.accessibility_back_button_android),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable(onClick = onDebugClicked)
            )
        }
    }
}

@Composable
private fun loginSectionItem(
    state: ProfileViewUiState,
    onLoginClicked: () -> Unit,
    onCompleteProfileClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
) {
    // The branch order matters: an unauthorized user always gets the login button even if
    // isUserRegistered is true, and the profile card appears only when both flags hold.
    if (!state.isUserAuthorized) {
        MainButton(
            variant = MainButtonVariant.PRIMARY,
            buttonSize = ButtonSize.MEDIUM,
            modifier = Modifier
                .width(250.dp)
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 48.dp),
            textResId = R.string.profile_register_or_login_button,
            iconResId = R.drawable.fai_user_plus,
        ) {
            onLoginClicked()
        }
    } else if (!state.isUserRegistered) {
        MainButton(
            variant = MainButtonVariant.PRIMARY,
            buttonSize = ButtonSize.MEDIUM,
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 48.dp),
            textResId = R.string.edit_profile_complete,
        ) {
            onCompleteProfileClicked()
        }
    } else {
        // The title is the raw profileName string rather than a resource, with the profile label
        // shown as accessory text.
        CardButton(
            isClickable = true,
            titleText = UiText.UiString(state.profileName),
            accessoryText = UiText.UiStringResource(R.string.profile_title_label),
            iconRes = R.drawable.fai_id_card,
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 40.dp),
            accessoryIconRes = R.drawable.fai_chevron_right,
        ) {
            onEditProfileClicked()
        }
    }
}
