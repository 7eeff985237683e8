/*
 * Shows a list of payment methods in one of two layouts, chosen by
 * ChangeCardsModalUiState.modalType: a bottom sheet for picking a method and a full-screen view
 * for managing saved methods. ChangeCardsModalView wraps ChangeCardsModalContent in AppTheme. The
 * content draws a drag handle for the bottom sheet only, then a LazyColumn that
 * buildChangeCardsList fills in a fixed order: a header item, one row per payment method keyed by
 * itemId, and a footer with the add-card button. Bottom-sheet rows use ListItemViewSelect and hide
 * expired cards, while full-screen rows use ListItemViewManage and show every item. No state is
 * held here: every tap goes out through a callback, and any change must come back as a new
 * uiState.
 */
package braroZa.components.views

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import no.jalderex.jalderex.uilib.compose.UiText
import braroZa.components.compose.AppTheme
import braroZa.components.compose.ButtonSize
import braroZa.components.compose.CardButton
import braroZa.components.compose.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import braroZa.components.compose.LocalShapes
import braroZa.components.compose.LocalTypography
import braroZa.components.compose.MainButton
import braroZa.components.compose.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.components.ViewHeader
import no.jalderex.jalderex.uilib.compose.showShimmerEffect
import no.jalderex.jalderex.uilib.compose.showShimmerNoAlpha
import braroZa.utils.resources.PaymentMethod

import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.theme.*
import braroZa.components.compose.*

@Composable
fun ChangeCardsModalView(
    uiState: ChangeCardsModalUiState,
    onDoneClicked: () -> Unit,
    onListItemClicked: (ListItem) -> Unit,
    onAccessoryClicked: (ListItem) -> Unit,
    onAddCardClicked: () -> Unit
) {
    // AppTheme wraps the content so the theme it provides reaches every composable below it,
    // including the LocalColors, LocalShapes and LocalTypography values the rows read.
    AppTheme {
        ChangeCardsModalContent(
            state = uiState,
            onDoneClicked = onDoneClicked,
            onListItemClicked = onListItemClicked,
            onAccessoryClicked = onAccessoryClicked,
            onAddCardClicked = onAddCardClicked
        )
    }
}

//region Previews

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun ChangeCardsModalViewSelectPreview() {
    // Bottom-sheet layout over the sample list, with add-card not in progress and the enable flags
    // left at the state's defaults.
    ChangeCardsModalView(
        getPreviewSelectUiState(ChangeCardsModalType.BOTTOM_SHEET),
        {}, {}, {}, {}
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun ChangeCardsModalViewManagePreview() {
    // Same sample state in the full-screen layout, so all five sample items render, including the
    // two expired cards.
    ChangeCardsModalView(
        getPreviewSelectUiState(ChangeCardsModalType.FULL_SCREEN),
        {}, {}, {}, {}
    )
}

/**
 * Only modalType, listItems and addCardInProgress are set here. Every other field keeps its
 * ChangeCardsModalUiState default, which the disabled previews override with copy.
 */
fun getPreviewSelectUiState(modalType: ChangeCardsModalType) = ChangeCardsModalUiState(
    modalType = modalType,
    listItems = sampleCardItems(),
    addCardInProgress = false,
)

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun ChangeCardsModalViewSelectDisabledPreview() {
    // With all three flags false, each row gets 0.3 alpha, a dimmed selection border and the "not
    // available" text. The add button is also drawn at 0.3 alpha and its click is ignored.
    ChangeCardsModalView(
        getPreviewSelectUiState(ChangeCardsModalType.BOTTOM_SHEET).copy(
            isCardRegistrationEnabled = false,
            isCardPaymentEnabled = false,
            isVippsPaymentEnabled = false,
        ),
        {}, {}, {}, {}
    )
}

@Preview(showBackground = true, backgroundColor = 0xFF121B20)
@Preview(showBackground = true, backgroundColor = 0xFF121B20, fontScale = 2f)
@Composable
fun ChangeCardsModalViewManageDisabledPreview() {
    // In the full-screen layout only isCardRegistrationEnabled is read here, through
    // AddPaymentCardButton. ListItemViewManage ignores the payment-enabled flags, so those are
    // left unchanged.
    ChangeCardsModalView(
        getPreviewSelectUiState(ChangeCardsModalType.FULL_SCREEN).copy(
            isCardRegistrationEnabled = false,
        ),
        {}, {}, {}, {}
    )
}

//endregion Previews

private fun sampleCardItems(): List<ListItem> = listOf(
    ListItem(
        paymentMethod = PaymentMethod.Vipps,
        itemId = "Vipps",
        itemTitle = "Vipps",
        cardIconResId = R.drawable.fti_vipps_mark,
        selected = true
    ),
    ListItem(
        paymentMethod = PaymentMethod.CreditCard,
        itemId = "addNewCard-1",
        itemTitle = "Visa",
        itemDesc = "**** 4566",
        cardIconResId = R.drawable.fti_visa_mark,
        expDate = "Utløper 04/2026"
    ),
    ListItem(
        paymentMethod = PaymentMethod.CreditCard,
        itemId = "addNewCard-2",
        itemTitle = "Visa",
        itemDesc = "**** 4564",
        expDate = "Utløpt 04/2024",
        cardExpired = true,
        cardIconResId = R.drawable.fti_mastercard_mark
    ),
    ListItem(
        paymentMethod = PaymentMethod.CreditCard,
        itemId = "addNewCard-3",
        itemTitle = "Visa",
        itemDesc = "**** 4567",
        expDate = "Utløpt 04/2027",
        cardExpired = true,
        cardIconResId = R.drawable.fti_american_express,
        deleteInProgress = true
    ),
    ListItem(
        paymentMethod = PaymentMethod.CreditCard,
        itemId = "addNewCard-4",
        itemTitle = "Mastercard",
        itemDesc = "**** 3628",
        expDate = "Description 3",
        cardIconResId = R.drawable.card_icon_unknown,
        addInProgress = true
    )
)

//#region Helper composables
@Composable
fun LazyItemScope.ListItemBackgroundView(
    listItem: ListItem,
    onListItemClicked: ((ListItem) -> Unit)?,
    modifier: Modifier = Modifier,
    showSelectedBorder: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // The order of the modifiers matters. The caller's modifier comes first, and the border and
    // click handling are applied before the background. Padding comes last, so it insets only the
    // content, not the background or the border. animateItem needs the LazyItemScope receiver,
    // which is why this is an extension on that scope.
    Row(
        modifier = Modifier
                .then(modifier)
                .animateItem()
                .fillMaxWidth()
                .borderModifier(listItem, showSelectedBorder)
                .clickableListItem(listItem, onListItemClicked)
                .background(
                    color = LocalColors.backgroundElevated,
                    shape = LocalShapes.small
                )
                .padding(
                    horizontal = LocalDimensions.large,
                    vertical = LocalDimensions.medium
                ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content runs in RowScope, so callers can use weight on their children.
        content()
    }
}

@Composable
fun LazyItemScope.ListItemViewManage(item: ListItem, onAccessoryClicked: (ListItem) -> Unit) {
    val isVipps = item.paymentMethod == PaymentMethod.Vipps
    val isCreditCard = item.paymentMethod == PaymentMethod.CreditCard

    // For non-card methods with a non-empty itemType, the title is itemType; otherwise it is
    // itemTitle. The row is disabled while a delete is pending. Any tap goes to onAccessoryClicked
    // with the whole item. The subtitle offers "delete" for cards not already being deleted and
    // "install" for Vipps when it is not installed. Vipps shows "installed" support text once
    // installed. iconPadding grows with font size: at fontScale 2 it is 108.dp plus two large
    // dimensions.
    CardButton(
        titleText = if (item.itemType.isNotEmpty() && !isCreditCard) UiText.UiString(item.itemType) else
            UiText.UiString(item.itemTitle),
        modifier = Modifier.animateItem(),
        isDisabled = item.deleteInProgress,
        false,
        isClickable = item.addInProgress,
        accessoryText = if (item.itemDesc.isNotEmpty()) {
            // While a delete is pending, the description is plain text. Otherwise it is annotated
            // so expired cards show it in labelCritical.
            if (item.deleteInProgress) {
                UiText.UiString(item.itemDesc)
            } else {
                UiText.UiAnnotatedString(
                    value = AnnotatedString(
                        text = item.itemDesc,
                        spanStyle = SpanStyle(
                            color = if (item.cardExpired) LocalColors.labelCritical else LocalColors.labelPrimary
                        )
                    )
                )
            }
        } else null,
        iconRes = item.cardIconResId,
        supportText = if (isVipps && item.vippsInstalled) UiText.UiStringResource(
            resId = R.string.generic_installed) else null,
        onClick = { onAccessoryClicked(item) },
        subtitle = if (isCreditCard && !item.deleteInProgress) {
            // Card delete method
            UiText.UiStringResource(resId = R.string.generic_delete)
        } else if (isVipps && !item.vippsInstalled) {
            // Vipps install method
            UiText.UiStringResource(resId = R.string.generic_install)
        } else null,
        iconPadding = (54.dp * LocalDensity.current.fontScale) + LocalDimensions.large * 2
    )
}

/**
 * This is the selectable row used in the bottom sheet. Only the visuals depend on whether the
 * method is enabled. The click handler is passed through unchanged, so the caller decides what a
 * tap on a dimmed row does.
 */
@Composable
fun LazyItemScope.ListItemViewSelect(
    item: ListItem,
    onListItemClicked: (ListItem) -> Unit,
    uiState: ChangeCardsModalUiState
) {
    val isVipps = (item.paymentMethod == PaymentMethod.Vipps)
    val isCreditCard = item.paymentMethod == PaymentMethod.CreditCard
    // A row is enabled only when its own payment method is turned on. A method that is neither
    // Vipps nor CreditCard is never enabled. Example: a Vipps item with isVippsPaymentEnabled
    // false gives false, so the content gets alpha 0.3, the border 0.3 and the description becomes
    // "not available" in the critical color.
    val isListItemEnabled =
        (isVipps && uiState.isVippsPaymentEnabled)
                || (isCreditCard && uiState.isCardPaymentEnabled)
    val contentAlpha: Float = if (isListItemEnabled) 1f else 0.3f

    ListItemBackgroundView(
        listItem = item,
        onListItemClicked = onListItemClicked,
        showSelectedBorder = isListItemEnabled
    ) {
        // The Box lets the brand icon sit at CenterEnd on top of the Row. The Row's end padding of
        // xxlarge keeps the texts from running under that icon.
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = LocalDimensions.xxlarge),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // While the item is being added, a shimmering 24.dp circle stands in for the radio
                // button. It keeps the same size, so the row does not shift when loading ends.
                if (item.addInProgress) {
                    Box(
                        modifier = Modifier
                            .padding(end = LocalDimensions.large)
                            .size(24.dp)
                            .clip(CircleShape)
                            .showShimmerEffect(true)
                            .alpha(contentAlpha)
                    )
                } else {
                    Image(
                        painter = painterResource(if (item.selected) R.drawable.radio_button_selected else R.drawable.radio_button),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = LocalDimensions.large)
                            .size(24.dp)
                            .alpha(contentAlpha)
                    )
                }
                // itemType is shown as a prefix only for non-card methods, which matches the title
                // rule in ListItemViewManage. The trailing space separates it from the title.
                if (item.itemType.isNotEmpty() && (item.paymentMethod != PaymentMethod.CreditCard)) {
                    Text(
                        text = item.itemType + " ",
                        style = LocalTypography.headline4,
                        color = LocalColors.labelPrimary,
                        modifier = Modifier
                                .showShimmerNoAlpha(item.addInProgress)
                                .alpha(contentAlpha)
                    )
                }
                // weight 1 with fill false lets the title shrink when space runs short without
                // claiming spare width. The description's weight 2 gives it twice the title's
                // share of the remaining space when both compete.
                if (item.itemTitle.isNotEmpty()) {
                    Text(
                        text = item.itemTitle,
                        style = LocalTypography.headline4,
                        color = LocalColors.labelPrimary,
                        modifier = Modifier
                                .weight(weight = 1f, fill = false)
                                .showShimmerNoAlpha(item.addInProgress)
                                .alpha(contentAlpha),
                    )
                }
                // The description shows when there is text or when the row is disabled, and a
                // disabled row always replaces it with the "not available" string. It is
                // critical-colored when the card is expired or the row is disabled. It gets no
                // alpha, so the warning stays at full strength on a dimmed row.
                if (item.itemDesc.isNotEmpty() || !isListItemEnabled) {
                    Text(
                        text = if(!isListItemEnabled) stringResource(id = R.string.generic_not_available) else item.itemDesc,
                        style = LocalTypography.captionSmall,
                        color = if (!item.cardExpired && isListItemEnabled) LocalColors.labelPrimary else LocalColors.labelCritical,
                        modifier = Modifier
                                .padding(start = LocalDimensions.small)
                                .weight(weight = 2f, fill = false)
                                .showShimmerNoAlpha(item.addInProgress),
                    )
                }
            }
            // Items whose cardIconResId equals UNSPECIFIED_RESOURCE_ID get no brand icon, so
            // painterResource is only called with an id the item actually set.
            if (item.cardIconResId != UNSPECIFIED_RESOURCE_ID) {
                Image(
                    painter = painterResource(id = item.cardIconResId),
                    contentDescription = null,
                    modifier = Modifier
                            .padding(start = LocalDimensions.large)
                            .size(24.dp)
                            .align(Alignment.CenterEnd)
                            .showShimmerNoAlpha(item.addInProgress)
                            .alpha(contentAlpha)
                )
            }
        }
    }
}

/**
 * When card registration is disabled, the whole row is drawn at 0.3 alpha but stays tappable.
 * Whether onAddCardClicked runs is decided in each button's onClick.
 */
@Composable
fun AddPaymentCardButton(
    state: ChangeCardsModalUiState,
    onAddCardClicked: () -> Unit
) {
    val addCardButtonEnabled = state.isCardRegistrationEnabled
    val addCardButtonAlpha = if (addCardButtonEnabled) 1f else 0.3f
    // The bottom sheet aligns the button to the start, behind its own leading icon. The
    // full-screen layout centers it and lets MainButton draw the icon.
    Row(
        modifier = Modifier.fillMaxWidth()
                .alpha(addCardButtonAlpha),
        horizontalArrangement = if (state.modalType == ChangeCardsModalType.BOTTOM_SHEET)
            Arrangement.Start else Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        when (state.modalType) {
            ChangeCardsModalType.BOTTOM_SHEET -> {
                Spacer(Modifier.width(LocalDimensions.large))
                // While a card is being added, the spinner takes the place of the plus icon. Both
                // are 24.dp, so the button keeps its position.
                if (state.addCardInProgress) {
                    AddPaymentProgress()
                } else {
                    AddPaymentPlus()
                }
                Spacer(Modifier.width(20.dp))
                // The guard drops taps while registration is disabled or an add is already
                // running, which prevents duplicate add requests from repeated taps.
                MainButton(
                    textResId = R.string.credit_card_add_label,
                    variant = MainButtonVariant.TERTIARY,
                    buttonSize = ButtonSize.MEDIUM,
                    isLoading = state.addCardInProgress,
                    onClick = {
                        if (addCardButtonEnabled && !state.addCardInProgress) {
                            onAddCardClicked()
                        }
                    }
                )
            }
            ChangeCardsModalType.FULL_SCREEN -> {
                // This branch passes the same plus drawable as iconResId, so the icon is part of
                // the button instead of a separate Image. It uses the same click guard as the
                // bottom-sheet branch.
                MainButton(
                    textResId = R.string.credit_card_add_label,
                    variant = MainButtonVariant.TERTIARY,
                    buttonSize = ButtonSize.MEDIUM,
                    iconResId = R.drawable.vector1,
                    isLoading = state.addCardInProgress,
                    onClick = {
                        if (addCardButtonEnabled && !state.addCardInProgress) {
                            onAddCardClicked()
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun AddPaymentPlus() {
    // The plus icon is tinted labelPrimary so it matches the spinner that replaces it while
    // loading.
    Image(
        painter = painterResource(id = R.drawable.vector1),
        contentDescription = null,
        modifier = Modifier
                .size(24.dp),
        colorFilter = ColorFilter.tint(LocalColors.labelPrimary)
    )
}

@Composable
fun AddPaymentProgress() {
    // A 2.dp stroke at 24.dp matches the plus icon's footprint in the bottom-sheet row.
    CircularProgressIndicator(
        modifier = Modifier
                .size(24.dp),
        color = LocalColors.labelPrimary,
        strokeWidth = 2.dp
    )
}

//#endregion helpers

private const val UNSPECIFIED_RESOURCE_ID = 0

//#region Modifiers
fun Modifier.borderModifier(listItem: ListItem, showSelectedBorder: Boolean) = this.composed {
    // composed gives the theme lookups a composition context. Only selected items get a 2.dp
    // border, drawn at 0.3 alpha when showSelectedBorder is false, as it is for disabled rows.
    // Unselected items get the modifier chain unchanged.
    then(if (listItem.selected) Modifier.border(
        width = 2.dp,
        color = LocalColors.borderSecondary.copy(if (showSelectedBorder) 1f else 0.3f),
        shape = LocalShapes.small
    ) else Modifier)
}

/**
 * A null callback adds no clickable at all, so the row gets no ripple or click semantics, instead
 * of getting a handler that does nothing.
 */
fun Modifier.clickableListItem(listItem: ListItem, onListItemClicked: ((ListItem) -> Unit)?) = this.then(
        onListItemClicked?.let {
                Modifier.clickable { it(listItem) }
            }
            ?: Modifier)
//#endregion Modifiers

@Composable
private fun ChangeCardsModalContent(
    state: ChangeCardsModalUiState,
    onDoneClicked: () -> Unit,
    onListItemClicked: (ListItem) -> Unit,
    onAccessoryClicked: (ListItem) -> Unit,
    onAddCardClicked: () -> Unit
) {
    // The drag handle, a 40×4.dp pill centered at the top, is drawn only in bottom-sheet mode.
    if (state.modalType == ChangeCardsModalType.BOTTOM_SHEET) {
        Row(
            modifier = Modifier.fillMaxWidth()
                    .padding(top = 6.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier
                    .width(40.dp)
                    .height(4.dp)
                    .background(color = Color(0x4DEBEBF5), shape = RoundedCornerShape(100.dp)))
        }
    }
    // Every item, header and footer included, shares the large horizontal padding set here.
    LazyColumn(modifier = Modifier.padding(horizontal = LocalDimensions.large)) {
        buildChangeCardsList(
            state = state,
            onDoneClicked = onDoneClicked,
            onListItemClicked = onListItemClicked,
            onAccessoryClicked = onAccessoryClicked,
            onAddCardClicked = onAddCardClicked
        )
    }
}

/**
 * Items are emitted in this order: header, payment rows, footer. Both the header and the footer
 * depend on modalType.
 */
private fun LazyListScope.buildChangeCardsList(
    state: ChangeCardsModalUiState,
    onDoneClicked: () -> Unit,
    onListItemClicked: (ListItem) -> Unit,
    onAccessoryClicked: (ListItem) -> Unit,
    onAddCardClicked: () -> Unit,
) {
    item {
        ListHeaderItem(state, onDoneClicked, this)
    }
    // The bottom sheet drops expired cards, because they cannot be chosen. Example: of the five
    // sample items, two are expired, so the sheet shows Vipps, addNewCard-1 and addNewCard-4,
    // while the full-screen view shows all five.
    val items = when (state.modalType) {
        ChangeCardsModalType.FULL_SCREEN -> state.listItems
        ChangeCardsModalType.BOTTOM_SHEET -> state.listItems.filter { !it.cardExpired }
    }

    // itemId is the LazyColumn key, so it must be unique within the list, or LazyColumn throws on
    // the repeated key. Stable keys also let animateItem animate rows as they are inserted,
    // removed or moved.
    items(items, key = { it.itemId }) { item ->
        if (state.modalType == ChangeCardsModalType.FULL_SCREEN) {
            ListItemViewManage(item, onAccessoryClicked)
        } else {
            ListItemViewSelect(item, onListItemClicked, state)
        }
    }

    // Each layout gets its own footer. They differ only in the spacing around
    // AddPaymentCardButton.
    when (state.modalType) {
        ChangeCardsModalType.FULL_SCREEN -> {
            item {
                FullScreenFooter(state, onAddCardClicked, this)
            }
        }
        ChangeCardsModalType.BOTTOM_SHEET -> {
            item {
                BottomSheetFooter(state, onAddCardClicked, this)
            }
        }
    }
}

/**
 * scope.run supplies the LazyItemScope that animateItem needs, because this function is not
 * declared as an extension on that scope.
 */
@Composable
private fun FullScreenFooter(
    state: ChangeCardsModalUiState,
    onAddCardClicked: () -> Unit,
    scope: LazyItemScope
) = scope.run {
    Column(
        modifier = Modifier
                .animateItem(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(LocalDimensions.xxlarge))

        AddPaymentCardButton(
            state = state,
            onAddCardClicked = onAddCardClicked
        )

        // Together the two xxxlarge spacers make up the bottom gap below the add button in the
        // full-screen list.
        Spacer(modifier = Modifier.height(LocalDimensions.xxxlarge))

        Spacer(modifier = Modifier.height(LocalDimensions.xxxlarge))
    }
}

/**
 * The full-screen header is only a spacer. The bottom sheet shows the title, with a "done" label
 * at the end that calls onDoneClicked.
 */
@Composable
private fun ListHeaderItem(
    state: ChangeCardsModalUiState,
    onDoneClicked: () -> Unit,
    scope: LazyItemScope,
) = scope.run {
    when (state.modalType) {
        ChangeCardsModalType.FULL_SCREEN -> {
            Spacer(modifier = Modifier.height(LocalDimensions.xlarge))
        }
        ChangeCardsModalType.BOTTOM_SHEET -> {
            ViewHeader(
                titleText = UiText.UiAnnotatedString(
                    value = stringResource(R.string.select_payment_method_title_label),
                    color = LocalColors.labelPrimary
                ),
                modifier = Modifier.padding(
                    top = 26.dp, bottom = 16.dp
                ),
                endText = UiText.UiAnnotatedString(
                    value = stringResource(R.string.generic_done),
                    color = LocalColors.labelAccent
                ),
                onEndIconClick = { onDoneClicked() }
            )
        }
    }
}

/**
 * This is the bottom-sheet counterpart of FullScreenFooter, with a large gap above the button and
 * a fixed 18.5.dp gap below it instead of the two xxxlarge spacers.
 */
@Composable
private fun BottomSheetFooter(
    state: ChangeCardsModalUiState,
    onAddCardClicked: () -> Unit,
    scope: LazyItemScope
) = scope.run {
    Column(
        modifier = Modifier
                .animateItem(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(LocalDimensions.large))

        AddPaymentCardButton(
            state = state,
            onAddCardClicked = onAddCardClicked
        )

        Spacer(modifier = Modifier.height(18.5.dp))
    }
}
