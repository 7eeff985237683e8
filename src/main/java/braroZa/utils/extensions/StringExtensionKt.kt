package braroZa.utils.extensions

import android.content.Context
import no.jalderex.jalderex.R
import java.util.Locale

/**
 * Prepends the given character unless the string already starts with it.
 */
internal fun String.prependIfMissing(prefixChar: Char) =
    if (this.startsWith(prefixChar)) this else prefixChar + this

/**
 * Replaces the National Theatre abbreviation with its accessibility label, to make it readable
 * by screen readers.
 */
internal fun String.replaceNationTheatreAbbreviation(ctx: Context) =
    replace(
        ctx.getString(R.string.string_content_national_theatre_abbreviation),
        ctx.getString(R.string.accessiblity_station_national_theather_label)
    )

/**
 * Capitalizes the first character of the string.
 */
internal fun String.capitalize() =
    if (length > 0) StringBuilder().append(
        if (this[0].isLowerCase()) this[0].titlecase(Locale.getDefault()) else this[0].toString()
    ).append(substring(1)).toString() else this
