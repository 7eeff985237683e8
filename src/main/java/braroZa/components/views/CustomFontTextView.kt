/*
 * Text view that applies a typeface chosen by a font name in XML attributes and can turn on
 * uniform text auto-sizing. The constructors that receive attributes call applyCustomFont, which
 * maps the CustomFont styleable value onto FontUtils typefaces through the CustomFontIdentifiers
 * strings; enableAutoSizeText is independent of that font logic.
 */
package braroZa.components.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import braroZa.utils.FontUtils
import no.jalderex.jalderex.R
import braroZa.components.views.CustomFontIdentifiers.Companion.boldIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.condensedIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.italicIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.lightIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.regularIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.semiBoldIdentifier
import braroZa.components.views.CustomFontIdentifiers.Companion.ultraLightIdentifier

class CustomFontTextView : AppCompatTextView, CustomFontIdentifiers {

    /**
     * Built without attributes, so the typeface is never set here.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomFont(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?,
                defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        applyCustomFont(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun applyCustomFont(attrs: AttributeSet?) {
        // Returns before reading any attribute in the layout editor preview.
        if (isInEditMode) {
            return
        }
        val attributeArray =
            context.obtainStyledAttributes(attrs, R.styleable.CustomFont, 0, 0)

        // Index 0 is the first attribute of the CustomFont styleable; it is read once and used
        // only when that index appears among the set attributes.
        val fontName = attributeArray.getString(0)
        for (i in 0 until attributeArray.indexCount) {
            val index = attributeArray.getIndex(i)
            when (index) {
                0 -> {
                    // Matching is exact; e.g. "ultraLight" gives figtreeThin, while "Bold" or a
                    // null value matches nothing and the typeface stays as it was.
                    when (fontName) {
                        ultraLightIdentifier -> this.typeface =
                            FontUtils.figtreeThin
                        lightIdentifier -> this.typeface =
                            FontUtils.figtreeLight
                        semiBoldIdentifier -> this.typeface =
                            FontUtils.figtreeMedium
                        regularIdentifier -> this.typeface =
                            FontUtils.figtreeRegular
                        condensedIdentifier -> this.typeface =
                            FontUtils.figtreeCondensed
                        boldIdentifier -> this.typeface =
                            FontUtils.figtreeBold
                        italicIdentifier -> this.typeface =
                            FontUtils.figtreeItalic
                    }
                }
                else -> {
                    // Any other CustomFont attribute that is set selects figtreeLight.
                    this.typeface =
                        FontUtils.figtreeLight
                }
            }
        }

        attributeArray.recycle()
    }

    /**
     * Sizes are in sp with a 1 sp step; e.g. minSize 12 and maxSize 16 lets the text take 12, 13,
     * 14, 15 or 16 sp, whichever fits the view.
     */
    fun enableAutoSizeText(minSize: Int, maxSize: Int) {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            minSize,
            maxSize,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
    }
}
