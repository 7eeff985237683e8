/*
 * Builds a profile screen as a run of lazy-list items: an account entry, four navigation cards, an
 * optional logout button and a version footer. The public `profileView` extension adds these items
 * in a fixed order, and the flags in `ProfileViewUiState` decide which account button appears and
 * which cards are disabled. Every button click except the footer's goes through one `Debouncer`
 * shared by the items of that call. The preview functions build sample states and pass the no-op
 * functions as callbacks, so the list can render without any screen logic.
 */
package no.jalderex.jalderex.uilib.compose.views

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
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.CardButton
import no.jalderex.jalderex.uilib.compose.components.MainButton
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography
import no.jalderex.jalderex.uilib.compose.timedClick
import no.jalderex.jalderex.uilib.extensions.Debouncer

/**
 * Appends items to the caller's `LazyListScope` rather than drawing a list itself, so it has to be
 * called inside a `LazyColumn`/`LazyRow` content block; item order on screen follows the order of
 * the `item` calls below.
 */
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
    onVersionTextLongPressed: () -> Unit = ::emptyDefaultAction,
    onDebugClicked: () -> Unit,
) {
    // A new instance is created on each call, and only the items added by that call share it; the
    // footer is not given it.
    val debouncer = Debouncer()

    // The account item and the five cards after it are always added; only the logout item depends
    // on state.
    item {
        ProfileAccountItem(
            state = uiState,
            debouncer = debouncer,
            onLoginClicked = onLoginClicked,
            onCompleteProfileClicked = onCompleteProfileClicked,
            onEditProfileClicked = onEditProfileClicked,
        )
    }

    item {
        SettingsItem(
            state = uiState,
            debouncer = debouncer,
            onClick = onSettingsClicked,
        )
    }

    item {
        ReceiptsItem(
            state = uiState,
            debouncer = debouncer,
            onClick = onReceiptsClicked,
        )
    }

    item {
        PaymentMethodsItem(
            state = uiState,
            debouncer = debouncer,
            onClick = onPaymentMethodsClicked,
        )
    }

    item {
        CustomerServiceItem(
            state = uiState,
            debouncer = debouncer,
            onClick = onCustomerServiceClicked,
        )
    }

    item {
        TermsAndConditionsItem(
            state = uiState,
            debouncer = debouncer,
            onClick = onTermsAndConditionsClicked,
        )
    }

    // Logout exists only for an authorized user, so a signed-out list has seven items and a
    // signed-in one has eight.
    if (uiState.isUserAuthorized) {
        item {
            LogoutItem(
                state = uiState,
                debouncer = debouncer,
                onClick = onLogoutClicked,
            )
        }
    }

    // Unlike the items above, the footer's callbacks are passed through without the debouncer.
    item {
        VersionFooterItem(
            state = uiState,
            onVersionTextLongPressed = onVersionTextLongPressed,
            onDebugClicked = onDebugClicked,
        )
    }
}

/**
 * These no-op functions exist so the previews can pass function references for every required
 * callback.
 */
@Suppress("EmptyFunctionBlock")
private fun emptyLoginAction() {
    // Preview-only action reference.
}

@Suppress("EmptyFunctionBlock")
private fun emptyCompleteProfileAction() {
    // Preview-only action reference.
}

@Suppress("EmptyFunctionBlock")
private fun emptyEditProfileAction() {
    // Preview-only action reference.
}

@Suppress("EmptyFunctionBlock")
private fun emptySettingsAction() {
    // Preview-only action reference.
}

@Suppress("EmptyFunctionBlock")
private fun emptyReceiptsAction() {
    // Preview-only action reference.
}

@Suppress("EmptyFunctionBlock")
private fun emptyPaymentMethodsAction() {
    // Preview-only action reference.
}

@Suppress("EmptyFunctionBlock")
private fun emptyCustomerServiceAction() {
    // Preview-only action reference.
}

@Suppress("EmptyFunctionBlock")
private fun emptyTermsAction() {
    // Preview-only action reference.
}

@Suppress("EmptyFunctionBlock")
private fun emptyLogoutAction() {
    // Preview-only action reference.
}

@Suppress("EmptyFunctionBlock")
private fun emptyVersionLongPressAction() {
    // Preview-only action reference.
}

@Suppress("EmptyFunctionBlock")
private fun emptyDebugAction() {
    // Preview-only action reference.
}

/**
 * Each preview is rendered twice: once at the default font scale and once at scale 2 in a separate
 * group, to check the layout with large text.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "default",
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    fontScale = 2f,
    group = "Font scaling"
)
@Composable
fun ProfileViewLoggedInPreview() {
    // Authorized and registered, so the account item is the profile card and all cards are
    // enabled.
    val state = createPreviewState(
        isUserAuthorized = true,
        isUserRegistered = true
    )
    ProfilePreviewContent(state)
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "default",
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    fontScale = 2f,
    group = "Font scaling"
)
@Composable
fun ProfileViewLoggedOutPreview() {
    // Not authorized, so the login button shows, the settings, receipts and payment cards are
    // disabled and there is no logout item.
    val state = createPreviewState(
        isUserAuthorized = false,
        isUserRegistered = false,
    )
    ProfilePreviewContent(state)
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    group = "default",
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    fontScale = 2f,
    group = "Font scaling"
)
@Composable
fun ProfileViewRegisterPreview() {
    // Authorized but not registered, which selects the complete-profile button and still disables
    // the three account-only cards.
    val state = createPreviewState(
        isUserAuthorized = true,
        isUserRegistered = false,
    )
    ProfilePreviewContent(state)
}

@Composable
private fun ProfilePreviewContent(
    state: ProfileViewUiState
) {
    AppTheme {
        ProfileLazyColumn(state = state)
    }
}

@Composable
private fun ProfileLazyColumn(state: ProfileViewUiState) {
    // Supplies the `LazyColumn` that `profileView` needs as its receiver scope, centering items
    // and applying the theme's large horizontal padding.
    LazyColumn(
        modifier = Modifier.padding(horizontal = localDimensions.large),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = { populateProfileList(state) }
    )
}

private fun LazyListScope.populateProfileList(state: ProfileViewUiState) {
    profileView(
        uiState = state,
        onLoginClicked = ::emptyLoginAction,
        onCompleteProfileClicked = ::emptyCompleteProfileAction,
        onEditProfileClicked = ::emptyEditProfileAction,
        onSettingsClicked = ::emptySettingsAction,
        onReceiptsClicked = ::emptyReceiptsAction,
        onPaymentMethodsClicked = ::emptyPaymentMethodsAction,
        onCustomerServiceClicked = ::emptyCustomerServiceAction,
        onTermsAndConditionsClicked = ::emptyTermsAction,
        onLogoutClicked = ::emptyLogoutAction,
        onVersionTextLongPressed = ::emptyVersionLongPressAction,
        onDebugClicked = ::emptyDebugAction,
    )
}

/**
 * `isUserLoggingOut` is not passed, so previews use whatever default `ProfileViewUiState`
 * declares; `enableDebug` is true, so the debug arrow appears in every preview.
 */
private fun createPreviewState(
    isUserAuthorized: Boolean,
    isUserRegistered: Boolean
) = ProfileViewUiState(
    isUserAuthorized = isUserAuthorized,
    isUserRegistered = isUserRegistered,
    profileName = "John Doe",
    versionInfo = "Versjon 7.2.0",
    enableDebug = true,
)

/**
 * Default for `onVersionTextLongPressed`, which lets real callers leave the long press out.
 */
@Suppress("EmptyFunctionBlock")
private fun emptyDefaultAction() {
    // No-op default for the version text long press.
}

@Composable
private fun LazyItemScope.ProfileAccountItem(
    state: ProfileViewUiState,
    debouncer: Debouncer,
    onLoginClicked: () -> Unit,
    onCompleteProfileClicked: () -> Unit,
    onEditProfileClicked: () -> Unit,
) {
    // Every account variant is disabled while a logout is in progress.
    val isUserLoggingOut = state.isUserLoggingOut
    // Branch order matters: authorization is checked before registration, so a state with
    // isUserAuthorized = false and isUserRegistered = true still shows the login button.
    when {
        !state.isUserAuthorized -> {
            // Only this variant gets a fixed 250 dp width and the user-plus icon; the
            // complete-profile button sizes itself.
            MainButton(
                textRes = R.string.profile_register_or_login_button,
                variant = MainButtonVariant.PRIMARY,
                buttonSize = ButtonSize.MEDIUM,
                modifier = Modifier
                    .width(250.dp)
                    .padding(bottom = 48.dp),
                isDisabled = isUserLoggingOut,
                iconRes = R.drawable.fai_user_plus,
                onClick = { debouncer.run { onLoginClicked() } }
            )
        }

        !state.isUserRegistered -> {
            MainButton(
                textRes = R.string.edit_profile_complete,
                variant = MainButtonVariant.PRIMARY,
                buttonSize = ButtonSize.MEDIUM,
                modifier = Modifier.padding(bottom = 48.dp),
                isDisabled = isUserLoggingOut,
                onClick = { debouncer.run { onCompleteProfileClicked() } }
            )
        }

        else -> {
            // A fully registered user sees their profile name as a plain string title, with a
            // localized label as subtitle, and tapping it opens profile editing.
            CardButton(
                titleText = UiText.UiString(state.profileName),
                modifier = Modifier.padding(bottom = 40.dp),
                isDisabled = isUserLoggingOut,
                onClick = { debouncer.run { onEditProfileClicked() } },
                subtitleText = UiText.UiStringResource(R.string.profile_title_label),
                iconResId = R.drawable.fai_id_card,
                accessoryIconResId = R.drawable.fai_chevron_right,
            )
        }
    }
}

@Composable
private fun LazyItemScope.SettingsItem(
    state: ProfileViewUiState,
    debouncer: Debouncer,
    onClick: () -> Unit,
) {
    // Disabled when any of three conditions holds: e.g. authorized = true, registered = false,
    // loggingOut = false still disables it, because the middle term is true.
    CardButton(
        titleText = UiText.UiStringResource(R.string.my_settings_title_label),
        modifier = Modifier.padding(bottom = localDimensions.large),
        onClick = { debouncer.run { onClick() } },
        isDisabled = !state.isUserAuthorized || !state.isUserRegistered || state.isUserLoggingOut,
        iconResId = R.drawable.fai_user_gear,
        accessoryIconResId = R.drawable.fai_chevron_right,
    )
}

@Composable
private fun LazyItemScope.ReceiptsItem(
    state: ProfileViewUiState,
    debouncer: Debouncer,
    onClick: () -> Unit,
) {
    // Same disabling rule as settings, so these three cards enable and disable together.
    CardButton(
        titleText = UiText.UiStringResource(R.string.receipts_title_label),
        modifier = Modifier.padding(bottom = localDimensions.large),
        onClick = { debouncer.run { onClick() } },
        isDisabled = !state.isUserAuthorized || !state.isUserRegistered || state.isUserLoggingOut,
        iconResId = R.drawable.fai_receipt,
        accessoryIconResId = R.drawable.fai_chevron_right,
    )
}

@Composable
private fun LazyItemScope.PaymentMethodsItem(
    state: ProfileViewUiState,
    debouncer: Debouncer,
    onClick: () -> Unit,
) {
    // Uses a fixed 40 dp bottom gap instead of the theme dimension, which sets it apart from the
    // support cards below.
    CardButton(
        titleText = UiText.UiStringResource(R.string.payment_title_label),
        modifier = Modifier.padding(bottom = 40.dp),
        onClick = { debouncer.run { onClick() } },
        isDisabled = !state.isUserAuthorized || !state.isUserRegistered || state.isUserLoggingOut,
        iconResId = R.drawable.fai_credit_card_front,
        accessoryIconResId = R.drawable.fai_chevron_right,
    )
}

@Composable
private fun LazyItemScope.CustomerServiceItem(
    state: ProfileViewUiState,
    debouncer: Debouncer,
    onClick: () -> Unit,
) {
    // Available without an account; the only thing that disables it is an ongoing logout.
    CardButton(
        titleText = UiText.UiStringResource(R.string.customer_service_title_label),
        modifier = Modifier.padding(bottom = localDimensions.large),
        onClick = { debouncer.run { onClick() } },
        isDisabled = state.isUserLoggingOut,
        iconResId = R.drawable.fai_headset,
        accessoryIconResId = R.drawable.fai_chevron_right,
    )
}

@Composable
private fun LazyItemScope.TermsAndConditionsItem(
    state: ProfileViewUiState,
    debouncer: Debouncer,
    onClick: () -> Unit,
) {
    // The extra-large bottom padding separates the terms card from the logout button or footer
    // that follows.
    CardButton(
        titleText = UiText.UiStringResource(R.string.terms_and_condition_title_label),
        modifier = Modifier.padding(bottom = localDimensions.xxxlarge),
        onClick = { debouncer.run { onClick() } },
        isDisabled = state.isUserLoggingOut,
        iconResId = R.drawable.fai_file_lines,
        accessoryIconResId = R.drawable.fai_chevron_right,
    )
}

@Composable
private fun LazyItemScope.LogoutItem(
    state: ProfileViewUiState,
    debouncer: Debouncer,
    onClick: () -> Unit,
) {
    // While logging out, the logout button is driven through `isLoading` rather than `isDisabled`,
    // unlike every other item here.
    MainButton(
        textRes = R.string.generic_log_out,
        variant = MainButtonVariant.SECONDARY,
        buttonSize = ButtonSize.MEDIUM,
        modifier = Modifier.padding(bottom = localDimensions.large),
        isLoading = state.isUserLoggingOut,
        iconRes = R.drawable.fai_arrow_right_from_bracket,
        onClick = { debouncer.run { onClick() } },
    )
}

@Composable
private fun LazyItemScope.VersionFooterItem(
    state: ProfileViewUiState,
    onVersionTextLongPressed: () -> Unit,
    onDebugClicked: () -> Unit,
) {
    // Fills the row width so the version text can center itself while the debug image aligns to
    // the end edge of the same box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = localDimensions.xxlarge)
            .padding(horizontal = localDimensions.large),
        contentAlignment = Alignment.TopStart,
    ) {
        // The version text uses `timedClick` with a duration of 5000 rather than a normal click
        // handler.
        Text(
            modifier = Modifier
                .align(Alignment.Center)
                .timedClick(
                    duration = 5000,
                    onClick = { isTimedOut ->
                        if (isTimedOut) {
                            onVersionTextLongPressed()
                        }
                    }
                ),
            text = state.versionInfo,
            textAlign = TextAlign.Center,
            style = localTypography.body4.copy(color = localColors.labelPrimary)
        )

        // The debug image is composed only when `enableDebug` is set; otherwise the footer holds
        // just the version text.
        if (state.enableDebug) {
            // Uses a plain `clickable` with no debouncer, so each tap calls `onDebugClicked`
            // directly; its content description comes from the back-button accessibility string.
            Image(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable(onClick = onDebugClicked),
                painter = painterResource(id = R.drawable.fai_arrow_left),
                contentDescription = stringResource(R.string.accessibility_back_button_android),
            )
        }
    }
}
