/*
 * Renders a list of payment methods in one of two modes, chosen by
 * ChangeCardsModalUiState.modalType: a bottom sheet for picking a method and a full-screen view
 * for managing methods. ChangeCardsModalView is the entry point. It builds one LazyColumn with a
 * header item, then one row per ListItem, then a footer holding the add-card button. Each row goes
 * to ListItemViewSelect (bottom sheet) or ListItemViewManage (full screen). Select rows are
 * wrapped in ListItemBackgroundView, which adds the selection border and the click handling. No
 * state is kept here apart from remembered lambdas, and every user action leaves through the
 * callbacks passed into ChangeCardsModalView.
 */
package no.jalderex.jalderex.uilib.compose.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.showShimmerEffect
import no.jalderex.jalderex.uilib.compose.showShimmerNoAlpha
import no.jalderex.jalderex.uilib.compose.components.ButtonSize
import no.jalderex.jalderex.uilib.compose.components.CardButton
import no.jalderex.jalderex.uilib.compose.components.MainButton
import no.jalderex.jalderex.uilib.compose.components.MainButtonVariant
import no.jalderex.jalderex.uilib.compose.components.ViewHeader
import no.jalderex.jalderex.uilib.compose.theme.AppTheme
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localShapes
import no.jalderex.jalderex.uilib.compose.theme.localTypography

private fun Modifier.borderModifier(
    listItem: ListItem,
    enabled: Boolean
) = composed {
    // Wrapped in composed so the factory has a composable scope in which to read the theme values
    // localColors and localShapes.
    this.then(
        if (listItem.selected) {
            // Only selected items get a border; a selected item whose payment type is disabled
            // keeps its border, dimmed to 30 percent alpha, so the selection stays visible.
            val alpha = if (enabled) 1f else 0.3f
            Modifier.border(
                width = 2.dp,
                color = localColors.borderSecondary.copy(alpha = alpha),
                shape = localShapes.small
            )
        } else {
            Modifier
        }
    )
}

/**
 * A null onClick leaves the row without the clickable modifier, so it gets no ripple and no click
 * semantics at all.
 */
private fun Modifier.clickableListItem(
    listItem: ListItem,
    onClick: ((ListItem) -> Unit)?
) = this.then(
    if (onClick != null) {
        Modifier.clickable {
            onClick(listItem)
        }
    } else {
        Modifier
    }
)

/**
 * Preview data covering each row state: a selected Vipps item, a valid card, two expired cards
 * (one being deleted) and a card still being added.
 */
private fun getPreviewListItems() = listOf(
    ListItem(
        itemId = "Vipps",
        selected = true,
        itemType = "Vipps",
        pmIsVipps = true,
        cardIconResId = R.drawable.fti_vipps_mark
    ),
    ListItem(
        itemId = "addNewCard-1",
        pmIsCreditCard = true,
        itemType = "Visa",
        itemTitle = "**** 4566",
        itemDesc = "Utløper 04/2026",
        cardIconResId = R.drawable.fti_visa_mark
    ),
    ListItem(
        itemId = "addNewCard-2",
        pmIsCreditCard = true,
        itemType = "Visa",
        itemTitle = "**** 4564",
        itemDesc = "Utløpt 04/2024",
        cardIconResId = R.drawable.fti_mastercard_mark,
        cardExpired = true
    ),
    ListItem(
        itemId = "addNewCard-3",
        pmIsCreditCard = true,
        itemType = "Visa",
        itemTitle = "**** 4567",
        itemDesc = "Utløpt 04/2027",
        cardIconResId = R.drawable.fti_american_express,
        cardExpired = true,
        deleteInProgress = true
    ),
    ListItem(
        itemId = "addNewCard-4",
        pmIsCreditCard = true,
        itemType = "Mastercard",
        itemTitle = "**** 3628",
        itemDesc = "Description 3",
        cardIconResId = R.drawable.card_icon_unknown,
        addInProgress = true
    )
)

/**
 * Declared on LazyItemScope so that animateItem is available; the row then animates when its keyed
 * position in the list changes. Any content lambda runs in a RowScope, so its children can use
 * weight.
 */
@Composable
fun LazyItemScope.ListItemBackgroundView(
    listItem: ListItem,
    onListItemClicked: ((ListItem) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // Modifier order matters here. The border wraps the background, so it is drawn on top of it.
    // Clickable comes before padding, so the padded area is also tappable. Padding comes last, so
    // it only insets the content.
    Row(
        modifier = Modifier
            .then(modifier)
            .animateItem()
            .fillMaxWidth()
            .borderModifier(listItem, enabled)
            .clickableListItem(listItem, onListItemClicked)
            .background(localColors.backgroundElevated, localShapes.small)
            .padding(
                horizontal = localDimensions.large,
                vertical = localDimensions.medium
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Passing this hands the Row's RowScope to the caller's content.
        content.invoke(this)
    }
}

@Composable
fun LazyItemScope.ListItemViewManage(
    item: ListItem,
    onAccessoryClicked: (ListItem) -> Unit
) {
    val pmIsVipps = item.pmIsVipps
    val pmIsCreditCard = item.pmIsCreditCard

    // Non-card items with a type show the type as the title; cards always show itemTitle. For the
    // preview data, the Vipps item gets "Vipps" and the first Visa card gets "**** 4566".
    val title: UiText = if (
        item.itemType.isNotEmpty() &&
        !pmIsCreditCard
    ) UiText.UiString(item.itemType) else UiText.UiString(item.itemTitle)

    // There is no subtitle when itemDesc is empty. While a delete is in progress the text is plain
    // and uncoloured. Otherwise it is annotated, using labelCritical for expired cards and
    // labelPrimary for all others.
    val subTitle: UiText? = if (
        item.itemDesc.isNotEmpty()
    ) if (!item.deleteInProgress) {
        val expDateColor = if (item.cardExpired) localColors.labelCritical else localColors.labelPrimary
        UiText.UiAnnotatedString(AnnotatedString(item.itemDesc, SpanStyle(color = expDateColor)))
    } else {
        UiText.UiString(item.itemDesc)
    } else {
        null
    }

    // Only an installed Vipps item shows status text. An uninstalled one gets the install
    // accessory below instead.
    val text: UiText? = if (pmIsVipps && item.vippsInstalled) {
        UiText.UiStringResource(R.string.generic_installed)
    } else {
        null
    }

    // Cards offer delete unless a delete is already running, and uninstalled Vipps items offer
    // install. Every other combination, including a card mid-delete, has no accessory.
    val cardButtonLabel: UiText? = if (pmIsCreditCard && !item.deleteInProgress) {
        UiText.UiStringResource(R.string.generic_delete)
    } else if (pmIsVipps && !item.vippsInstalled) {
        UiText.UiStringResource(R.string.generic_install)
    } else {
        null
    }

    val fontScale = LocalDensity.current.fontScale

    // Card height grows with the font scale, plus the vertical padding
    val mediumSize = 54.dp
    // Worked example: at fontScale 2 this gives 54.dp * 2 = 108.dp plus twice
    // localDimensions.large. At fontScale 1 it gives 54.dp plus the same padding. The result is
    // passed as iconSize.
    val cardHeight = mediumSize * fontScale + localDimensions.large * 2

    // The row is disabled while its delete is running. isSelected is driven by addInProgress, so a
    // card still being added looks highlighted.
    CardButton(
        titleText = title,
        modifier = Modifier.animateItem(),
        isDisabled = item.deleteInProgress,
        false,
        isSelected = item.addInProgress,
        subtitleText = subTitle,
        statusText = text,
        iconResId = item.cardIconResId,
        accessoryText = cardButtonLabel,
        iconSize = cardHeight,
        onClick = remember(onAccessoryClicked, item) {
            {
                // The lambda is remembered on the callback and the item, so CardButton gets a new
                // lambda only when either of them changes.
                onAccessoryClicked(item)
            }
        }
    )
}

@Composable
fun LazyItemScope.ListItemViewSelect(
    item: ListItem,
    onListItemClicked: (ListItem) -> Unit,
    uiState: ChangeCardsModalUiState
) {
    val pmIsVipps = item.pmIsVipps
    val pmIsCreditCard = item.pmIsCreditCard

    // A row is enabled only if its own kind of payment is enabled in uiState. An item that is
    // neither Vipps nor a credit card is therefore always disabled. The disabled preview turns
    // both flags off, so every row dims.
    val isPaymentEnabled = (pmIsVipps && uiState.isVippsPaymentEnabled) ||
            (pmIsCreditCard && uiState.isCardPaymentEnabled)

    // Disabled rows are drawn at 30 percent opacity, but they still receive clicks through
    // ListItemBackgroundView.
    val alpha = if (isPaymentEnabled) 1f else 0.3f

    ListItemBackgroundView(
        listItem = item,
        onListItemClicked = onListItemClicked,
        enabled = isPaymentEnabled
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The end padding keeps the text clear of the card icon, which is drawn over the same
            // Box aligned at CenterEnd.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        end = localDimensions.xxlarge
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // While the item is being added, a shimmering circle takes the place of the radio
                // button.
                if (item.addInProgress) {
                    Box(
                        modifier = Modifier
                            .padding(end = localDimensions.large)
                            .size(24.dp)
                            .clip(CircleShape)
                            .showShimmerEffect(true)
                            .alpha(alpha)
                    )
                } else {
                    Image(
                        painter = painterResource(
                            id = if (item.selected)
                                R.drawable.radio_button_selected
                            else
                                R.drawable.radio_button
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = localDimensions.large)
                            .size(24.dp)
                            .alpha(alpha)
                    )
                }

                // The type prefix appears only for Vipps items. The trailing space separates it
                // from any title that follows.
                if (item.itemType.isNotEmpty() && item.pmIsVipps) {
                    Text(
                        modifier = Modifier
                            .showShimmerNoAlpha(item.addInProgress)
                            .alpha(alpha),
                        text = "${item.itemType} ",
                        style = localTypography.headline4,
                        color = localColors.labelPrimary,
                    )
                }

                // With fill = false, title and description take only the width they need. When
                // space runs short, what is left is shared 1:2 between them, so the description
                // keeps more room.
                if (item.itemTitle.isNotEmpty()) {
                    Text(
                        modifier = Modifier
                            .weight(weight = 1F, fill = false)
                            .showShimmerNoAlpha(item.addInProgress)
                            .alpha(alpha),
                        text = item.itemTitle,
                        style = localTypography.headline4,
                        color = localColors.labelPrimary,
                    )
                }

                // This text also appears when payment is disabled, and then shows the
                // not-available string in labelCritical. It has no alpha modifier, so it stays
                // fully opaque on a dimmed row.
                if (item.itemDesc.isNotEmpty() || !isPaymentEnabled) {
                    Text(
                        modifier = Modifier
                            .padding(start = localDimensions.small)
                            .weight(weight = 2F, fill = false)
                            .showShimmerNoAlpha(item.addInProgress),
                        text = if (isPaymentEnabled) item.itemDesc else stringResource(id = R.string.generic_not_available),
                        style = localTypography.captionSmall,
                        color = if (item.cardExpired || !isPaymentEnabled) localColors.labelCritical
                        else localColors.labelPrimary
                    )
                }
            }

            // A resource id of 0 means the item has no icon, and no image is drawn.
            if (item.cardIconResId != 0) {
                Image(
                    modifier = Modifier
                        .padding(start = localDimensions.large)
                        .size(24.dp)
                        .align(Alignment.CenterEnd)
                        .showShimmerNoAlpha(item.addInProgress)
                        .alpha(alpha),
                    painter = painterResource(id = item.cardIconResId),
                    contentDescription = null,
                )
            }
        }
    }
}

@Composable
private fun AddPaymentCardButton(
    state: ChangeCardsModalUiState,
    onAddCardClicked: () -> Unit
) {
    // The bottom sheet left-aligns the add button next to its own icon, while the full-screen view
    // centres it.
    val isModal = state.modalType == ChangeCardsModalType.BOTTOM_SHEET

    val horizontalArrangement =
        if (isModal) Arrangement.Start else Arrangement.Center

    val isCardRegistrationEnabled = state.isCardRegistrationEnabled
    // This alpha only dims the row. Clicks are blocked by the guards inside the onClick lambdas.
    val alpha = if (isCardRegistrationEnabled) 1f else 0.3f

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(alpha = alpha),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The bottom sheet draws the plus or progress icon outside the button. The full-screen
        // variant passes the plus icon into MainButton instead.
        when (state.modalType) {
            ChangeCardsModalType.BOTTOM_SHEET -> {
                Spacer(modifier = Modifier.width(localDimensions.large))
                // The progress spinner replaces the plus icon while a card add is running.
                if (state.addCardInProgress) {
                    AddPaymentProgress()
                } else {
                    AddPaymentPlus()
                }
                Spacer(modifier = Modifier.width(20.dp))
                MainButton(
                    textRes = R.string.credit_card_add_label,
                    variant = MainButtonVariant.TERTIARY,
                    buttonSize = ButtonSize.MEDIUM,
                    isLoading = state.addCardInProgress,
                    onClick = remember(
                        isCardRegistrationEnabled,
                        state,
                        onAddCardClicked
                    ) {
                        {
                            // A click is dropped when registration is disabled or an add is
                            // already in progress. state is a remember key, so the lambda always
                            // sees the current addCardInProgress.
                            if (isCardRegistrationEnabled && !state.addCardInProgress) {
                                onAddCardClicked.invoke()
                            }
                        }
                    }
                )
            }

            ChangeCardsModalType.FULL_SCREEN -> {
                MainButton(
                    iconRes = R.drawable.fai_circle_plus,
                    textRes = R.string.credit_card_add_label,
                    variant = MainButtonVariant.TERTIARY,
                    buttonSize = ButtonSize.MEDIUM,
                    isLoading = state.addCardInProgress,
                    onClick = remember(
                        isCardRegistrationEnabled,
                        state,
                        onAddCardClicked
                    ) {
                        {
                            // Same guard as in the bottom sheet branch, so a second add cannot
                            // start while one is still running.
                            if (isCardRegistrationEnabled && !state.addCardInProgress) {
                                onAddCardClicked.invoke()
                            }
                        }
                    }
                )
            }
        }
    }
}

@Composable
private fun AddPaymentPlus() {
    Image(
        modifier = Modifier.size(24.dp),
        painter = painterResource(id = R.drawable.fai_circle_plus),
        contentDescription = null,
        colorFilter = ColorFilter.tint(localColors.labelPrimary)
    )
}

@Composable
private fun AddPaymentProgress() {
    // The spinner matches the 24.dp plus icon, so the row does not shift when they swap.
    CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        color = localColors.labelPrimary,
        strokeWidth = 2.dp,
    )
}

@Composable
fun ChangeCardsModalView(
    uiState: ChangeCardsModalUiState,
    onDoneClicked: () -> Unit,
    onListItemClicked: (ListItem) -> Unit,
    onAccessoryClicked: (ListItem) -> Unit,
    onAddCardClicked: () -> Unit
) {
    AppTheme {
        // The small drag handle above the list is shown only in bottom-sheet mode.
        if (uiState.modalType == ChangeCardsModalType.BOTTOM_SHEET) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .width(40.dp)
                        .height(4.dp)
                        .background(color = Color(0x4DEBEBF5), shape = RoundedCornerShape(100.dp))
                )
            }
        }
        // Item order is fixed: one header item, then the payment rows, then one footer item with
        // the add button.
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = localDimensions.large)
        ) {
            item {
                when (uiState.modalType) {
                    ChangeCardsModalType.BOTTOM_SHEET -> {
                        // The bottom sheet header carries a title and a cancel action that reports
                        // through onDoneClicked.
                        ViewHeader(
                            modifier = Modifier.padding(
                                top = 26.dp,
                                bottom = 16.dp
                            ),
                            titleText = UiText.UiAnnotatedString(
                                stringResource(id = R.string.select_payment_method_title_label),
                                localColors.labelPrimary
                            ),
                            endText = UiText.UiAnnotatedString(
                                stringResource(id = R.string.generic_cancel),
                                localColors.labelAccent
                            ),
                            onEndIconClick = remember(onDoneClicked) {
                                {
                                    onDoneClicked.invoke()
                                }
                            }
                        )
                    }

                    ChangeCardsModalType.FULL_SCREEN -> {
                        // Full-screen mode has no header here, only top spacing.
                        Spacer(modifier = Modifier.height(localDimensions.xlarge))
                    }
                }
            }

            // The bottom sheet hides expired cards
            val listItems = when (uiState.modalType) {
                // With the preview data, the two expired cards are removed, leaving the Vipps
                // item, addNewCard-1 and addNewCard-4.
                ChangeCardsModalType.BOTTOM_SHEET -> uiState.listItems
                    .filterNot {
                        it.cardExpired
                    }

                ChangeCardsModalType.FULL_SCREEN -> uiState.listItems
            }

            // itemId is the lazy-list key, so it must be unique within listItems. The key also
            // lets animateItem track rows across changes.
            items(
                items = listItems,
                key = { it.itemId }
            ) { item ->
                when (uiState.modalType) {
                    ChangeCardsModalType.BOTTOM_SHEET -> {
                        ListItemViewSelect(item, onListItemClicked, uiState)
                    }

                    ChangeCardsModalType.FULL_SCREEN -> {
                        ListItemViewManage(item, onAccessoryClicked)
                    }
                }
                // A spacer follows every row except one that compares equal to the last element.
                // listItems is never empty inside this lambda, so last() has an element to return.
                if (item != listItems.last()) {
                    Spacer(modifier = Modifier.height(localDimensions.small))
                }
            }

            when (uiState.modalType) {
                ChangeCardsModalType.BOTTOM_SHEET -> {
                    // The footer is its own animated item, so it slides when rows above it are
                    // added or removed.
                    item {
                        Column(
                            modifier = Modifier.animateItem(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Spacer(
                                modifier = Modifier.height(
                                    localDimensions.large
                                )
                            )
                            AddPaymentCardButton(uiState, onAddCardClicked)
                            // The fixed 45.dp leaves room below the button at the bottom of the
                            // sheet.
                            Spacer(modifier = Modifier.height(45.dp))
                        }
                    }
                }

                ChangeCardsModalType.FULL_SCREEN -> {
                    item {
                        Column(
                            modifier = Modifier.animateItem(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Full screen uses larger spacing above the button, and the two
                            // spacers below add up to twice localDimensions.xxxlarge.
                            Spacer(modifier = Modifier.height(localDimensions.xxlarge))
                            AddPaymentCardButton(uiState, onAddCardClicked)
                            Spacer(
                                modifier = Modifier.height(
                                    localDimensions.xxxlarge,
                                )
                            )
                            Spacer(
                                modifier = Modifier.height(
                                    localDimensions.xxxlarge
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Each preview is declared twice, at default and at double font scale, to check that rows and card
 * heights scale.
 */
@Composable
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    fontScale = 2F
)
fun ChangeCardsModalViewSelectDisabledPreview() {
    // All three enable flags are turned off, so every row shows not-available and the add button
    // is dimmed and ignores clicks.
    ChangeCardsModalView(
        uiState = getPreviewSelectUiState(ChangeCardsModalType.BOTTOM_SHEET).copy(
            isVippsPaymentEnabled = false,
            isCardPaymentEnabled = false,
            isCardRegistrationEnabled = false
        ),
        onDoneClicked = { },
        onListItemClicked = { },
        onAccessoryClicked = { },
        onAddCardClicked = { }
    )
}

@Composable
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    fontScale = 2F
)
fun ChangeCardsModalViewSelectPreview() {
    ChangeCardsModalView(
        uiState = getPreviewSelectUiState(ChangeCardsModalType.BOTTOM_SHEET),
        onDoneClicked = { },
        onListItemClicked = { },
        onAccessoryClicked = { },
        onAddCardClicked = { }
    )
}

@Composable
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    fontScale = 2F
)
fun ChangeCardsModalViewManageDisabledPreview() {
    // Only card registration is disabled here, because manage rows do not read the payment-enabled
    // flags.
    ChangeCardsModalView(
        uiState = getPreviewSelectUiState(ChangeCardsModalType.FULL_SCREEN).copy(
            isCardRegistrationEnabled = false
        ),
        onDoneClicked = { },
        onListItemClicked = { },
        onAccessoryClicked = { },
        onAddCardClicked = { }
    )
}

@Composable
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20
)
@Preview(
    showBackground = true,
    backgroundColor = 0xFF121B20,
    fontScale = 2F
)
fun ChangeCardsModalViewManagePreview() {
    ChangeCardsModalView(
        uiState = getPreviewSelectUiState(ChangeCardsModalType.FULL_SCREEN),
        onDoneClicked = { },
        onListItemClicked = { },
        onAccessoryClicked = { },
        onAddCardClicked = { }
    )
}

/**
 * Builds preview state from getPreviewListItems with no add in progress. Every other field keeps
 * its default, which the previews then override with copy.
 */
fun getPreviewSelectUiState(modalType: ChangeCardsModalType) = ChangeCardsModalUiState(
    modalType = modalType,
    listItems = getPreviewListItems(),
    addCardInProgress = false
)
