package braroZa.components.compose

/**
 * Available button sizes, listed from largest to smallest.
 */
enum class ButtonSize {
    BIG,
    MEDIUM,
    SMALL
}
