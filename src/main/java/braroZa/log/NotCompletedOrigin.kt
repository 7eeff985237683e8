/*
 * Pairs each of three outcome constants with a fixed text string.
 */
package braroZa.log

enum class NotCompletedOrigin(val text: String) {
    CANCELLED("Avbrutt"),
    EXPIRED("Utl\u00f6pt"),
    FAILED("Feil");
}
