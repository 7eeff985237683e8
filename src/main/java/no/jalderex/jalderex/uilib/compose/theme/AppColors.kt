/*
 * Holds a palette of 39 named colors plus a light flag as separately observable Compose state, so
 * code that reads one color during composition is recomposed when that color changes. Constructor
 * values seed private mutableStateOf holders, public read-only getters read through them, and
 * public setters write them. copy builds a separate instance with fresh holders, seeded from this
 * one's current values plus any overrides. updateColorsFrom instead pushes another instance's
 * colors into this one's existing holders. The text selection colors are not backed by state and
 * are derived once at construction.
 */
package no.jalderex.jalderex.uilib.compose.theme

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * None of the constructor parameters is a property. Each is read once into its state holder below,
 * and later changes go through the setters. Passing the same Color to several parameters still
 * creates independent holders, so setting one of them leaves the others alone.
 */
class AppColors(
    signalOrange: Color,
    darkGrey: Color,
    contrastGrey: Color,
    warmGrey: Color,
    warmLightGrey: Color,
    skyBlue: Color,
    skyLightBlue: Color,
    sunset: Color,
    lightSunset: Color,
    backgroundPrimary: Color,
    backgroundSecondary: Color,
    backgroundElevated: Color,
    backgroundOpposite: Color,
    backgroundSelected: Color,
    backgroundDisabled: Color,
    backgroundAccent: Color,
    backgroundInformation: Color,
    backgroundSuccess: Color,
    backgroundWarning: Color,
    backgroundCritical: Color,
    backgroundMainButton: Color,
    labelPrimary: Color,
    labelSecondary: Color,
    labelOpposite: Color,
    labelDisabled: Color,
    labelAccent: Color,
    labelMainButton: Color,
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
    isLight: Boolean,
) {
    /**
     * Each holder uses the default mutableStateOf policy, which compares by structural equality.
     * Assigning a Color equal to the current one therefore does not invalidate readers: setting
     * backgroundPrimary to the value it already holds leaves its readers untouched, while a
     * different value schedules them for recomposition. The holders are private, so outside code
     * can change them only through the set functions and updateColorsFrom.
     */
    private var signalOrangeState by mutableStateOf(signalOrange)
    private var darkGreyState by mutableStateOf(darkGrey)
    private var contrastGreyState by mutableStateOf(contrastGrey)
    private var warmGreyState by mutableStateOf(warmGrey)
    private var warmLightGreyState by mutableStateOf(warmLightGrey)
    private var skyBlueState by mutableStateOf(skyBlue)
    private var skyLightBlueState by mutableStateOf(skyLightBlue)
    private var sunsetState by mutableStateOf(sunset)
    private var lightSunsetState by mutableStateOf(lightSunset)
    private var backgroundPrimaryState by mutableStateOf(backgroundPrimary)
    private var backgroundSecondaryState by mutableStateOf(backgroundSecondary)
    private var backgroundElevatedState by mutableStateOf(backgroundElevated)
    private var backgroundOppositeState by mutableStateOf(backgroundOpposite)
    private var backgroundSelectedState by mutableStateOf(backgroundSelected)
    private var backgroundDisabledState by mutableStateOf(backgroundDisabled)
    private var backgroundAccentState by mutableStateOf(backgroundAccent)
    private var backgroundInformationState by mutableStateOf(backgroundInformation)
    private var backgroundSuccessState by mutableStateOf(backgroundSuccess)
    private var backgroundWarningState by mutableStateOf(backgroundWarning)
    private var backgroundCriticalState by mutableStateOf(backgroundCritical)
    private var backgroundMainButtonState by mutableStateOf(backgroundMainButton)
    private var labelPrimaryState by mutableStateOf(labelPrimary)
    private var labelSecondaryState by mutableStateOf(labelSecondary)
    private var labelOppositeState by mutableStateOf(labelOpposite)
    private var labelDisabledState by mutableStateOf(labelDisabled)
    private var labelAccentState by mutableStateOf(labelAccent)
    private var labelMainButtonState by mutableStateOf(labelMainButton)
    private var labelInformationState by mutableStateOf(labelInformation)
    private var labelSuccessState by mutableStateOf(labelSuccess)
    private var labelWarningState by mutableStateOf(labelWarning)
    private var labelCriticalState by mutableStateOf(labelCritical)
    private var borderPrimaryState by mutableStateOf(borderPrimary)
    private var borderSecondaryState by mutableStateOf(borderSecondary)
    private var borderElevatedState by mutableStateOf(borderElevated)
    private var borderAccentState by mutableStateOf(borderAccent)
    private var borderInformationState by mutableStateOf(borderInformation)
    private var borderSuccessState by mutableStateOf(borderSuccess)
    private var borderWarningState by mutableStateOf(borderWarning)
    private var borderCriticalState by mutableStateOf(borderCritical)
    /**
     * Seeded from the constructor and afterwards written only by setLight. updateColorsFrom leaves
     * it as it was, so an instance updated from a palette whose isLight differs keeps its own
     * flag.
     */
    private var isLightState by mutableStateOf(isLight)

    /**
     * Built once from the constructor's labelSecondary (handles) and backgroundSelected
     * (highlight) arguments. It is a plain var rather than state, so setLabelSecondary,
     * setBackgroundSelected and updateColorsFrom do not change it, and reassigning it is not
     * tracked by Compose. Example: after setBackgroundSelected(x), backgroundSelected returns x,
     * but textSelectionColors.backgroundColor still holds the original argument.
     */
    var textSelectionColors = TextSelectionColors(
        handleColor = labelSecondary,
        backgroundColor = backgroundSelected,
    )

    /**
     * Each getter reads its holder on every access. A read inside a composable or snapshot
     * observer therefore subscribes that reader to this one color rather than to the whole
     * palette.
     */
    val signalOrange: Color get() = signalOrangeState
    val darkGrey: Color get() = darkGreyState
    val contrastGrey: Color get() = contrastGreyState
    val warmGrey: Color get() = warmGreyState
    val warmLightGrey: Color get() = warmLightGreyState
    val skyBlue: Color get() = skyBlueState
    val skyLightBlue: Color get() = skyLightBlueState
    val sunset: Color get() = sunsetState
    val lightSunset: Color get() = lightSunsetState
    val backgroundPrimary: Color get() = backgroundPrimaryState
    val backgroundSecondary: Color get() = backgroundSecondaryState
    val backgroundElevated: Color get() = backgroundElevatedState
    val backgroundOpposite: Color get() = backgroundOppositeState
    val backgroundSelected: Color get() = backgroundSelectedState
    val backgroundDisabled: Color get() = backgroundDisabledState
    val backgroundAccent: Color get() = backgroundAccentState
    val backgroundInformation: Color get() = backgroundInformationState
    val backgroundSuccess: Color get() = backgroundSuccessState
    val backgroundWarning: Color get() = backgroundWarningState
    val backgroundCritical: Color get() = backgroundCriticalState
    val backgroundMainButton: Color get() = backgroundMainButtonState
    val labelPrimary: Color get() = labelPrimaryState
    val labelSecondary: Color get() = labelSecondaryState
    val labelOpposite: Color get() = labelOppositeState
    val labelDisabled: Color get() = labelDisabledState
    val labelAccent: Color get() = labelAccentState
    val labelMainButton: Color get() = labelMainButtonState
    val labelInformation: Color get() = labelInformationState
    val labelSuccess: Color get() = labelSuccessState
    val labelWarning: Color get() = labelWarningState
    val labelCritical: Color get() = labelCriticalState
    val borderPrimary: Color get() = borderPrimaryState
    val borderSecondary: Color get() = borderSecondaryState
    val borderElevated: Color get() = borderElevatedState
    val borderAccent: Color get() = borderAccentState
    val borderInformation: Color get() = borderInformationState
    val borderSuccess: Color get() = borderSuccessState
    val borderWarning: Color get() = borderWarningState
    val borderCritical: Color get() = borderCriticalState
    /**
     * Observable the same way as the colors. It reflects the constructor value and setLight calls,
     * and nothing derived from the colors themselves.
     */
    val isLight: Boolean get() = isLightState

    /**
     * Defaults are read through the getters at call time, so the new instance starts from this
     * one's current values, including any set since construction. Named arguments override single
     * entries; for example, copy(labelAccent = c) yields an instance holding the same values
     * except labelAccent. The result owns new holders, so later setters on either instance do not
     * affect the other. Its textSelectionColors is rebuilt from the resulting labelSecondary and
     * backgroundSelected, so a value assigned to this instance's textSelectionColors is not
     * carried over. Called during composition with no overrides, it reads all 40 holders and
     * subscribes the caller to each.
     */
    fun copy(
        signalOrange: Color = this.signalOrange,
        darkGrey: Color = this.darkGrey,
        contrastGrey: Color = this.contrastGrey,
        warmGrey: Color = this.warmGrey,
        warmLightGrey: Color = this.warmLightGrey,
        skyBlue: Color = this.skyBlue,
        skyLightBlue: Color = this.skyLightBlue,
        sunset: Color = this.sunset,
        lightSunset: Color = this.lightSunset,
        backgroundPrimary: Color = this.backgroundPrimary,
        backgroundSecondary: Color = this.backgroundSecondary,
        backgroundElevated: Color = this.backgroundElevated,
        backgroundOpposite: Color = this.backgroundOpposite,
        backgroundSelected: Color = this.backgroundSelected,
        backgroundDisabled: Color = this.backgroundDisabled,
        backgroundAccent: Color = this.backgroundAccent,
        backgroundInformation: Color = this.backgroundInformation,
        backgroundSuccess: Color = this.backgroundSuccess,
        backgroundWarning: Color = this.backgroundWarning,
        backgroundCritical: Color = this.backgroundCritical,
        backgroundMainButton: Color = this.backgroundMainButton,
        labelPrimary: Color = this.labelPrimary,
        labelSecondary: Color = this.labelSecondary,
        labelOpposite: Color = this.labelOpposite,
        labelDisabled: Color = this.labelDisabled,
        labelAccent: Color = this.labelAccent,
        labelMainButton: Color = this.labelMainButton,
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
        signalOrange = signalOrange,
        darkGrey = darkGrey,
        contrastGrey = contrastGrey,
        warmGrey = warmGrey,
        warmLightGrey = warmLightGrey,
        skyBlue = skyBlue,
        skyLightBlue = skyLightBlue,
        sunset = sunset,
        lightSunset = lightSunset,
        backgroundPrimary = backgroundPrimary,
        backgroundSecondary = backgroundSecondary,
        backgroundElevated = backgroundElevated,
        backgroundOpposite = backgroundOpposite,
        backgroundSelected = backgroundSelected,
        backgroundDisabled = backgroundDisabled,
        backgroundAccent = backgroundAccent,
        backgroundInformation = backgroundInformation,
        backgroundSuccess = backgroundSuccess,
        backgroundWarning = backgroundWarning,
        backgroundCritical = backgroundCritical,
        backgroundMainButton = backgroundMainButton,
        labelPrimary = labelPrimary,
        labelSecondary = labelSecondary,
        labelOpposite = labelOpposite,
        labelDisabled = labelDisabled,
        labelAccent = labelAccent,
        labelMainButton = labelMainButton,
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

    /**
     * Each setter writes exactly one holder and nothing else. Readers of that color see the change
     * when they recompose, while textSelectionColors and every other holder stay as they were.
     */
    fun setSignalOrange(color: Color) { signalOrangeState = color }
    fun setDarkGrey(color: Color) { darkGreyState = color }
    fun setContrastGrey(color: Color) { contrastGreyState = color }
    fun setWarmGrey(color: Color) { warmGreyState = color }
    fun setWarmLightGrey(color: Color) { warmLightGreyState = color }
    fun setSkyBlue(color: Color) { skyBlueState = color }
    fun setSkyLightBlue(color: Color) { skyLightBlueState = color }
    fun setSunset(color: Color) { sunsetState = color }
    fun setLightSunset(color: Color) { lightSunsetState = color }
    fun setBackgroundPrimary(color: Color) { backgroundPrimaryState = color }
    fun setBackgroundSecondary(color: Color) { backgroundSecondaryState = color }
    fun setBackgroundElevated(color: Color) { backgroundElevatedState = color }
    fun setBackgroundOpposite(color: Color) { backgroundOppositeState = color }
    fun setBackgroundSelected(color: Color) { backgroundSelectedState = color }
    fun setBackgroundDisabled(color: Color) { backgroundDisabledState = color }
    fun setBackgroundAccent(color: Color) { backgroundAccentState = color }
    fun setBackgroundInformation(color: Color) { backgroundInformationState = color }
    fun setBackgroundSuccess(color: Color) { backgroundSuccessState = color }
    fun setBackgroundWarning(color: Color) { backgroundWarningState = color }
    fun setBackgroundCritical(color: Color) { backgroundCriticalState = color }
    fun setBackgroundMainButton(color: Color) { backgroundMainButtonState = color }
    fun setLabelPrimary(color: Color) { labelPrimaryState = color }
    fun setLabelSecondary(color: Color) { labelSecondaryState = color }
    fun setLabelOpposite(color: Color) { labelOppositeState = color }
    fun setLabelDisabled(color: Color) { labelDisabledState = color }
    fun setLabelAccent(color: Color) { labelAccentState = color }
    fun setLabelMainButton(color: Color) { labelMainButtonState = color }
    fun setLabelInformation(color: Color) { labelInformationState = color }
    fun setLabelSuccess(color: Color) { labelSuccessState = color }
    fun setLabelWarning(color: Color) { labelWarningState = color }
    fun setLabelCritical(color: Color) { labelCriticalState = color }
    fun setBorderPrimary(color: Color) { borderPrimaryState = color }
    fun setBorderSecondary(color: Color) { borderSecondaryState = color }
    fun setBorderElevated(color: Color) { borderElevatedState = color }
    fun setBorderAccent(color: Color) { borderAccentState = color }
    fun setBorderInformation(color: Color) { borderInformationState = color }
    fun setBorderSuccess(color: Color) { borderSuccessState = color }
    fun setBorderWarning(color: Color) { borderWarningState = color }
    fun setBorderCritical(color: Color) { borderCriticalState = color }

    /**
     * Internal, so only code in the same module can flip the flag. After construction it is the
     * only writer of isLightState.
     */
    internal fun setLight(value: Boolean) { isLightState = value }

    /**
     * Copies the 39 colors of other into this instance's existing holders, one setter at a time in
     * declaration order. The object's identity is kept, so anything holding a reference to it sees
     * the new values. Readers are invalidated only for colors that actually differ: if other
     * differs only in borderCritical, only readers of borderCritical recompose. Passing this
     * instance itself writes each holder with its own value, which the equality policy treats as
     * no change. Neither isLight nor textSelectionColors is copied.
     */
    fun updateColorsFrom(other: AppColors) {
        // Reading other's getters goes through other's state holders, so where reads are tracked,
        // the caller is subscribed to other's colors as well.
        setSignalOrange(other.signalOrange)
        setDarkGrey(other.darkGrey)
        setContrastGrey(other.contrastGrey)
        setWarmGrey(other.warmGrey)
        setWarmLightGrey(other.warmLightGrey)
        setSkyBlue(other.skyBlue)
        setSkyLightBlue(other.skyLightBlue)
        setSunset(other.sunset)
        setLightSunset(other.lightSunset)
        setBackgroundPrimary(other.backgroundPrimary)
        setBackgroundSecondary(other.backgroundSecondary)
        setBackgroundElevated(other.backgroundElevated)
        setBackgroundOpposite(other.backgroundOpposite)
        setBackgroundSelected(other.backgroundSelected)
        setBackgroundDisabled(other.backgroundDisabled)
        setBackgroundAccent(other.backgroundAccent)
        setBackgroundInformation(other.backgroundInformation)
        setBackgroundSuccess(other.backgroundSuccess)
        setBackgroundWarning(other.backgroundWarning)
        setBackgroundCritical(other.backgroundCritical)
        setBackgroundMainButton(other.backgroundMainButton)
        setLabelPrimary(other.labelPrimary)
        setLabelSecondary(other.labelSecondary)
        setLabelOpposite(other.labelOpposite)
        setLabelDisabled(other.labelDisabled)
        setLabelAccent(other.labelAccent)
        setLabelMainButton(other.labelMainButton)
        setLabelInformation(other.labelInformation)
        setLabelSuccess(other.labelSuccess)
        setLabelWarning(other.labelWarning)
        setLabelCritical(other.labelCritical)
        setBorderPrimary(other.borderPrimary)
        setBorderSecondary(other.borderSecondary)
        setBorderElevated(other.borderElevated)
        setBorderAccent(other.borderAccent)
        setBorderInformation(other.borderInformation)
        setBorderSuccess(other.borderSuccess)
        setBorderWarning(other.borderWarning)
        // Last color copied. The method ends without touching isLightState, so the light flag has
        // to be changed separately through setLight.
        setBorderCritical(other.borderCritical)
    }
}
