/*
 * Rebuilds a User from a JSON object whose keys are the single letters of User's fields. Each key
 * is read on its own: a missing key yields 0 for ints and longs, false for booleans and null for
 * strings, and present values are converted with Gson's getAs methods. All values are then passed
 * positionally to User's long constructor, so the order of the arguments here must match that
 * constructor's parameter list.
 */
package no.jalderex.jalderex.entities;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class UserDeserializer implements JsonDeserializer<User> {

    @Override
    public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        // Throws IllegalStateException when the root element is not a JSON object, for example an
        // array or JSON null.
        JsonObject actualObject = json.getAsJsonObject();
        // get returns Java null only for an absent key. A key present with JSON null gives
        // JsonNull, whose getAsInt throws UnsupportedOperationException instead of falling back to
        // 0.
        int appId = actualObject.get("a") != null ? actualObject.get("a").getAsInt() : 0;
        // For booleans the && short-circuits, so an absent key reads as false without getAsBoolean
        // being called.
        boolean automaticallySendReceipt = actualObject.get("b") != null && actualObject.get("b").getAsBoolean();
        int currentUserAgreement = actualObject.get("c") != null ? actualObject.get("c").getAsInt() : 0;
        String email = actualObject.get("d") != null ? actualObject.get("d").getAsString() : null;
        String guid = actualObject.get("e") != null ? actualObject.get("e").getAsString() : null;
        int userAgreementAccepted = actualObject.get("f") != null ? actualObject.get("f").getAsInt() : 0;
        int userVerified = actualObject.get("g") != null ? actualObject.get("g").getAsInt() : 0;
        String klarnaUserToken = actualObject.get("h") != null ? actualObject.get("h").getAsString() : null;
        String phoneNumber = actualObject.get("i") != null ? actualObject.get("i").getAsString() : null;
        String givenName = actualObject.get("j") != null ? actualObject.get("j").getAsString() : null;
        String familyName = actualObject.get("k") != null ? actualObject.get("k").getAsString() : null;
        String eurobonusNumber = actualObject.get("l") != null ? actualObject.get("l").getAsString() : null;
        boolean useEurobonus = actualObject.get("m") != null && actualObject.get("m").getAsBoolean();
        String myPagesUsername = actualObject.get("n") != null ? actualObject.get("n").getAsString() : null;
        String myPagesPassword = actualObject.get("o") != null ? actualObject.get("o").getAsString() : null;
        String myPagesUserToken = actualObject.get("p") != null ? actualObject.get("p").getAsString() : null;
        // An absent expiry becomes 0, which User.isMyPagesTokenValid always treats as expired.
        long myPagesUserTokenExpiryDate = actualObject.get("q") != null ? actualObject.get("q").getAsLong() : 0;
        String myPagesConfirmationId = actualObject.get("r") != null ? actualObject.get("r").getAsString() : null;
        boolean myPagesWantsNewsAndOffers = actualObject.get("s") != null && actualObject.get("s").getAsBoolean();
        long myPagesLastUpdated = actualObject.get("t") != null ? actualObject.get("t").getAsLong() : 0;
        String flagDataString = actualObject.get("u") != null ? actualObject.get("u").getAsString() : null;
        boolean initiallyUpdatedMyPages = actualObject.get("v") != null && actualObject.get("v").getAsBoolean();
        boolean initiallyDifferingEurobonus = actualObject.get("w") != null && actualObject.get("w").getAsBoolean();
        String eurobonusNumberPlaceHolder = actualObject.get("x") != null ? actualObject.get("x").getAsString() : null;
        boolean acceptedLastUserAgreement = actualObject.get("y") != null && actualObject.get("y").getAsBoolean();
        String newUserAgreementDialogTitle = actualObject.get("z") != null ? actualObject.get("z").getAsString() : null;
        String newUserAgreementDialogBody = actualObject.get("A") != null ? actualObject.get("A").getAsString() : null;
        String newUserAgreementDialogUrl = actualObject.get("B") != null ? actualObject.get("B").getAsString() : null;
        boolean ext = actualObject.get("C") != null && actualObject.get("C").getAsBoolean();
        boolean monthly = actualObject.get("D") != null && actualObject.get("D").getAsBoolean();
        String birthdate = actualObject.get("E") != null ? actualObject.get("E").getAsString() : null;
        boolean completedProfile = actualObject.get("F") != null && actualObject.get("F").getAsBoolean();
        boolean displayEurobonus = actualObject.get("G") != null && actualObject.get("G").getAsBoolean();
        boolean acceptedNewTermsOfUse = actualObject.get("H") != null && actualObject.get("H").getAsBoolean();

        // Going through the constructor rather than setEmail means the receipt flag keeps the
        // value stored under key b instead of being recomputed from the email.
        return new User(appId, automaticallySendReceipt, currentUserAgreement, email,
                        guid, userAgreementAccepted, userVerified, klarnaUserToken, phoneNumber,
                        givenName, familyName, eurobonusNumber, useEurobonus, myPagesUsername, myPagesPassword,
                        myPagesUserToken, myPagesUserTokenExpiryDate, myPagesConfirmationId, myPagesWantsNewsAndOffers,
                        myPagesLastUpdated, flagDataString, initiallyUpdatedMyPages, initiallyDifferingEurobonus,
                        eurobonusNumberPlaceHolder, acceptedLastUserAgreement, newUserAgreementDialogTitle,
                        newUserAgreementDialogBody, newUserAgreementDialogUrl, ext, monthly
                        , birthdate, completedProfile, displayEurobonus, acceptedNewTermsOfUse);
    }
}
