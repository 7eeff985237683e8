/*
 * Renders a selector-style input: an optional title, a bordered row holding a read-only
 * single-line text field and a trailing icon, and an optional error line. Choosing a value happens
 * through the row's click callback, and the text field only displays fieldValue, with a
 * placeholder when it is empty. On each focus event a coroutine is launched; when the field is
 * focused it waits briefly, then asks the shared BringIntoViewRequester to scroll the border into
 * view. Three preview functions show it with a filled value, at two font scales, and empty with a
 * placeholder.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.customSemantics
import no.jalderex.jalderex.uilib.compose.theme.localColors
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import no.jalderex.jalderex.uilib.compose.theme.localTypography

/**
 * Caller owns the value: the new text comes back only through onValueChanged and the selection
 * action only through onClick. isRequired is forwarded to the title and has no effect when title
 * is null.
 */
@Composable
fun InputFieldSelector(
    fieldValue: String,
    title: String? = null,
    error: String? = null,
    placeholder: String? = null,
    isError: Boolean = false,
    isRequired: Boolean = true,
    semanticsLabel: String? = "",
    semanticsHint: String? = "",
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    onClick: () -> Unit,
    onValueChanged: (String) -> Unit,
) {
    // Read here because composition locals can only be read in composable scope; onNext later uses
    // it to move focus to the next field below.
    val focusManager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the same requester survives recomposition; the border receives it and the
    // focus handler later triggers it.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val textStyle = localTypography.headline4.copy(color = localColors.labelPrimary)
    // Example: fieldValue "" with placeholder "Velg fødselsdato" gives true, while "21. juli 1973"
    // gives false. This flag drives both the placeholder text and the icon tint.
    val isPlaceholderVisible = fieldValue.isEmpty() && placeholder != null
    // Only isError picks the critical border; a non-null error string alone does not.
    val borderColor = if (isError) localColors.borderCritical else localColors.borderElevated

    // Null label or hint becomes an empty string before reaching the custom semantics.
    Column(
        modifier = Modifier.customSemantics(fieldValue, semanticsLabel ?: "", semanticsHint ?: ""),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        title?.let { InputFieldTitle(title, Modifier, isRequired) }
        InputFieldBorder(borderColor, bringIntoViewRequester) {
            // The click handler sits on the whole row, so tapping the text, the icon or the
            // padding all call onClick.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = localDimensions.large)
                    .clickable { onClick() },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BasicTextField(
                    value = fieldValue,
                    onValueChange = onValueChanged,
                    modifier = Modifier.onFocusEvent { focusState ->
                        coroutineScope.launch {
                            // A coroutine is launched for every focus change, but only gaining
                            // focus leads to a scroll.
                            if (focusState.isFocused) {
                                // Give the layout time to settle before scrolling the field into view
                                delay(200L)
                                bringIntoViewRequester.bringIntoView()
                            }
                        }
                    },
                    // The value is chosen through the row's click handler, not by typing
                    enabled = false,
                    textStyle = textStyle,
                    keyboardOptions = KeyboardOptions(
                        capitalization = capitalization,
                        keyboardType = keyboardType,
                        imeAction = imeAction,
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Down) },
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(localColors.labelSecondary),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // Drawn in the same Box before innerTextField, so the placeholder sits
                            // at the start edge beneath the empty inner field.
                            if (isPlaceholderVisible) {
                                Text(
                                    placeholder,
                                    textAlign = TextAlign.Start,
                                    style = textStyle.copy(color = localColors.labelDisabled),
                                )
                            }
                            innerTextField()
                        }
                    },
                )
                // Decorative only, so it carries no content description; the tint is the disabled
                // colour while the placeholder shows and white otherwise.
                Icon(
                    painter = painterResource(R.drawable.scroll),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (isPlaceholderVisible) localColors.labelDisabled else Color.White,
                )
            }
        }

        // Shown whenever error is non-null, whatever isError says.
        error?.let { InputFieldError(error) }
    }
}

@Preview
@Composable
fun InputFieldSelectorPreview() {
    // Filled value with a title, so neither the placeholder nor the disabled icon tint appears.
    InputFieldSelector(
        fieldValue = "21. juli 1973",
        title = "Selector title",
        onClick = {},
        onValueChanged = {},
    )
}

@Preview(name = "regular font", group = "Font scaling", fontScale = 1f)
@Preview(name = "fontScale 2.0", group = "Font scaling", fontScale = 2f, widthDp = 300)
@Composable
fun InputFieldSelectorPreviewFontScale() {
    // The same content rendered at font scale 1 and at 2 on a 300 dp width, to check how the row
    // copes with larger text.
    InputFieldSelector(
        fieldValue = "21. juli 1973",
        title = "Selector title",
        onClick = {},
        onValueChanged = {},
    )
}

@Preview
@Composable
fun InputFieldSelectorExamplePreview() {
    // Empty value with a placeholder, so the placeholder text and the disabled icon tint are
    // shown.
    InputFieldSelector(
        fieldValue = "",
        title = "Selector title",
        placeholder = "Velg f\u00f8dselsdato",
        onClick = {},
        onValueChanged = {},
    )
}
