/*
 * String values accepted by the custom font views' font attribute; each is compared exactly, case
 * included, with the XML value.
 */
package braroZa.components.views

interface CustomFontIdentifiers {
    companion object {
        const val boldIdentifier = "bold"
        const val italicIdentifier = "italic"
        const val regularIdentifier = "regular"
        const val semiBoldIdentifier = "semiBold"
        const val ultraLightIdentifier = "ultraLight"
        const val lightIdentifier = "light"
        const val condensedIdentifier = "condensed"
    }
}
