/*
 * Edit text that takes its typeface from the CustomFont styled attribute when inflated from XML.
 * Both constructors that receive attrs call applyCustomFont, which reads the TypedArray, maps a
 * font name to a FontUtils typeface and then recycles the array.
 */
package braroZa.components.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import braroZa.utils.FontUtils
import no.jalderex.jalderex.R

class CustomFontEditText : AppCompatEditText, CustomFontIdentifiers {

    /**
     * Built without attrs, no custom font is applied and the inherited typeface stays.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomFont(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyCustomFont(attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun applyCustomFont(attrs: AttributeSet?) {
        // In the layout editor preview nothing is read and the default typeface is kept.
        if (isInEditMode) {
            return
        }
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomFont)
        val size = array.indexCount
        // Only attributes set in XML are visited; with none, the loop runs zero times and the
        // typeface is untouched.
        for (i in 0.until(size)) {
            val index = array.getIndex(i)
            // Index 0 of CustomFont holds the font name; an unmatched name, such as "heavy", sets
            // nothing.
            if (index == 0) {
                val font = array.getString(index)
                when (font) {
                    "ultraLight" -> typeface = FontUtils.figtreeThin
                    "light" -> typeface = FontUtils.figtreeLight
                    "regular" -> typeface = FontUtils.figtreeRegular
                    "bold" -> typeface = FontUtils.figtreeBold
                    "italic" -> typeface = FontUtils.figtreeItalic
                    "condensed" -> typeface = FontUtils.figtreeCondensed
                    "semiBold" -> typeface = FontUtils.figtreeMedium
                }
            } else {
                // Set default font
                typeface = FontUtils.figtreeLight
            }
        }
        // Returns the TypedArray for reuse, so it must not be read after this.
        array.recycle()
    }
}
