/*
 * Defines the app's palette as file-level Compose colors: first a set of base brand colors, then
 * dark and light theme roles for backgrounds, labels and borders. Each literal is a 32-bit ARGB
 * hex value with alpha FF, so every color here is fully opaque. Many roles are aliases of a base
 * color or of another role, and each alias names a value declared above it, so take care when
 * reordering lines.
 */
package no.jalderex.jalderex.uilib.compose.theme

import androidx.compose.ui.graphics.Color

// COLORS
// Base colors
val White50 = Color(0xFFFFFFFF)
val SignalOrange = Color(0xFFFF551E)
val DarkGrey = Color(0xFF19262D)
val ContrastGrey = Color(0xFF2E3A40)
val WarmGrey = Color(0xFFE7E2D7)
val WarmLightGrey = Color(0xFFF4F0EA)
val SkyBlue = Color(0xFFB8D6EF)
val SkyLightBlue = Color(0xFFCEE3FE)
val Sunset = Color(0xFFFAB38F)
val LightSunset = Color(0xFFFDD8C3)

// Dark theme colors
val DarkBackgroundPrimary = Color(0xFF121B20)
/**
 * Dark roles reuse base colors, so changing ContrastGrey or DarkGrey also moves the secondary and
 * elevated dark backgrounds and every role that points at them.
 */
val DarkBackgroundSecondary = ContrastGrey
val DarkBackgroundElevated = DarkGrey
val DarkBackgroundOpposite = WarmGrey
val DarkBackgroundSelected = Color(0xFF424955)
val DarkBackgroundDisabled = DarkBackgroundElevated
val DarkBackgroundAccent = SignalOrange
val DarkBackgroundInformation = Color(0xFF2D5476)
val DarkBackgroundSuccess = Color(0xFF185956)
val DarkBackgroundWarning = Color(0xFFE8A817)
val DarkBackgroundCritical = Color(0xFF9C2931)
val DarkBackgroundMainButton = Color(0xFFFF551E)

val DarkLabelPrimary = White50
val DarkLabelSecondary = Color(0xFFD2CEC4)
/**
 * The chain runs DarkLabelOpposite, then DarkBackgroundDisabled, then DarkBackgroundElevated,
 * ending at DarkGrey; LightLabelPrimary below reuses this value.
 */
val DarkLabelOpposite = DarkBackgroundDisabled
val DarkLabelDisabled = Color(0xFF858C98)
val DarkLabelAccent = Color(0xFFFF9D75)
val DarkLabelMainButton = DarkLabelPrimary
val DarkLabelInformation = SkyBlue
val DarkLabelSuccess = Color(0xFF6FBCB1)
val DarkLabelWarning = Color(0xFFFFB819)
val DarkLabelCritical = Color(0xFFF29DA2)

val DarkBorderPrimary = DarkBackgroundSecondary
/**
 * Resolves through DarkLabelMainButton and DarkLabelPrimary to White50, and
 * LightBackgroundElevated and LightLabelOpposite pick it up below.
 */
val DarkBorderSecondary = DarkLabelMainButton
val DarkBorderElevated = Color(0xFF5E6773)
val DarkBorderAccent = DarkBackgroundAccent
val DarkBorderInformation = Color(0xFF5E86A4)
val DarkBorderSuccess = Color(0xFF269989)
val DarkBorderWarning = Color(0xFFA77F10)
val DarkBorderCritical = Color(0xFFE3626A)

// Light theme colors
val LightBackgroundPrimary = Color(0xFFFAF8F5)
/**
 * Light roles borrow dark-theme roles: for example, LightBackgroundElevated resolves through
 * DarkBorderSecondary to White50. Editing a dark role can therefore shift the light theme too.
 */
val LightBackgroundSecondary = DarkBackgroundOpposite
val LightBackgroundElevated = DarkBorderSecondary
val LightBackgroundOpposite = DarkBorderPrimary
val LightBackgroundSelected = WarmLightGrey
val LightBackgroundDisabled = Color(0xFFE6E8EC)
val LightBackgroundAccent = LightSunset
val LightBackgroundInformation = SkyLightBlue
val LightBackgroundSuccess = Color(0xFFBCDFDA)
val LightBackgroundWarning = Color(0xFFFFDE95)
val LightBackgroundCritical = Color(0xFFF7B8B8)
val LightBackgroundMainButton = Color(0xFFFF551E)

val LightLabelPrimary = DarkLabelOpposite
val LightLabelSecondary = Color(0xFF424955)
val LightLabelOpposite = LightBackgroundElevated
val LightLabelDisabled = Color(0xFF858C98)
val LightLabelAccent = Color(0xFFE05217)
val LightLabelMainButton = LightLabelOpposite
val LightLabelInformation = Color(0xFF2D5476)
val LightLabelSuccess = Color(0xFF185956)
val LightLabelWarning = Color(0xFFA77F10)
val LightLabelCritical = Color(0xFF9C2931)

val LightBorderPrimary = LightBackgroundSecondary
val LightBorderSecondary = LightBackgroundOpposite
val LightBorderElevated = Color(0xFF928E89)
val LightBorderAccent = DarkBorderAccent
val LightBorderInformation = Color(0xFF5E86A4)
val LightBorderSuccess = Color(0xFF238B7D)
val LightBorderWarning = Color(0xFFA77F10)
val LightBorderCritical = Color(0xFFDC3B45)
