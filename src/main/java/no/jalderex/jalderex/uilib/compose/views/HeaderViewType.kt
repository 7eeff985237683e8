/*
 * Three plain constants: TITLE, TITLE_AND_BELL and NOTIFICATION, with no data.
 */
package no.jalderex.jalderex.uilib.compose.views

enum class HeaderViewType {
    TITLE,
    TITLE_AND_BELL,
    NOTIFICATION;
}
