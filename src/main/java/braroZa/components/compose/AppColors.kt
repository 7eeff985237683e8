/*
 * Holds a full palette of theme colors for Compose UI, with every color and the light flag kept in
 * snapshot state so that composables reading them recompose when they change. Colors can be
 * swapped in place with updateColorsFrom, which keeps the same instance so existing holders see
 * the new values. Alternatively, copy builds a modified palette as a separate instance. Outside
 * code can read every color but cannot assign it, and only members of this class write the color
 * properties. A text selection color pair is derived from two of the constructor colors when an
 * instance is built.
 */
package braroZa.components.compose

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * The constructor parameters only seed the state-backed properties below. backgroundButtonAccent
 * is the single optional color and defaults to null, and no fallback to another color is applied
 * here.
 */
class AppColors(
    primary: Color,
    secondary: Color,
    textPrimary: Color,
    backgroundPrimary: Color,
    backgroundSecondary: Color,
    backgroundElevated: Color,
    backgroundContrast: Color,
    backgroundSelected: Color,
    backgroundDisabled: Color,
    backgroundAccent: Color,
    backgroundButtonAccent: Color? = null,
    backgroundInformation: Color,
    backgroundSuccess: Color,
    backgroundWarning: Color,
    backgroundCritical: Color,
    labelPrimary: Color,
    labelSecondary: Color,
    labelOnContrast: Color,
    labelDisabled: Color,
    labelAccent: Color,
    labelInformation: Color,
    labelSuccess: Color,
    labelWarning: Color,
    labelCritical: Color,
    borderPrimary: Color,
    borderSecondary: Color,
    borderElevated: Color,
    borderAccent: Color,
    borderInformation: Color,
    borderSuccess: Color,
    borderWarning: Color,
    borderCritical: Color,
    isLight: Boolean
) {
    /**
     * Each property delegates to mutableStateOf, so a read during composition registers the reader
     * and a later assignment from updateColorsFrom invalidates it. The private setter keeps
     * assignments inside this class.
     */
    var primary by mutableStateOf(primary)
        private set
    var secondary by mutableStateOf(secondary)
        private set
    var textPrimary by mutableStateOf(textPrimary)
        private set
    var backgroundPrimary by mutableStateOf(backgroundPrimary)
        private set
    var backgroundSecondary by mutableStateOf(backgroundSecondary)
        private set
    var backgroundElevated by mutableStateOf(backgroundElevated)
        private set
    var backgroundContrast by mutableStateOf(backgroundContrast)
        private set
    var backgroundSelected by mutableStateOf(backgroundSelected)
        private set
    var backgroundDisabled by mutableStateOf(backgroundDisabled)
        private set
    var backgroundAccent by mutableStateOf(backgroundAccent)
        private set
    /**
     * Nullable: a null value is returned as null when read. updateColorsFrom copies it across like
     * the others, so a non-null value here can be replaced by null.
     */
    var backgroundButtonAccent by mutableStateOf(backgroundButtonAccent)
        private set
    var backgroundInformation by mutableStateOf(backgroundInformation)
        private set
    var backgroundSuccess by mutableStateOf(backgroundSuccess)
        private set
    var backgroundWarning by mutableStateOf(backgroundWarning)
        private set
    var backgroundCritical by mutableStateOf(backgroundCritical)
        private set

    /**
     * Label colors follow the same pattern: state-backed, publicly readable, and written only from
     * within this class.
     */
    var labelPrimary by mutableStateOf(labelPrimary)
        private set
    var labelSecondary by mutableStateOf(labelSecondary)
        private set
    var labelOnContrast by mutableStateOf(labelOnContrast)
        private set
    var labelDisabled by mutableStateOf(labelDisabled)
        private set
    var labelAccent by mutableStateOf(labelAccent)
        private set
    var labelInformation by mutableStateOf(labelInformation)
        private set
    var labelSuccess by mutableStateOf(labelSuccess)
        private set
    var labelWarning by mutableStateOf(labelWarning)
        private set
    var labelCritical by mutableStateOf(labelCritical)
        private set

    /**
     * Border colors follow the same state-backed, privately written pattern as the backgrounds and
     * labels.
     */
    var borderPrimary by mutableStateOf(borderPrimary)
        private set
    var borderSecondary by mutableStateOf(borderSecondary)
        private set
    var borderElevated by mutableStateOf(borderElevated)
        private set
    var borderAccent by mutableStateOf(borderAccent)
        private set
    var borderInformation by mutableStateOf(borderInformation)
        private set
    var borderSuccess by mutableStateOf(borderSuccess)
        private set
    var borderWarning by mutableStateOf(borderWarning)
        private set
    var borderCritical by mutableStateOf(borderCritical)
        private set

    /**
     * Unlike the colors, this setter is internal, so code in the same module may flip it directly.
     * updateColorsFrom does not copy it, so after that call this flag keeps its earlier value even
     * if other differs.
     */
    var isLight by mutableStateOf(isLight)
        internal set

    // Handle uses the secondary label color, selection background the selected background color
    var textSelectionColors = TextSelectionColors(labelSecondary, backgroundSelected)

    /**
     * Overwrites each color property with the value read from other, one state write per property.
     * The two objects stay separate afterwards, so later changes to other are not mirrored here.
     * isLight and textSelectionColors are not assigned, so the selection pair keeps the colors it
     * was built with. For example, if this palette was created with labelSecondary A and other
     * holds B, then after the call labelSecondary reads B while textSelectionColors still uses A
     * as its handle color.
     */
    fun updateColorsFrom(other: AppColors) {
        primary = other.primary
        secondary = other.secondary
        textPrimary = other.textPrimary
        backgroundPrimary = other.backgroundPrimary
        backgroundSecondary = other.backgroundSecondary
        backgroundElevated = other.backgroundElevated
        backgroundContrast = other.backgroundContrast
        backgroundSelected = other.backgroundSelected
        backgroundDisabled = other.backgroundDisabled
        backgroundAccent = other.backgroundAccent
        backgroundButtonAccent = other.backgroundButtonAccent
        backgroundInformation = other.backgroundInformation
        backgroundSuccess = other.backgroundSuccess
        backgroundWarning = other.backgroundWarning
        backgroundCritical = other.backgroundCritical

        labelPrimary = other.labelPrimary
        labelSecondary = other.labelSecondary
        labelOnContrast = other.labelOnContrast
        labelDisabled = other.labelDisabled
        labelAccent = other.labelAccent
        labelInformation = other.labelInformation
        labelSuccess = other.labelSuccess
        labelWarning = other.labelWarning
        labelCritical = other.labelCritical

        borderPrimary = other.borderPrimary
        borderSecondary = other.borderSecondary
        borderElevated = other.borderElevated
        borderAccent = other.borderAccent
        borderInformation = other.borderInformation
        borderSuccess = other.borderSuccess
        borderWarning = other.borderWarning
        borderCritical = other.borderCritical
    }

    /**
     * Each parameter defaults to the current value of the matching property, so callers name only
     * what differs. The result is a new instance with its own state, and its textSelectionColors
     * is derived from the resulting labelSecondary and backgroundSelected. For example,
     * copy(labelSecondary = X) yields a palette whose selection handle color is X, while this
     * instance is left unchanged. Passing backgroundButtonAccent = null explicitly clears that
     * color in the copy, whereas omitting it keeps the current value.
     */
    fun copy(
        primary: Color = this.primary,
        secondary: Color = this.secondary,
        textPrimary: Color = this.textPrimary,
        backgroundPrimary: Color = this.backgroundPrimary,
        backgroundSecondary: Color = this.backgroundSecondary,
        backgroundElevated: Color = this.backgroundElevated,
        backgroundContrast: Color = this.backgroundContrast,
        backgroundSelected: Color = this.backgroundSelected,
        backgroundDisabled: Color = this.backgroundDisabled,
        backgroundAccent: Color = this.backgroundAccent,
        backgroundButtonAccent: Color? = this.backgroundButtonAccent,
        backgroundInformation: Color = this.backgroundInformation,
        backgroundSuccess: Color = this.backgroundSuccess,
        backgroundWarning: Color = this.backgroundWarning,
        backgroundCritical: Color = this.backgroundCritical,
        labelPrimary: Color = this.labelPrimary,
        labelSecondary: Color = this.labelSecondary,
        labelOnContrast: Color = this.labelOnContrast,
        labelDisabled: Color = this.labelDisabled,
        labelAccent: Color = this.labelAccent,
        labelInformation: Color = this.labelInformation,
        labelSuccess: Color = this.labelSuccess,
        labelWarning: Color = this.labelWarning,
        labelCritical: Color = this.labelCritical,
        borderPrimary: Color = this.borderPrimary,
        borderSecondary: Color = this.borderSecondary,
        borderElevated: Color = this.borderElevated,
        borderAccent: Color = this.borderAccent,
        borderInformation: Color = this.borderInformation,
        borderSuccess: Color = this.borderSuccess,
        borderWarning: Color = this.borderWarning,
        borderCritical: Color = this.borderCritical,
        isLight: Boolean = this.isLight,
    ): AppColors = AppColors(
        primary = primary,
        secondary = secondary,
        textPrimary = textPrimary,
        backgroundPrimary = backgroundPrimary,
        backgroundSecondary = backgroundSecondary,
        backgroundElevated = backgroundElevated,
        backgroundContrast = backgroundContrast,
        backgroundSelected = backgroundSelected,
        backgroundDisabled = backgroundDisabled,
        backgroundAccent = backgroundAccent,
        backgroundButtonAccent = backgroundButtonAccent,
        backgroundInformation = backgroundInformation,
        backgroundSuccess = backgroundSuccess,
        backgroundWarning = backgroundWarning,
        backgroundCritical = backgroundCritical,
        labelPrimary = labelPrimary,
        labelSecondary = labelSecondary,
        labelOnContrast = labelOnContrast,
        labelDisabled = labelDisabled,
        labelAccent = labelAccent,
        labelInformation = labelInformation,
        labelSuccess = labelSuccess,
        labelWarning = labelWarning,
        labelCritical = labelCritical,
        borderPrimary = borderPrimary,
        borderSecondary = borderSecondary,
        borderElevated = borderElevated,
        borderAccent = borderAccent,
        borderInformation = borderInformation,
        borderSuccess = borderSuccess,
        borderWarning = borderWarning,
        borderCritical = borderCritical,
        isLight = isLight,
    )
}
