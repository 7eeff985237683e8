/*
 * Holds a user's profile, agreement state and My Pages session as a Serializable object whose
 * values all live in public fields named by single letters. The long constructor assigns its named
 * parameters to those letters in order, and each getter and setter pair translates one letter back
 * to a readable name. Most accessors only read or write one field. setEmail also updates the
 * receipt flag, setMyPagesUserToken computes an expiry from the DateTimeManager clock, and
 * isMyPagesTokenValid and isUnregistered derive their answers from several fields.
 * UserDeserializer builds instances through the long constructor from JSON keyed by the same
 * letters.
 */
package no.jalderex.jalderex.entities;

import android.text.TextUtils;

import java.io.Serializable;

import braroZa.utils.DateTimeManager;

public class User implements Serializable {

    // Field names are the JSON keys read back by UserDeserializer.
    public int a;
    public boolean b;
    public int c;
    public String d;
    public String e;
    public int f;
    public int g;
    public String h;
    public String i;
    public String j;
    public String k;
    public String l;
    public boolean m;
    public String n;
    public String o;
    public String p;
    public long q;
    public String r;
    public boolean s;
    public long t;
    public String u;
    public boolean v;
    public boolean w;
    public String x;
    public boolean y;
    public String z;
    public String A;
    public String B;
    public boolean C;
    public boolean D;
    public String E;
    public boolean F;
    public boolean G;
    public boolean H;

    /**
     * Leaves every field at its Java default of 0, false or null, which makes isUnregistered true
     * and isMyPagesTokenValid false.
     */
    public User() {
    }

    /**
     * Assigns parameters strictly by position, first to a through z and then to A through H, 34 in
     * all. UserDeserializer calls it positionally, so inserting or reordering a parameter must be
     * mirrored there. Swapping two parameters of the same type would still compile.
     */
    public User(int appId, boolean automaticallySendReceipt,
                int currentUserAgreement, String email, String guid,
                int userAgreementAccepted, int userVerified, String klarnaUserToken,
                String phoneNumber, String givenName, String familyName, String eurobonusNumber,
                boolean useEurobonus, String myPagesUsername, String myPagesPassword,
                String myPagesUserToken, long myPagesUserTokenExpiryDate, String myPagesConfirmationId,
                boolean myPagesWantsNewsAndOffers, long myPagesLastUpdated, String flagDataString,
                boolean initiallyUpdatedMyPages, boolean initiallyDifferingEurobonus,
                String eurobonusNumberPlaceHolder, boolean acceptedLastUserAgreement,
                String newUserAgreementDialogTitle, String newUserAgreementDialogBody,
                String newUserAgreementDialogUrl, boolean extendedStorageActive,
                boolean monthlyReceiptActive, String birthDate, boolean completedProfileSetup,
                boolean shouldDisplayEuroBonusField, boolean userAcceptedTermsOfUse) {
        this.a = appId;
        this.b = automaticallySendReceipt;
        this.c = currentUserAgreement;
        this.d = email;
        this.e = guid;
        this.f = userAgreementAccepted;
        this.g = userVerified;
        this.h = klarnaUserToken;
        this.i = phoneNumber;
        this.j = givenName;
        this.k = familyName;
        this.l = eurobonusNumber;
        this.m = useEurobonus;
        this.n = myPagesUsername;
        this.o = myPagesPassword;
        this.p = myPagesUserToken;
        this.q = myPagesUserTokenExpiryDate;
        this.r = myPagesConfirmationId;
        this.s = myPagesWantsNewsAndOffers;
        this.t = myPagesLastUpdated;
        this.u = flagDataString;
        this.v = initiallyUpdatedMyPages;
        this.w = initiallyDifferingEurobonus;
        this.x = eurobonusNumberPlaceHolder;
        this.y = acceptedLastUserAgreement;
        this.z = newUserAgreementDialogTitle;
        this.A = newUserAgreementDialogBody;
        this.B = newUserAgreementDialogUrl;
        this.C = extendedStorageActive;
        this.D = monthlyReceiptActive;
        this.E = birthDate;
        this.F = completedProfileSetup;
        this.G = shouldDisplayEuroBonusField;
        this.H = userAcceptedTermsOfUse;
    }

    public int getAppId() {
        return a;
    }

    public void setAppId(int appId) {
        this.a = appId;
    }

    public boolean shouldAutomaticallySendReceipt() {
        return b;
    }

    /**
     * Set directly here, but any later setEmail call overwrites this flag from the email value.
     */
    public void setAutomaticallySendReceipt(boolean automaticallySendReceipt) {
        this.b = automaticallySendReceipt;
    }

    public int getCurrentUserAgreement() {
        return c;
    }

    public void setCurrentUserAgreement(int currentUserAgreement) {
        this.c = currentUserAgreement;
    }

    public String getEmail() {
        return d;
    }

    public void setEmail(String email) {
        this.d = email;
        // Receipt sending follows whether an email exists: a non-empty address turns it on, while
        // null or an empty string turns it off. This replaces any earlier
        // setAutomaticallySendReceipt choice, so a caller wanting a different value must set it
        // after the email.
        setAutomaticallySendReceipt(!TextUtils.isEmpty(email));
    }

    public String getGuid() {
        return e;
    }

    public void setGuid(String guid) {
        this.e = guid;
    }

    /**
     * Agreement acceptance and verification are kept as ints rather than booleans and are passed
     * through unchanged.
     */
    public int getIsUserAgreementAccepted() {
        return f;
    }

    public void setIsUserAgreementAccepted(int userAgreementAccepted) {
        this.f = userAgreementAccepted;
    }

    public int getIsUserVerified() {
        return g;
    }

    public void setIsUserVerified(int userVerified) {
        this.g = userVerified;
    }

    public String getKlarnaUserToken() {
        return h;
    }

    public void setKlarnaUserToken(String klarnaUserToken) {
        this.h = klarnaUserToken;
    }

    public String getPhoneNumber() {
        return i;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.i = phoneNumber;
    }

    public String getGivenName() {
        return j;
    }

    public void setGivenName(String givenName) {
        this.j = givenName;
    }

    public String getFamilyName() {
        return k;
    }

    public void setFamilyName(String familyName) {
        this.k = familyName;
    }

    public String getEurobonusNumber() {
        return l;
    }

    public void setEurobonusNumber(String eurobonusNumber) {
        this.l = eurobonusNumber;
    }

    public boolean shouldUseEurobonus() {
        return m;
    }

    public void setUseEurobonus(boolean useEurobonus) {
        this.m = useEurobonus;
    }

    public String getMyPagesUsername() {
        return n;
    }

    public void setMyPagesUsername(String myPagesUsername) {
        this.n = myPagesUsername;
    }

    public String getMyPagesPassword() {
        return o;
    }

    public void setMyPagesPassword(String myPagesPassword) {
        this.o = myPagesPassword;
    }

    public String getMyPagesUserToken() {
        return p;
    }

    /**
     * Token and expiry are always written together here; outside the constructor, no other method
     * sets the expiry field.
     */
    public void setMyPagesUserToken(String myPagesUserToken, int secondsUntilExpire) {
        this.p = myPagesUserToken;
        // Expiry is the current DateTimeManager time plus the lifetime in milliseconds, so 3600
        // seconds adds 3,600,000. The multiplication is done in int before widening to long, so a
        // lifetime above 2,147,483 seconds wraps before it is added.
        this.q = DateTimeManager.Companion.getInstance().getBestUTCTimeAtTheMoment() + (secondsUntilExpire * 1000);
    }

    public long getmyPagesUserTokenExpiryDate() {
        return q;
    }

    /**
     * Both conditions must hold. A null or empty token is invalid whatever its expiry, and an
     * expiry equal to or before the current time is invalid, so the default expiry of 0 always
     * fails.
     */
    public boolean isMyPagesTokenValid() {
        boolean tokenSet = !TextUtils.isEmpty(p);
        boolean tokenNotExpired = q > DateTimeManager.Companion.getInstance().getBestUTCTimeAtTheMoment();
        return tokenSet && tokenNotExpired;
    }

    public String getMyPagesConfirmationId() {
        return r;
    }

    public void setMyPagesConfirmationId(String myPagesConfirmationId) {
        this.r = myPagesConfirmationId;
    }

    public boolean useMyPagesWantsNewsAndOffers() {
        return s;
    }

    public void setMyPagesWantsNewsAndOffers(boolean myPagesWantsNewsAndOffers) {
        this.s = myPagesWantsNewsAndOffers;
    }

    public long getMyPagesLastUpdated() {
        return t;
    }

    public void setMyPagesLastUpdated(long myPagesLastUpdated) {
        this.t = myPagesLastUpdated;
    }

    public String getFlagDataString() {
        return u;
    }

    public void setFlagDataString(String flagDataString) {
        this.u = flagDataString;
    }

    public boolean hasInitiallyUpdatedMyPages() {
        return this.v;
    }

    public void setInitiallyUpdatedMyPages(boolean initiallyUpdatedMyPages) {
        this.v = initiallyUpdatedMyPages;
    }

    public boolean hasInitiallyDifferingEurobonus() {
        return w;
    }

    public void setInitiallyDifferingEurobonus(boolean initiallyDifferingEurobonus) {
        this.w = initiallyDifferingEurobonus;
    }

    public String getEurobonusNumberPlaceHolder() {
        return x;
    }

    public void setEurobonusNumberPlaceHolder(String eurobonusNumberPlaceHolder) {
        this.x = eurobonusNumberPlaceHolder;
    }

    public boolean isUnregistered() {
        // The given name is checked only against null, while the phone number fails on null or
        // empty text. A user with an empty given name is therefore treated as registered even
        // without a phone number.
        return getGivenName() == null && TextUtils.isEmpty(i);
    }

    @Override
    public String toString() {
        // Null fields print as the text null, because string concatenation converts them that way.
        return "Name: " + this.getGivenName() + " " + this.getFamilyName() + "\n" +
                "Phone number: " + this.getPhoneNumber() + "\n" +
                "Email: " + this.getEmail();
    }

    public boolean hasAcceptedLastUserAgreement() {
        return y;
    }

    public void setHasAcceptedLastUserAgreement(boolean acceptedLastUserAgreement) {
        this.y = acceptedLastUserAgreement;
    }

    public String getNewUserAgreementDialogTitle() {
        return z;
    }

    public void setNewUserAgreementDialogTitle(String newUserAgreementDialogTitle) {
        this.z = newUserAgreementDialogTitle;
    }

    public String getNewUserAgreementDialogBody() {
        return A;
    }

    public void setNewUserAgreementDialogBody(String newUserAgreementDialogBody) {
        this.A = newUserAgreementDialogBody;
    }

    public String getNewUserAgreementDialogUrl() {
        return this.B;
    }

    public void setNewUserAgreementDialogUrl(String newUserAgreementDialogUrl) {
        this.B = newUserAgreementDialogUrl;
    }

    public boolean isExtendedStorageActive() {
        return this.C;
    }

    public void setExtendedStorageActive(boolean extendedStorageActive) {
        this.C = extendedStorageActive;
    }

    public boolean isMonthlyReceiptActive() {
        return this.D;
    }

    public void setMonthlyReceiptSetting(boolean monthlyReceiptActive) {
        this.D = monthlyReceiptActive;
    }

    public String getBirthDate() {
        return this.E;
    }

    public void setBirthDate(String birthDate) {
        this.E = birthDate;
    }

    public boolean hasCompletedProfileSetup() {
        return this.F;
    }

    public void setHasCompletedProfileSetup(boolean completedProfileSetup) {
        this.F = completedProfileSetup;
    }

    public boolean isShouldDisplayEuroBonusField() {
        return this.G;
    }

    public void setShouldDisplayEuroBonusField(boolean shouldDisplayEuroBonusField) {
        this.G = shouldDisplayEuroBonusField;
    }

    public boolean hasUserAcceptedTermsOfUse() {
        return this.H;
    }

    public void setHasUserAcceptedTermsOfUse(boolean userAcceptedTermsOfUse) {
        this.H = userAcceptedTermsOfUse;
    }
}
