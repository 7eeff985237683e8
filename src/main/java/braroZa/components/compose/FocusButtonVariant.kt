package braroZa.components.compose

/**
 * Style variants a focus button can take.
 */
enum class FocusButtonVariant {
    DEFAULT,
    ACCENT
}
