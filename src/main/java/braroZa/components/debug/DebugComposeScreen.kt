/*
 * Enumerates the debug screens for Compose components, each paired with a fixed title string.
 */
package braroZa.components.debug

enum class DebugComposeScreen(val title: String) {
    Start("Compose Components"),
    MainButton("Main buttons"),
    FocusButton("Focus buttons"),
    CardButton("Card buttons"),
    SelectionButton("Selection buttons"),
    StationPickerRow("Station picker row"),
    TextBoxList("Text Box List"),
    Vibrations("Vibrations")
}
