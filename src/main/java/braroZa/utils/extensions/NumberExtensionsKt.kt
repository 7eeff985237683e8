package braroZa.utils.extensions

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

private fun groupedFormat(pattern: String): DecimalFormat {
    val symbols = DecimalFormatSymbols.getInstance(Locale.getDefault())
    symbols.groupingSeparator = ' '
    return DecimalFormat(pattern, symbols)
}

/** The number with a space between thousands, e.g. 12345 gives "12 345". */
fun Int.withThousandsSeparator(): String = groupedFormat("#,##0").format(this)

/** The number with a space between thousands and one decimal, e.g. 1234.56 gives "1 234,6". */
fun Double.thousandSepOneDecimal(): String = groupedFormat("#,##0.0").format(this)
