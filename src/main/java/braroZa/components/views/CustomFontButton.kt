/*
 * Button that takes its typeface from a font name set in XML layout attributes. The two
 * constructors that receive attributes call applyCustomFont, which reads the CustomFont styleable,
 * maps the name onto a FontUtils typeface by the CustomFontIdentifiers strings, and recycles the
 * attribute array.
 */
package braroZa.components.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import braroZa.utils.FontUtils
import no.jalderex.jalderex.R
import braroZa.components.views.CustomFontIdentifiers.Companion.boldIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.condensedIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.italicIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.lightIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.regularIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.semiBoldIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.ultraLightIdentifier

class CustomFontButton : AppCompatButton, CustomFontIdentifiers {

    /**
     * Built without attributes, so no custom font is applied and the default typeface stays.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomFont(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyCustomFont(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    fun applyCustomFont(attrs: AttributeSet?) {
        // In the layout editor preview this returns before any attribute is read, so no typeface
        // is set there.
        if (isInEditMode) {
            return
        }

        val attributeArray =
            context.obtainStyledAttributes(attrs, R.styleable.CustomFont, 0, 0)

        // The name is read once up front; the loop below only decides, for each attribute that was
        // set, what to apply.
        val fontName = attributeArray.getString(0)
        for (i in 0 until attributeArray.indexCount) {
            val index = attributeArray.getIndex(i)
            when (index) {
                0 -> {
                    // A name matching no identifier, or null, leaves the typeface unchanged; e.g.
                    // "semiBold" selects figtreeMedium.
                    when (fontName) {
                        ultraLightIdentifier -> typeface =
                            FontUtils.figtreeThin
                        lightIdentifier -> typeface =
                            FontUtils.figtreeLight
                        semiBoldIdentifier -> typeface =
                            FontUtils.figtreeMedium
                        regularIdentifier -> typeface =
                            FontUtils.figtreeRegular
                        condensedIdentifier -> typeface =
                            FontUtils.figtreeCondensed
                        boldIdentifier -> typeface =
                            FontUtils.figtreeBold
                        italicIdentifier -> typeface =
                            FontUtils.figtreeItalic
                    }
                }
                else -> {
                    // Any other set attribute of the styleable switches to the light typeface.
                    typeface =
                        FontUtils.figtreeLight
                }
            }
        }

        // Recycling returns the array to the system; it must not be read after this.
        attributeArray.recycle()
    }
}
