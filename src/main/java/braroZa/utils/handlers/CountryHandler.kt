/*
 * Splits phone numbers into country prefix and national part with libphonenumber, and looks up
 * country names in a bundled CSV asset. The asset is chosen by the app language preference, and
 * lookups scan it line by line until the first match.
 */
package braroZa.utils.handlers

import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import braroZa.App
import braroZa.utils.PrefUtil

object CountryHandler {

    fun formatNumber(number: String?): Pair<String, String> {
        // Numbers without a leading "+" are read as Norwegian, so "41234567" yields ("+47",
        // "41234567").
        return PhoneNumberUtil.getInstance().parse(number ?: "", "NO").run {
            Pair("+$countryCode", nationalNumber.toString())
        }
    }

    fun getCountryName(countryCode: String?): String? {
        var name: String? = null
        val isoCode = getCountryLandCodeFile()
        var reader: BufferedReader? = null
        try {
            reader =
                BufferedReader(InputStreamReader(App.context.assets.open(isoCode)))
            var mLine: String?

            while (reader.readLine().let {
                    mLine = it
                    it != null
                }) {
                // Each line is expected as name,code; a line with fewer than two columns would
                // throw IndexOutOfBoundsException here, which the IOException handler does not
                // catch.
                val countryDetail = mLine!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (countryDetail[1] == countryCode) {
                    name = countryDetail[0]
                    break
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Callers get "" rather than null when no line matches or the asset cannot be read.
        return name ?: ""
    }

    private fun getCountryLandCodeFile(): String {
        // Only "nb" selects the Norwegian file; every other language falls back to English.
        return  if (PrefUtil.getApplicationLangPref() == "nb") "landcodes_no.csv" else "landcodes_en.csv"
    }
}
