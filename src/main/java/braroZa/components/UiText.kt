/*
 * Models display text that may be a plain string, a styled AnnotatedString or a string resource
 * with format arguments, resolved only once a Context or composition is available. Callers build
 * one of the three subclasses and later call asString, either inside a composable or with a
 * Context, or call asAnnotatedString to keep styling. Each resolver uses an exhaustive when over
 * the sealed subclasses, so adding a subclass forces every resolver to handle it.
 */
package braroZa.components

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

sealed class UiText {
    data class UiString(val value: String) : UiText()
    data class UiAnnotatedString(val value: AnnotatedString) : UiText() {
        /**
         * Wraps the whole string in one span of the given color.
         */
        constructor(value: String, color: Color) : this(
            buildAnnotatedString {
                withStyle(SpanStyle(color = color)) {
                    append(value)
                }
            }
        )
    }

    class UiStringResource(
        @StringRes val resId: Int,
        vararg val args: Any,
    ) : UiText() {
        /**
         * Resolves argsResId at once and passes that text as the sole format argument for resId.
         */
        constructor(context: Context, @StringRes resId: Int, @StringRes argsResId: Int) : this(
            resId,
            context.getString(argsResId)
        )
    }

    @Composable
    fun asString(): String {
        // Resource strings are formatted through stringResource inside composition, and annotated
        // text loses its spans.
        return when (this) {
            is UiString -> this.value
            is UiAnnotatedString -> this.value.text
            is UiStringResource -> stringResource(id = this.resId, formatArgs = this.args)
        }
    }

    fun asString(context: Context) : String {
        return when (this) {
            is UiString -> this.value
            is UiAnnotatedString -> this.value.text
            is UiStringResource -> context.getString(this.resId, *this.args)
        }
    }

    @Composable
    fun asAnnotatedString(stripStyling: Boolean = false): AnnotatedString {
        return when (this) {
            is UiString -> AnnotatedString(this.value)
            is UiAnnotatedString -> if (stripStyling) AnnotatedString(this.value.text) else this.value
            is UiStringResource -> AnnotatedString(stringResource(id = this.resId, formatArgs = this.args))
        }
    }
}
