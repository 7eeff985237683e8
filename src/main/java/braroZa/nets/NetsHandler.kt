/*
 * Sets up how the Pia payment SDK looks for the device's current day or night mode. It reads the
 * night bits from the app configuration and asks the SDK for its standard theme for that mode.
 * That theme is wrapped in PiaTheme, which replaces many colours with app colour resources, and
 * the wrapper is registered for the same mode. The button font and two interface flags are then
 * set on the shared configuration singleton. PiaTheme keeps one mutable colour field per theme
 * property: each getter returns its field and each setter overwrites it.
 */
package braroZa.nets

import android.content.res.Configuration
import android.graphics.Color
import androidx.core.content.ContextCompat
import eu.quamera.pia.PiaInterfaceConfiguration
import eu.quamera.pia.PiaSDK
import eu.quamera.pia.ui.themes.PiaSDKTheme
import braroZa.App
import braroZa.utils.FontUtils
import no.jalderex.jalderex.R

object NetsHandler {

    /**
     * Registers a theme only for the night mode in effect at call time, so the other mode is
     * covered only if this runs again once that mode is active; all three interface settings are
     * written on every call.
     */
    @JvmStatic
    fun customizeSDK() {
        // Masking keeps only the night bits and drops the UI type bits; for example, a normal-type
        // device in dark mode has uiMode 0x21, and 0x21 and 0x30 gives 0x20, which is
        // UI_MODE_NIGHT_YES.
        val currentNightMode = App.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val theme = PiaSDK.netsStandardThemeForUIMode(currentNightMode, App.context)

        // The non-null assertion throws NullPointerException if the SDK returns no standard theme
        // for this mode; the same mode value picks both the base theme and the slot it is
        // registered under.
        PiaSDK.setThemeForUIMode(PiaTheme(theme!!), currentNightMode)
        // Each setting goes to the singleton returned by getInstance, so it affects every later
        // use of that configuration, not just this theme.
        PiaInterfaceConfiguration.getInstance().setButtonFont(FontUtils.getFigtreeRegular())
        PiaInterfaceConfiguration.getInstance().setSkipConfirmationSelected(false)
        PiaInterfaceConfiguration.getInstance().setDisableCardIO(true)
    }

    /**
     * Pia theme using the app colours, falling back to the Nets standard theme for the rest.
     * All colours are resolved once on creation and can be changed through the setters.
     */
    class PiaTheme(private val netsTheme: PiaSDKTheme) : PiaSDKTheme {

        /**
         * Fields are set in declaration order while the object is constructed, so App.context must
         * already be usable then; colours taken from a resource ignore the matching value in
         * netsTheme.
         */
        private var cardIOButtonTextColor: Int = ContextCompat.getColor(App.context, R.color.color_jalderex_blue_dark)
        private var backgroundColor: Int = ContextCompat.getColor(App.context, R.color.color_jalderex_blue_dark)
        private var buttonBackgroundColor: Int = ContextCompat.getColor(App.context, R.color.color_jalderex_orange)
        /**
         * Fields copied from netsTheme take its Int value at construction time, so later changes
         * made on netsTheme are not seen here.
         */
        private var buttonTextColor: Int = netsTheme.buttonTextColor
        private var cardIOBackgroundColor: Int = netsTheme.cardIOBackgroundColor
        private var cardIOButtonBackgroundColor: Int = ContextCompat.getColor(App.context, R.color.color_white)
        private var cardIOPreviewFrameColor: Int = ContextCompat.getColor(App.context, R.color.color_white)
        private var cardIOTextColor: Int = ContextCompat.getColor(App.context, R.color.color_white)
        private var labelTextColor: Int = ContextCompat.getColor(App.context, R.color.color_white)
        private var switchOffTintColor: Int = netsTheme.switchOffTintColor
        private var switchOnTintColor: Int = netsTheme.switchOnTintColor
        private var switchThumbColor: Int = netsTheme.switchThumbColor
        private var textFieldBackgroundColor: Int = ContextCompat.getColor(App.context, R.color.color_white)
        private var textFieldBorderColor: Int = netsTheme.textFieldBorderColor
        private var textFieldErrorColor: Int = netsTheme.textFieldErrorColor
        /**
         * A fixed hex colour, so the hint colour is the same in day and night mode and does not
         * come from a resource or from netsTheme.
         */
        private var textFieldHintColor: Int = Color.parseColor("#F0F0F0")
        private var textFieldSuccessColor: Int = netsTheme.textFieldSuccessColor
        private var textFieldTextColor: Int = ContextCompat.getColor(App.context, R.color.color_jalderex_blue_dark)
        private var tokenCardCVCLayoutBackgroundColor: Int = netsTheme.tokenCardCVCLayoutBackgroundColor
        /**
         * The toolbar shares the dark blue resource with backgroundColor and textFieldTextColor,
         * but each field is separate, so changing one through its setter leaves the others
         * unchanged.
         */
        private var toolbarColor: Int = ContextCompat.getColor(App.context, R.color.color_jalderex_blue_dark)
        private var toolbarItemsColor: Int = ContextCompat.getColor(App.context, R.color.color_jalderex_dark_label_accent)
        private var toolbarTitleColor: Int = ContextCompat.getColor(App.context, R.color.color_white)
        private var webViewLoaderColor: Int = netsTheme.webViewLoaderColor
        private var webViewNavigationBarColor: Int = netsTheme.webViewNavigationBarColor
        private var webViewNavigationBarItemsColor: Int = netsTheme.webViewNavigationBarItemsColor

        /**
         * Every getter returns its field as it is now, so a value passed to the matching setter is
         * returned from then on and the construction value is gone.
         */
        override fun getTextFieldBackgroundColor(): Int {
            return textFieldBackgroundColor
        }

        override fun getTextFieldTextColor(): Int {
            return textFieldTextColor
        }

        override fun getTextFieldBorderColor(): Int {
            return textFieldBorderColor
        }

        override fun getTextFieldSuccessColor(): Int {
            return textFieldSuccessColor
        }

        override fun getTextFieldErrorColor(): Int {
            return textFieldErrorColor
        }

        override fun getTextFieldHintColor(): Int {
            return textFieldHintColor
        }

        override fun getLabelTextColor(): Int {
            return labelTextColor
        }

        override fun getBackgroundColor(): Int {
            return backgroundColor
        }

        override fun getWebViewLoaderColor(): Int {
            return webViewLoaderColor
        }

        override fun getButtonBackgroundColor(): Int {
            return buttonBackgroundColor
        }

        override fun getCardIOPreviewFrameColor(): Int {
            return cardIOPreviewFrameColor
        }

        /**
         * Returns the netsTheme value copied at construction unless setCardIOBackgroundColor has
         * replaced it.
         */
        override fun getCardIOBackgroundColor(): Int {
            return cardIOBackgroundColor
        }

        override fun getToolbarColor(): Int {
            return toolbarColor
        }

        override fun getToolbarItemsColor(): Int {
            return toolbarItemsColor
        }

        override fun getWebViewNavigationBarColor(): Int {
            return webViewNavigationBarColor
        }

        override fun getWebViewNavigationBarItemsColor(): Int {
            return webViewNavigationBarItemsColor
        }

        override fun getToolbarTitleColor(): Int {
            return toolbarTitleColor
        }

        override fun getSwitchOnTintColor(): Int {
            return switchOnTintColor
        }

        override fun getSwitchOffTintColor(): Int {
            return switchOffTintColor
        }

        override fun getSwitchThumbColor(): Int {
            return switchThumbColor
        }

        /**
         * Unlike the button background, which comes from an app resource, this returns the
         * netsTheme value copied at construction unless it has been set since.
         */
        override fun getButtonTextColor(): Int {
            return buttonTextColor
        }

        override fun getTokenCardCVCLayoutBackgroundColor(): Int {
            return tokenCardCVCLayoutBackgroundColor
        }

        override fun getCardIOButtonBackgroundColor(): Int {
            return cardIOButtonBackgroundColor
        }

        override fun getCardIOButtonTextColor(): Int {
            return cardIOButtonTextColor
        }

        override fun getCardIOTextColor(): Int {
            return cardIOTextColor
        }

        /**
         * Setters store the Int as given, with no range check, so any ARGB value is accepted,
         * including one with zero alpha.
         */
        override fun setBackgroundColor(color: Int) {
            backgroundColor = color
        }

        override fun setButtonBackgroundColor(color: Int) {
            buttonBackgroundColor = color
        }

        override fun setButtonTextColor(color: Int) {
            buttonTextColor = color
        }

        override fun setCardIOBackgroundColor(color: Int) {
            cardIOBackgroundColor = color
        }

        override fun setCardIOButtonBackgroundColor(color: Int) {
            cardIOButtonBackgroundColor = color
        }

        override fun setCardIOButtonTextColor(color: Int) {
            cardIOButtonTextColor = color
        }

        override fun setCardIOPreviewFrameColor(color: Int) {
            cardIOPreviewFrameColor = color
        }

        override fun setCardIOTextColor(color: Int) {
            cardIOTextColor = color
        }

        override fun setLabelTextColor(color: Int) {
            labelTextColor = color
        }

        override fun setSwitchOffTintColor(color: Int) {
            switchOffTintColor = color
        }

        override fun setSwitchOnTintColor(color: Int) {
            switchOnTintColor = color
        }

        override fun setSwitchThumbColor(color: Int) {
            switchThumbColor = color
        }

        /**
         * Changes the text field background only; textFieldTextColor and textFieldHintColor keep
         * their own values, so a new background may need matching text and hint colours.
         */
        override fun setTextFieldBackgroundColor(color: Int) {
            textFieldBackgroundColor = color
        }

        override fun setTextFieldBorderColor(color: Int) {
            textFieldBorderColor = color
        }

        override fun setTextFieldErrorColor(color: Int) {
            textFieldErrorColor = color
        }

        override fun setTextFieldHintColor(color: Int) {
            textFieldHintColor = color
        }

        override fun setTextFieldSuccessColor(color: Int) {
            textFieldSuccessColor = color
        }

        override fun setTextFieldTextColor(color: Int) {
            textFieldTextColor = color
        }

        /**
         * Overwrites the value copied from netsTheme, and later reads of
         * getTokenCardCVCLayoutBackgroundColor return the new value.
         */
        override fun setTokenCardCVCLayoutBackgroundColor(color: Int) {
            tokenCardCVCLayoutBackgroundColor = color
        }

        override fun setToolbarColor(color: Int) {
            toolbarColor = color
        }

        override fun setToolbarItemsColor(color: Int) {
            toolbarItemsColor = color
        }

        override fun setToolbarTitleColor(color: Int) {
            toolbarTitleColor = color
        }

        override fun setWebViewLoaderColor(color: Int) {
            webViewLoaderColor = color
        }

        override fun setWebViewNavigationBarColor(color: Int) {
            webViewNavigationBarColor = color
        }

        /**
         * Like the other setters, this changes only this PiaTheme object; a new object built by
         * customizeSDK starts again from the resource and netsTheme values.
         */
        override fun setWebViewNavigationBarItemsColor(color: Int) {
            webViewNavigationBarItemsColor = color
        }
    }
}
