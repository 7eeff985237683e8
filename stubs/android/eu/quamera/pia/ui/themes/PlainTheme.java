// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia.ui.themes;

/** The stand-in's standard theme: plain light or dark colours, each one settable. */
public final class PlainTheme implements PiaSDKTheme {
    private int backgroundColor;
    private int buttonBackgroundColor;
    private int buttonTextColor;
    private int cardIOBackgroundColor;
    private int cardIOButtonBackgroundColor;
    private int cardIOButtonTextColor;
    private int cardIOPreviewFrameColor;
    private int cardIOTextColor;
    private int labelTextColor;
    private int switchOffTintColor;
    private int switchOnTintColor;
    private int switchThumbColor;
    private int textFieldBackgroundColor;
    private int textFieldBorderColor;
    private int textFieldErrorColor;
    private int textFieldHintColor;
    private int textFieldSuccessColor;
    private int textFieldTextColor;
    private int tokenCardCVCLayoutBackgroundColor;
    private int toolbarColor;
    private int toolbarItemsColor;
    private int toolbarTitleColor;
    private int webViewLoaderColor;
    private int webViewNavigationBarColor;
    private int webViewNavigationBarItemsColor;

    public PlainTheme(boolean night) {
        int back = night ? 0xFF121212 : 0xFFFFFFFF;
        int fore = night ? 0xFFFFFFFF : 0xFF000000;
        int accent = 0xFF2E7D32;
        backgroundColor = back;
        buttonBackgroundColor = accent;
        buttonTextColor = 0xFFFFFFFF;
        cardIOBackgroundColor = back;
        cardIOButtonBackgroundColor = fore;
        cardIOButtonTextColor = back;
        cardIOPreviewFrameColor = accent;
        cardIOTextColor = fore;
        labelTextColor = fore;
        switchOffTintColor = 0xFF9E9E9E;
        switchOnTintColor = accent;
        switchThumbColor = back;
        textFieldBackgroundColor = back;
        textFieldBorderColor = 0xFF9E9E9E;
        textFieldErrorColor = 0xFFC62828;
        textFieldHintColor = 0xFF9E9E9E;
        textFieldSuccessColor = accent;
        textFieldTextColor = fore;
        tokenCardCVCLayoutBackgroundColor = back;
        toolbarColor = back;
        toolbarItemsColor = fore;
        toolbarTitleColor = fore;
        webViewLoaderColor = accent;
        webViewNavigationBarColor = back;
        webViewNavigationBarItemsColor = fore;
    }

    @Override public int getBackgroundColor() { return backgroundColor; }

    @Override public void setBackgroundColor(int color) { backgroundColor = color; }

    @Override public int getButtonBackgroundColor() { return buttonBackgroundColor; }

    @Override public void setButtonBackgroundColor(int color) { buttonBackgroundColor = color; }

    @Override public int getButtonTextColor() { return buttonTextColor; }

    @Override public void setButtonTextColor(int color) { buttonTextColor = color; }

    @Override public int getCardIOBackgroundColor() { return cardIOBackgroundColor; }

    @Override public void setCardIOBackgroundColor(int color) { cardIOBackgroundColor = color; }

    @Override public int getCardIOButtonBackgroundColor() { return cardIOButtonBackgroundColor; }

    @Override public void setCardIOButtonBackgroundColor(int color) { cardIOButtonBackgroundColor = color; }

    @Override public int getCardIOButtonTextColor() { return cardIOButtonTextColor; }

    @Override public void setCardIOButtonTextColor(int color) { cardIOButtonTextColor = color; }

    @Override public int getCardIOPreviewFrameColor() { return cardIOPreviewFrameColor; }

    @Override public void setCardIOPreviewFrameColor(int color) { cardIOPreviewFrameColor = color; }

    @Override public int getCardIOTextColor() { return cardIOTextColor; }

    @Override public void setCardIOTextColor(int color) { cardIOTextColor = color; }

    @Override public int getLabelTextColor() { return labelTextColor; }

    @Override public void setLabelTextColor(int color) { labelTextColor = color; }

    @Override public int getSwitchOffTintColor() { return switchOffTintColor; }

    @Override public void setSwitchOffTintColor(int color) { switchOffTintColor = color; }

    @Override public int getSwitchOnTintColor() { return switchOnTintColor; }

    @Override public void setSwitchOnTintColor(int color) { switchOnTintColor = color; }

    @Override public int getSwitchThumbColor() { return switchThumbColor; }

    @Override public void setSwitchThumbColor(int color) { switchThumbColor = color; }

    @Override public int getTextFieldBackgroundColor() { return textFieldBackgroundColor; }

    @Override public void setTextFieldBackgroundColor(int color) { textFieldBackgroundColor = color; }

    @Override public int getTextFieldBorderColor() { return textFieldBorderColor; }

    @Override public void setTextFieldBorderColor(int color) { textFieldBorderColor = color; }

    @Override public int getTextFieldErrorColor() { return textFieldErrorColor; }

    @Override public void setTextFieldErrorColor(int color) { textFieldErrorColor = color; }

    @Override public int getTextFieldHintColor() { return textFieldHintColor; }

    @Override public void setTextFieldHintColor(int color) { textFieldHintColor = color; }

    @Override public int getTextFieldSuccessColor() { return textFieldSuccessColor; }

    @Override public void setTextFieldSuccessColor(int color) { textFieldSuccessColor = color; }

    @Override public int getTextFieldTextColor() { return textFieldTextColor; }

    @Override public void setTextFieldTextColor(int color) { textFieldTextColor = color; }

    @Override public int getTokenCardCVCLayoutBackgroundColor() { return tokenCardCVCLayoutBackgroundColor; }

    @Override public void setTokenCardCVCLayoutBackgroundColor(int color) { tokenCardCVCLayoutBackgroundColor = color; }

    @Override public int getToolbarColor() { return toolbarColor; }

    @Override public void setToolbarColor(int color) { toolbarColor = color; }

    @Override public int getToolbarItemsColor() { return toolbarItemsColor; }

    @Override public void setToolbarItemsColor(int color) { toolbarItemsColor = color; }

    @Override public int getToolbarTitleColor() { return toolbarTitleColor; }

    @Override public void setToolbarTitleColor(int color) { toolbarTitleColor = color; }

    @Override public int getWebViewLoaderColor() { return webViewLoaderColor; }

    @Override public void setWebViewLoaderColor(int color) { webViewLoaderColor = color; }

    @Override public int getWebViewNavigationBarColor() { return webViewNavigationBarColor; }

    @Override public void setWebViewNavigationBarColor(int color) { webViewNavigationBarColor = color; }

    @Override public int getWebViewNavigationBarItemsColor() { return webViewNavigationBarItemsColor; }

    @Override public void setWebViewNavigationBarItemsColor(int color) { webViewNavigationBarItemsColor = color; }
}
