/*
 * Holds user-visible text as a plain string, a string resource with format arguments, or styled
 * text. It resolves that text to a String or AnnotatedString, either inside composition or through
 * a Context. Because the hierarchy is sealed, every when over it stays exhaustive.
 */
package no.jalderex.jalderex.uilib.compose

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.graphics.Color

sealed class UiText {
    data class UiString(val value: String) : UiText()
    /**
     * This is not a data class, so two instances with the same resId and args do not compare
     * equal.
     */
    class UiStringResource(
        @StringRes val resId: Int,
        vararg val args: Any
    ) : UiText() {
        /**
         * Resolves argsResId right away through the context and passes the result to resId as its
         * only format argument.
         */
        constructor(
            context: Context,
            @StringRes resId: Int,
            @StringRes argsResId: Int
        ) : this(resId, context.getString(argsResId))
    }

    data class UiAnnotatedString(val value: AnnotatedString) : UiText() {
        /**
         * Applies one color, with optional strike-through, across the whole value.
         */
        constructor(value: String, color: Color, lineThrough: Boolean = false): this(
            buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = color,
                        textDecoration = if (lineThrough) TextDecoration.LineThrough else TextDecoration.None
                    )
                ) {
                    append(value)
                }
            }
        )
    }

    @Composable
    fun asString() = when (this) {
        is UiString -> value
        is UiAnnotatedString -> value.text
        is UiStringResource -> stringResource(resId, *args)
    }

    /**
     * A non-composable counterpart of asString for code running outside composition. Styled text
     * loses its spans here as well.
     */
    fun asString(context: Context) = when (this) {
        is UiString -> value
        is UiAnnotatedString -> value.text
        is UiStringResource -> context.getString(resId, *args)
    }

    @Composable
    fun asAnnotatedString(ignoreStyles: Boolean = false): AnnotatedString = when(this) {
        is UiString -> AnnotatedString(value)
        is UiAnnotatedString -> if (ignoreStyles) {
                AnnotatedString(value.text)
            } else {
                value
            }
        is UiStringResource -> AnnotatedString(stringResource(resId, *args))
    }
}
