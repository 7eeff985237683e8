/*
 * Enumerates three sort modes, alphabetical, inbound and outbound, that carry no extra data.
 */
package braroZa.components.views

enum class StationPickerSortMode {
    ALPHABETICAL, INBOUND, OUTBOUND;
}
