/*
 * Lets XML layouts and view-based code host the CardButton composable. The constructor reads the
 * CardButtonView styled attributes once into a CardButtonConfig kept in Compose state, and Content
 * renders from that state, so each reassignment of buttonConfig redraws the button.
 * addCustomSemantics and setOnClick reassign a changed copy, so they act on top of the XML values.
 */
package no.jalderex.jalderex.uilib.compose.components

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import no.jalderex.jalderex.uilib.R
import no.jalderex.jalderex.uilib.compose.UiText
import no.jalderex.jalderex.uilib.compose.customSemantics
import no.jalderex.jalderex.uilib.extensions.SafeClickListener

class CardButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs) {

    /**
     * Wrapping the config in mutableStateOf is what makes Content recompose when the config is
     * replaced.
     */
    private val buttonConfigState = mutableStateOf(CardButtonConfig())
    var buttonConfig: CardButtonConfig
        get() = buttonConfigState.value
        set(value) {
            buttonConfigState.value = value
        }

    init {
        // getResourceId yields 0 for any absent attribute; the copy below turns each 0 into null,
        // or into a literal UiString for the title.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardButtonView)
        val titleTextRes =
            typedArray.getResourceId(R.styleable.CardButtonView_titleText, 0)
        val isDisabledModifier =
            typedArray.getBoolean(R.styleable.CardButtonView_isDisabled, false)
        // The border flag defaults to true here, so a view built through this constructor never
        // keeps the config's null default.
        val size = typedArray.getBoolean(
            R.styleable.CardButtonView_showBorder,
            true,
        )
        val showShimmer =
            typedArray.getBoolean(R.styleable.CardButtonView_showShimmer, false)
        val supportTxtRes =
            typedArray.getResourceId(R.styleable.CardButtonView_supportText, 0)
        val leadingIconResId =
            typedArray.getResourceId(R.styleable.CardButtonView_leadingIconResId, 0)
        val accessoryIconResId =
            typedArray.getResourceId(R.styleable.CardButtonView_accessoryIconResId, 0)
        val accessoryButtonTextRes =
            typedArray.getResourceId(R.styleable.CardButtonView_accessoryButtonText, 0)
        // Every value is read before recycle, because the TypedArray must not be used afterwards.
        typedArray.recycle()
        // The copy starts from the default config, so modifier and onClick keep their defaults
        // until addCustomSemantics or setOnClick replace them.
        this.buttonConfig = buttonConfig.copy(
            titleText = if (titleTextRes != 0) {
                UiText.UiStringResource(titleTextRes)
            } else {
                UiText.UiString("")
            },
            isDisabled = isDisabledModifier,
            showBorder = size,
            showShimmer = showShimmer,
            supportText = if (supportTxtRes == 0) null else UiText.UiStringResource(
                supportTxtRes,
            ),
            leadingIconResId = if (leadingIconResId == 0) null else leadingIconResId,
            accessoryIconResId = if (accessoryIconResId == 0) null else accessoryIconResId,
            accessoryButtonText = if (accessoryButtonTextRes == 0) null else UiText.UiStringResource(
                accessoryButtonTextRes,
            ),
        )
    }

    @Composable
    override fun Content() {
        CardButton(
            titleText = buttonConfig.titleText,
            modifier = buttonConfig.modifier,
            isDisabled = buttonConfig.isDisabled,
            isAccessoryEmpty = buttonConfig.showBorder,
            isSelected = buttonConfig.showShimmer,
            subtitleText = buttonConfig.supportText,
            iconResId = buttonConfig.leadingIconResId,
            accessoryIconResId = buttonConfig.accessoryIconResId,
            accessoryText = buttonConfig.accessoryButtonText,
        ) {
            // buttonConfig is read when the click happens, so a listener set later through
            // setOnClick is the one called.
            buttonConfig.onClick.onClick(this)
        }
    }

    /**
     * Each call chains another customSemantics modifier with then, so repeated calls keep every
     * earlier one; the label is the given text, a space, then the hint string.
     */
    fun addCustomSemantics(context: Context, semantics: String) {
        val accessibilityHint = context.getString(R.string.accessibility_button_hint_android)
        buttonConfig = buttonConfig.copy(
            modifier = buttonConfig.modifier.then(
                Modifier.customSemantics("$semantics $accessibilityHint"),
            ),
        )
    }

    /**
     * Replacing the whole config triggers recomposition, which wires the new listener into
     * CardButton.
     */
    fun setOnClick(onClick: SafeClickListener) {
        buttonConfig = buttonConfig.copy(onClick = onClick)
    }
}
