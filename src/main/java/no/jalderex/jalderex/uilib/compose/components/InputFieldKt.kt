/*
 * Renders a themed text input with an optional title above it, an optional error below it and a
 * border whose colour turns critical when an error is set. InputField works out the style, border
 * colour and accessibility description, then passes the focus manager, coroutine scope and
 * BringIntoViewRequester down to InputFieldBorderContent. There a BasicTextField moves focus down
 * on the Next action and, once focused, scrolls itself into view. The value is never held here:
 * each edit goes to onValueChanged, and the caller must feed the new text back through fieldValue.
 */
package no.jalderex.jalderex.uilib.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.customSemantics
import no.jalderex.jalderex.uilib.compose.theme.LocalColors
import no.jalderex.jalderex.uilib.compose.theme.LocalDimensions
import no.jalderex.jalderex.uilib.compose.theme.LocalTypography
import no.jalderex.jalderex.uilib.compose.theme.*

@Composable
fun InputField(
    fieldValue: String,
    title: String? = null,
    error: String? = null,
    placeholder: String? = null,
    enabled: Boolean = true,
    emptyLabel: String = "",
    valueLabel: String = "",
    keyboardCapitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    onValueChanged: (String) -> Unit
) {
    // The focus manager, scope and requester are created once here and handed to both the border
    // and its content, so the same requester the text field calls is the one the border is given.
    val manager = LocalFocusManager.current
    val coroutineScope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // This one style is used for the typed text and also, recoloured to the disabled label colour,
    // for the placeholder, so both share font and size.
    val style = LocalTypography.headline4.copy(
        color = LocalColors.labelPrimary
    )
    val borderColor =
        if (error != null) LocalColors.borderCritical
        else LocalColors.borderElevated

    val inputFieldEditHint = stringResource(id = R.string.accessibility_editbox_hint_android)

    // The first matching branch wins, so an error hides both labels. With error = "Invalid", the
    // description is "Invalid. " plus the hint. With an empty value and emptyLabel = "Name", it is
    // "Name " plus the hint. If neither label applies and there is no error, it is an empty
    // string.
    val contentDescription = when {
        error != null -> {
            "$error. $inputFieldEditHint"
        }

        fieldValue.isEmpty() && emptyLabel.isNotEmpty() -> {
            "$emptyLabel $inputFieldEditHint"
        }

        fieldValue.isNotEmpty() && valueLabel.isNotEmpty() -> {
            "$valueLabel $fieldValue. $inputFieldEditHint"
        }

        else -> ""
    }

    Column(
        modifier = Modifier.customSemantics(contentDescription)
    ) {
        title?.let {
            InputFieldTitle(text = title, isEnabled = enabled)
        }

        // The trailing lambda is where InputFieldBorderContent is called, which needs a BoxScope
        // receiver.
        InputFieldBorder(borderColor, bringIntoViewRequester) {
            InputFieldBorderContent(
                keyboardCapitalization,
                keyboardType,
                imeAction,
                manager,
                coroutineScope,
                bringIntoViewRequester,
                fieldValue,
                onValueChanged,
                enabled,
                style,
                placeholder
            )
        }

        error?.let {
            InputFieldError(text = error)
        }
    }
}

/**
 * Declared on BoxScope so it can only be called from inside a Box-scoped content lambda, such as
 * the one InputField passes to InputFieldBorder.
 */
@Composable
fun BoxScope.InputFieldBorderContent(
    keyboardCapitalization: KeyboardCapitalization,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    manager: FocusManager,
    coroutineScope: CoroutineScope,
    bringIntoViewRequester: BringIntoViewRequester,
    fieldValue: String,
    onValueChanged: (String) -> Unit,
    enabled: Boolean,
    style: TextStyle,
    placeholder: String?
) {

    val cursorChar = SolidColor(LocalColors.labelPrimary)

    val keyboardOptions = KeyboardOptions(
        capitalization = keyboardCapitalization,
        keyboardType = keyboardType,
        imeAction = imeAction
    )
    // Only onNext is handled, so any other imeAction passed in, such as Done, triggers nothing
    // from this field.
    val keyboardActions = KeyboardActions(onNext = {
        manager.moveFocus(FocusDirection.Down)
    })
    val textFieldBaseModifier = Modifier
        .fillMaxWidth()
        .padding(
            horizontal = LocalDimensions.large,
            vertical = LocalDimensions.small
        )

    // The text is controlled: it only changes when the caller updates fieldValue after
    // onValueChange. singleLine = false lets the text wrap onto more lines.
    BasicTextField(
        value = fieldValue,
        onValueChange = onValueChanged,
        modifier = textFieldBaseModifier.onFocusEvent { focusState ->
            coroutineScope.launch {
                // when focused, wait briefly and then scroll the field into view
                if (focusState.isFocused) {
                    // A coroutine is launched on every focus event, but only focused events
                    // scroll. The 200 ms pause runs before bringIntoView is requested.
                    delay(200)
                    bringIntoViewRequester.bringIntoView()
                }
            }
        },
        enabled = enabled,
        readOnly = false,
        textStyle = style,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = false,
        cursorBrush = cursorChar,
        decorationBox = { innerTextField ->
            InputFieldContainer(fieldValue, placeholder, style, innerTextField)
        }
    )
}

/**
 * Decoration for the text field: a full-size box that aligns its content to the start edge and
 * vertically centres it.
 */
@Composable
private fun InputFieldContainer(
    fieldValue: String,
    placeholder: String?,
    style: TextStyle,
    innerTextField: @Composable () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.CenterStart
    ) {
        // The placeholder only appears while the value is empty and a placeholder was given, so an
        // empty field with a null placeholder shows nothing behind the cursor.
        if (fieldValue.isEmpty() && placeholder != null) {
            Text(
                text = placeholder,
                style = style.copy(color = LocalColors.labelDisabled),
                textAlign = TextAlign.Start
            )
        }
        // Drawn after the placeholder, so the editable text sits on top of it within the same box.
        innerTextField()
    }
}

/**
 * The previews below render InputField with fixed values and a no-op onValueChanged, so typing in
 * them never changes the shown text.
 */
@Composable
@Preview
fun InputFieldPreview() {
    InputField(fieldValue = "This is an InputField", onValueChanged = {})
}

@Composable
@Preview
fun InputFieldTitlePreview() {
    InputField(
        fieldValue = "This is an InputField",
        title = "InputField title",
        onValueChanged = {}
    )
}

@Composable
@Preview
fun InputFieldTitleErrorPreview() {
    InputField(
        fieldValue = "This is an InputField",
        title = "InputField title",
        error = "Oppgi din gyldige e-postadresse",
        onValueChanged = {}
    )
}

/**
 * An empty, disabled field, which shows the placeholder and the title in their disabled state.
 */
@Composable
@Preview
fun InputFieldExamplePreview() {
    InputField(
        fieldValue = "",
        title = "Fornavn",
        placeholder = "Skriv inn fornavn",
        enabled = false,
        onValueChanged = {}
    )
}


@Composable
@Preview
fun InputFieldTitleDisabledEditPreview() {
    InputField(
        fieldValue = "field value",
        title = "InputField with no input only icon",
        enabled = false,
        onValueChanged = {}
    )
}
