/*
 * Defines a fixed catalogue of event constants, each carrying an event name and a category string
 * as two read-only properties. Constants are grouped by category, and several event names repeat
 * across categories, so only the pair of both strings identifies one constant. The constant
 * identifiers are independent of the strings: renaming a constant leaves the carried strings
 * unchanged, while editing a string changes what callers read from eventName or category.
 */
package braroZa.log

/**
 * Both properties are fixed at declaration, and the enum adds no lookup from strings back to
 * constants, so any reverse mapping by eventName alone would be ambiguous for the repeated names.
 */
enum class GAEvent(val eventName: String, val category: String) {
    /**
     * BuyTicketChangeStation and RealTimeChangeStation both carry eventName ChangeStation and are
     * told apart only by their BuyTicket and JourneyPlanner categories.
     */
    BuyTicketChangeStation("ChangeStation", "BuyTicket"),
    BuyTicketChangeCategory("ChangeCategory", "BuyTicket"),
    ConfirmPurchase("ConfirmPurchase", "BuyTicket"),
    PaymentExpiredCardPurchase("PaymentExpiredCardPurchase", "BuyTicket"),
    BuyWithCreditCard("BuyWithCreditCard", "BuyTicket"),
    BuyWithVipps("BuyWithVipps", "BuyTicket"),
    BuyWithGingerPay("BuyWithGingerPay", "BuyTicket"),
    ErrorWithVipps("ErrorWithVipps", "BuyTicket"),
    CancelWithVipps("CancelWithVipps", "BuyTicket"),
    /**
     * The identifier and eventName both use the spelling SingelTicketPurchase, so any text matched
     * against it must use that spelling exactly.
     */
    SingelTicketPurchase("SingelTicketPurchase", "BuyTicket"),
    MultipleTicketPurchase("MultipleTicketPurchase", "BuyTicket"),
    /**
     * These four GingerPay status constants prefix their identifier with BuyTicket, but their
     * eventName strings leave that prefix out.
     */
    BuyTicketGingerPayStatusPaymentCancelled("GingerPayStatusPaymentCancelled", "BuyTicket"),
    BuyTicketGingerPayStatusPaymentFailed("GingerPayStatusPaymentFailed", "BuyTicket"),
    BuyTicketGingerPayStatusRequestTimeoutError("GingerPayStatusRequestTimeoutError", "BuyTicket"),
    BuyTicketGingerPayStatusGeneralError("GingerPayStatusGeneralError", "BuyTicket"),

    /**
     * AppRatingTriggered, AppRatingFailed and CompanyAgrEmailConfirmation also appear as event
     * names under the Profile category below.
     */
    DeparturesAppRatingTriggered("AppRatingTriggered", "Departures"),
    DeparturesAppRatingFailed("AppRatingFailed", "Departures"),
    DeparturesCompanyAgrEmailConfirmation("CompanyAgrEmailConfirmation", "Departures"),

    DateTimePicker("DateTimePicker", "JourneyPlanner"),
    DateTimePickerDep("DateTimePickerDep", "JourneyPlanner"),
    DateTimePickerArr("DateTimePickerArr", "JourneyPlanner"),
    DateTimePickerNow("DateTimePickerNow", "JourneyPlanner"),
    DateTimePickerCanc("DateTimePickerCanc", "JourneyPlanner"),
    DetailedTravelInfo("DetailedTravelInfo", "JourneyPlanner"),
    DetailedTravelInfoDisruption("DetailedTravelInfoDisruption", "JourneyPlanner"),
    OpenMaps("OpenMaps", "JourneyPlanner"),
    RealTimeChangeStation("ChangeStation", "JourneyPlanner"),

    EditPass("EditPass", "TicketArchive"),
    ShareTicket("ShareTicket", "TicketArchive"),
    /**
     * The eventName MultipleEmailChooseEmail differs from the constant identifier.
     */
    TicketArchiveChooseEmail("MultipleEmailChooseEmail", "TicketArchive"),

    /**
     * The identifier is singular, but both the name and the category strings read
     * TermsAndConditions.
     */
    TermsAndCondition("TermsAndConditions", "TermsAndConditions"),
    ToggleStatistic("ToggleStatistic", "TermsAndConditions"),

    ProfileCompanyAgrEmailConfirmation("CompanyAgrEmailConfirmation", "Profile"),
    ToggleNewsAndOffers("ToggleNewsAndOffers", "Profile"),
    ToggleBetaFlag("ToggleBetaFlag", "Profile"),
    ProfileRegistration("ProfileRegistration", "Profile"),
    BuyTicketRegistration("BuyTicketRegistration", "Profile"),
    LogOutDialog("LogOutDialog", "Profile"),
    LogOut("LogOut", "Profile"),
    DeleteProfileDialog("DeleteProfileDialog", "Profile"),
    DeleteProfile("DeleteProfile", "Profile"),
    /**
     * AddCreditCard, AddGingerCard and EditPaymentMethod repeat under the Payment category and are
     * distinguished there only by category.
     */
    ProfileAddCreditCard("AddCreditCard", "Profile"),
    ProfileRemoveCreditCard("RemoveCreditCard", "Profile"),
    ProfileAddGingerCard("AddGingerCard", "Profile"),
    ProfileRemoveGingerCard("RemoveGingerCard", "Profile"),
    ProfileEditPaymentMethod("EditPaymentMethod", "Profile"),
    ProfileCidsCardregNoSave("CidsCardregNoSave", "Profile"),
    ProfileCidsCardregNoSaveDiffProfile("CidsCardregNoSaveDiffProfile", "Profile"),
    ProfileCidsCardregNoSaveRequestTimeoutError("CidsCardregNoSaveRequestTimeoutError", "Profile"),
    ProfileCidsCardregNoSaveGeneralError("CidsCardregNoSaveGeneralError", "Profile"),
    ProfileGingerPayStatusFailedCardreg("GingerPayStatusFailedCardreg", "Profile"),
    ProfileAppRatingTriggered("AppRatingTriggered", "Profile"),
    ProfileAppRatingFailed("AppRatingFailed", "Profile"),
    ProfileShowCompleteUserRegistration("ShowCompleteUserRegistration", "Profile"),
    ProfileCancelCompleteUserRegistration("CancelCompleteUserRegistration", "Profile"),
    ProfileSubmitCompleteUserRegistration("SubmitCompleteUserRegistration", "Profile"),

    ChangePaymentMethod("ChangePaymentMethod", "Payment"),
    PaymentAddCreditCard("AddCreditCard", "Payment"),
    PaymentAddGingerCard("AddGingerCard", "Payment"),
    PaymentEditPaymentMethod("EditPaymentMethod", "Payment"),
    PaymentNetsAndGingerCards("NetsAndGingerCards", "Payment"),
    PaymentOnlyNetsCards("OnlyNetsCards", "Payment"),
    PaymentOnlyGingerCards("OnlyGingerCards", "Payment"),

    ShowForcedUpdate("ShowForcedUpdate", "ForcedUpdate"),
    UpdateForcedUpdate("UpdateForcedUpdate", "ForcedUpdate"),

    ShowRecommendedUpdate("ShowRecommendedUpdate", "RecommendedUpdate"),
    UpdateRecommendedUpdate("UpdateRecommendedUpdate", "RecommendedUpdate"),
    NotNowRecommendedUpdate("NotNowRecommendedUpdate", "RecommendedUpdate"),

    OpenReceiptList("OpenReceiptList", "Receipts"),
    OpenReceipt("OpenReceipt", "Receipts"),
    SendReceiptByEmail("SendReceiptByEmail", "Receipts"),
    ScreenshotReceipt("ScreenshotReceipt", "Receipts"),
    LoadMoreReceipt("LoadMoreReceipt", "Receipts"),

    /**
     * Support identifiers drop their prefix in eventName, which leaves generic names such as Email
     * and Chat under the CustomerSupport category.
     */
    SupportPhoneNumber("PhoneNumber", "CustomerSupport"),
    SupportChat("Chat", "CustomerSupport"),
    SupportAssistance("Assistance", "CustomerSupport"),
    SupportEmail("Email", "CustomerSupport"),

    /**
     * OpenApplication carries the short eventName Open, so the Application category is needed to
     * tell what the event refers to.
     */
    OpenApplication("Open", "Application"),
    UpgradeLoginCompleted("UpgradeLoginCompleted", "Application"),
    UpgradeLoginFailed("UpgradeLoginFailed", "Application"),
    UnauthorizedServiceError("UnauthorizedServiceError", "Application"),
    CustomTabsNotFoundError("CustomTabsNotFoundError", "Application"),

    AccessibilityIsActive("AccessibilityIsActive", "Accessibility"),

    OpenTravelPlanner("OpenTravelPlanner", "TravelPlanner"),
    SaveMyTravel("SaveMyTravel", "TravelPlanner"),
    UpdateMyTravel("UpdateMyTravel", "TravelPlanner"),
    DeleteMyTravel("DeleteMyTravel", "TravelPlanner"),
    ChangeOffsetMyTravel("ChangeOffsetMyTravel", "TravelPlanner"),
    FlightDepartures("FlightDepartures", "TravelPlanner"),
    MyTravel("MyTravel", "TravelPlanner"),
    MyTravelSaved("MyTravelSaved", "TravelPlanner"),
    BackButtonMyTravel("BackButtonMyTravel", "TravelPlanner"),
    /**
     * The semicolon ends the constant list, so new constants go before it and any added member
     * must follow it.
     */
    CloseButtonFlightDepartures("CloseButtonFlightDepartures", "TravelPlanner");
}
