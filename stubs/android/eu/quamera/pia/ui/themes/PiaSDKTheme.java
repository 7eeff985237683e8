// Stand-in for the card-payment SDK (eu.quamera.pia), which no registry serves. Written from the
// app's callers only; as a billing stand-in it answers unpaid: no card process ever ends in a payment.
package eu.quamera.pia.ui.themes;

/** The colours of the card screens, each read and set as an int. */
public interface PiaSDKTheme {
    int getBackgroundColor();

    void setBackgroundColor(int color);

    int getButtonBackgroundColor();

    void setButtonBackgroundColor(int color);

    int getButtonTextColor();

    void setButtonTextColor(int color);

    int getCardIOBackgroundColor();

    void setCardIOBackgroundColor(int color);

    int getCardIOButtonBackgroundColor();

    void setCardIOButtonBackgroundColor(int color);

    int getCardIOButtonTextColor();

    void setCardIOButtonTextColor(int color);

    int getCardIOPreviewFrameColor();

    void setCardIOPreviewFrameColor(int color);

    int getCardIOTextColor();

    void setCardIOTextColor(int color);

    int getLabelTextColor();

    void setLabelTextColor(int color);

    int getSwitchOffTintColor();

    void setSwitchOffTintColor(int color);

    int getSwitchOnTintColor();

    void setSwitchOnTintColor(int color);

    int getSwitchThumbColor();

    void setSwitchThumbColor(int color);

    int getTextFieldBackgroundColor();

    void setTextFieldBackgroundColor(int color);

    int getTextFieldBorderColor();

    void setTextFieldBorderColor(int color);

    int getTextFieldErrorColor();

    void setTextFieldErrorColor(int color);

    int getTextFieldHintColor();

    void setTextFieldHintColor(int color);

    int getTextFieldSuccessColor();

    void setTextFieldSuccessColor(int color);

    int getTextFieldTextColor();

    void setTextFieldTextColor(int color);

    int getTokenCardCVCLayoutBackgroundColor();

    void setTokenCardCVCLayoutBackgroundColor(int color);

    int getToolbarColor();

    void setToolbarColor(int color);

    int getToolbarItemsColor();

    void setToolbarItemsColor(int color);

    int getToolbarTitleColor();

    void setToolbarTitleColor(int color);

    int getWebViewLoaderColor();

    void setWebViewLoaderColor(int color);

    int getWebViewNavigationBarColor();

    void setWebViewNavigationBarColor(int color);

    int getWebViewNavigationBarItemsColor();

    void setWebViewNavigationBarItemsColor(int color);
}
