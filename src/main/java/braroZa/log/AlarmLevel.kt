/*
 * Declares a two-constant enum with no fields or methods.
 */
package braroZa.log

enum class AlarmLevel {
    E,
    W;
}
