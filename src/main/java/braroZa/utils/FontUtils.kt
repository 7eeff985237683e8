package braroZa.utils

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import braroZa.App
import no.jalderex.jalderex.uilib.R

/**
 * The Figtree typefaces of the custom font views, loaded once from the font resources. The
 * thin and condensed styles have no font file of their own and use the nearest weight.
 */
object FontUtils {
    private fun font(id: Int): Typeface? = ResourcesCompat.getFont(App.context, id)

    val figtreeThin: Typeface? by lazy { font(R.font.figtree_light) }
    val figtreeLight: Typeface? by lazy { font(R.font.figtree_light) }
    val figtreeRegular: Typeface? by lazy { font(R.font.figtree_regular) }
    val figtreeMedium: Typeface? by lazy { font(R.font.figtree_medium) }
    val figtreeCondensed: Typeface? by lazy { font(R.font.figtree_semi_bold) }
    val figtreeBold: Typeface? by lazy { font(R.font.figtree_bold) }
    val figtreeItalic: Typeface? by lazy { font(R.font.figtree_regular_italic) }

    @JvmName("figtreeRegularOf") fun getFigtreeRegular() = figtreeRegular
}
