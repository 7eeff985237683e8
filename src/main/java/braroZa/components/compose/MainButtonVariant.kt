package braroZa.components.compose

/**
 * Style variants a main button can take.
 */
enum class MainButtonVariant {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    CRITICAL
}
