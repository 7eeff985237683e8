/*
 * Renders a selector-style input: an optional title, a bordered row holding a read-only text field
 * and a trailing icon, and an optional error line below. The text field is disabled, so typing
 * does not change the value; taps anywhere on the row go to onClick, and the caller passes the new
 * fieldValue back in. One remembered BringIntoViewRequester is shared by the border and the
 * field's focus handler, which runs bringIntoViewWhenFocused on the composition's coroutine scope.
 * Three previews show the empty-with-placeholder, filled and font-scaled states.
 */
package braroZa.components.compose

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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import braroZa.utils.extensions.customSemantics
import no.jalderex.jalderex.R
import no.jalderex.jalderex.uilib.compose.components.InputFieldBorder
import no.jalderex.jalderex.uilib.compose.components.InputFieldError
import no.jalderex.jalderex.uilib.compose.theme.localDimensions
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.delay

@Composable
fun InputFieldSelector(
    fieldValue: String,
    title: String? = null,
    errorMessage: String? = null,
    placeholder: String? = null,
    isError: Boolean = false,
    isEnabled: Boolean = true,
    label: String = "",
    hint: String = "",
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    onClick: () -> Unit,
    onValueChanged: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // This scope belongs to the composition, so focus coroutines launched from it are cancelled
    // when the selector leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    // remember keeps one requester across recompositions, so the instance given to
    // InputFieldBorder is the same one the focus handler asks to scroll.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val textStyle = localTypography.headline4.copy(color = localColors.labelPrimary)
    // The border colour depends only on isError; errorMessage does not affect it.
    val borderColor = if (isError) localColors.borderCritical else localColors.borderElevated
    // The placeholder state needs both an empty value and a placeholder. For example, fieldValue
    // "" with placeholder null gives false, so an empty field is drawn with no hint and a white
    // icon.
    val showPlaceHolder = fieldValue.isEmpty() && placeholder != null

    Column(
        modifier = Modifier.customSemantics(
            value = fieldValue,
            descriptionEmpty = label,
            descriptionValue = hint
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is drawn only when one is given, and it reflects isEnabled even though the
        // inner field is always disabled.
        title?.let { InputFieldTitle(text = it, isEnabled = isEnabled) }

        InputFieldBorder(
            color = borderColor,
            requester = bringIntoViewRequester
        ) {
            // The click handler sits on the whole padded row, so taps on the text or on the icon
            // both reach onClick.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = localDimensions.large)
                    .clickable { onClick() },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With enabled set to false the field shows fieldValue but takes no keyboard
                // input. The keyboard options and actions below only set what the IME would be
                // configured with.
                BasicTextField(
                    modifier = Modifier.onFocusEvent { focusState ->
                        coroutineScope.launch {
                            // Every focus event starts its own coroutine. Events that are not a
                            // gain of focus return at once inside the helper.
                            bringIntoViewWhenFocused(
                                focusState = focusState,
                                bringIntoViewRequester = bringIntoViewRequester
                            )
                        }
                    },
                    value = fieldValue,
                    onValueChange = onValueChanged,
                    enabled = false,
                    textStyle = textStyle,
                    keyboardOptions = KeyboardOptions(
                        capitalization = capitalization,
                        keyboardType = keyboardType,
                        imeAction = imeAction
                    ),
                    keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                    singleLine = true,
                    cursorBrush = SolidColor(localColors.labelSecondary),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The placeholder is drawn before innerTextField in the same
                            // CenterStart box, so both share one start-aligned layer.
                            if (showPlaceHolder) {
                                Text(
                                    text = placeholder.orEmpty(),
                                    style = textStyle.copy(color = localColors.labelDisabled),
                                    textAlign = TextAlign.Start
                                )
                            }
                            // innerTextField must be called inside the decoration box, or
                            // BasicTextField shows no text.
                            innerTextField()
                        }
                    }
                )

                // The icon is tinted with the placeholder's disabled colour while the field is
                // empty, and white once a value is present.
                Icon(
                    painter = painterResource(id = R.drawable.scroll),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (showPlaceHolder) localColors.labelDisabled else Color.White
                )
            }
        }

        // The error line appears whenever errorMessage is non-null, independent of isError.
        errorMessage?.let { InputFieldError(it) }
    }
}

@Preview
@Composable
fun InputFieldSelectorExamplePreview() {
    // An empty value with a placeholder, which shows the disabled placeholder text and the dimmed
    // icon.
    InputFieldSelector(
        fieldValue = "",
        title = "Selector title",
        placeholder = "Velg fødselsdato",
        onClick = { },
        onValueChanged = {})
}

@Preview
@Composable
fun InputFieldSelectorPreview() {
    // A filled value with no placeholder, which shows the primary text colour and the white icon.
    InputFieldSelector(
        fieldValue = "21. juli 1973",
        title = "Selector title",
        onClick = { },
        onValueChanged = {})
}

/**
 * These two previews render at font scale 1.0 and at 2.0 with width limited to 300dp, to check how
 * the row copes with large text.
 */
@Preview(name = "regular font", group = "Font scaling", fontScale = 1.0f)
@Preview(name = "fontScale 2.0", group = "Font scaling", widthDp = 300, fontScale = 2.0f)
@Composable
fun InputFieldSelectorPreviewFontScale() {
    InputFieldSelector(
        fieldValue = "21. juli 1973",
        title = "Selector title",
        onClick = { },
        onValueChanged = {})
}

/**
 * Once the field reports focus, waits briefly (for the keyboard) and scrolls it into view.
 */
suspend fun bringIntoViewWhenFocused(focusState: FocusState, bringIntoViewRequester: BringIntoViewRequester) {
    // Only a gain of focus triggers scrolling. Blur events fall through without delay.
    if (focusState.isFocused) {
        delay(200)
        // bringIntoView suspends until the scroll request completes, so the launched coroutine
        // lives at least this long.
        bringIntoViewRequester.bringIntoView()
    }
}
