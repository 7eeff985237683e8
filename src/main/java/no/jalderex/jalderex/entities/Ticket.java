/*
 * Holds one ticket as Gson reads and writes it, and the SerializedName keys differ from several
 * field names; for example, validatedDateTimeUtc is stored under usedDateTimeUtc. Identity, route,
 * price, icon, creation time and Aztec expiry are final and set only by the constructor.
 * Validation, display and pass state change through setters after construction. Some getters
 * derive their result rather than return a stored value: the type name is picked from a
 * per-language map by the app's language preference, the price text is parsed to a whole number,
 * and validation is inferred from the stored validation time.
 */
package no.jalderex.jalderex.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import braroZa.entities.EmployeePass;
import braroZa.utils.PrefUtil;

/**
 * Serializable, so every non-transient field, including employeePass, must itself be serializable
 * when a ticket is written out.
 */
public class Ticket implements Serializable {
    @SerializedName("usedDateTimeUtc")
    private long validatedDateTimeUtc;
    @SerializedName("shouldRemoveTicket")
    private boolean shouldRemoveTicket;
    /**
     * Read from JSON but not consulted by isValidated, which looks only at validatedDateTimeUtc.
     */
    @SerializedName("isValidated")
    private boolean validated;
    @SerializedName("expanded")
    private boolean expanded;
    @SerializedName("employeePass")
    private EmployeePass employeePass;
    @SerializedName("ticketTypeId")
    private int ticketTypeId;
    @SerializedName("isPass")
    private boolean pass;
    @SerializedName("typeArray")
    public List<TicketTypeNameTranslations> typeArray;
    @SerializedName("maxNrOfValidation")
    private int maxNrOfValidation;
    @SerializedName("usedAtDateStamp")
    public Long usedAtDateStamp;
    @SerializedName("shared")
    public boolean shared = false;
    @SerializedName("ticketId")
    private final String ticketId;
    @SerializedName("ticketGuid")
    private final String ticketGuid;
    @SerializedName("creationTime")
    private final long creationTime;
    /**
     * Kept as text; getPrice parses it again on each call.
     */
    @SerializedName("price")
    private final String price;
    @SerializedName("fromId")
    private final String fromStationIdentifier;
    @SerializedName("toId")
    private final String toStationIdentifier;
    /**
     * Keyed by the language code that PrefUtil.getApplicationLangPref returns; see
     * getTicketTypeName.
     */
    @SerializedName("ticketTypeNameTranslations")
    private HashMap<String, String> ticketTypeNameTranslations;
    @SerializedName("lastValidated")
    private boolean lastValidated;
    @SerializedName("iconId")
    private final int ticketIconId;
    @SerializedName("aztecStream")
    private String aztecImage;
    @SerializedName("aztecExpiryDate")
    private final long aztecEndDateTimeUtc;
    @SerializedName("vabInfo")
    private String vabInfo;
    @SerializedName("numberOfValidations")
    private int nrOfValidValidation;
    @SerializedName("isTagAlong")
    private final boolean tagAlong;


    public Ticket(String ticketId, String ticketGuid, long creationTime, String price, String fromStationIdentifier, String toStationIdentifier,
                  HashMap<String, String> ticketTypeNameTranslations, int ticketIconId, String aztecImage, long aztecEndDateTimeUtc, int nrOfValidValidation,
                  boolean tagAlong) {
        this.ticketId = ticketId;
        this.ticketGuid = ticketGuid;
        this.creationTime = creationTime;
        this.price = price;
        this.fromStationIdentifier = fromStationIdentifier;
        this.toStationIdentifier = toStationIdentifier;
        this.ticketTypeNameTranslations = ticketTypeNameTranslations;
        this.ticketIconId = ticketIconId;
        this.aztecImage = aztecImage;
        this.aztecEndDateTimeUtc = aztecEndDateTimeUtc;
        // vabInfo starts as an empty string rather than null, so getVabInfo returns non-null until
        // setVabInfo is called with null.
        this.vabInfo = "";
        this.nrOfValidValidation = nrOfValidValidation;
        this.tagAlong = tagAlong;
    }

    public void setShouldRemoveTicket(boolean shouldRemoveTicket) {
        this.shouldRemoveTicket = shouldRemoveTicket;
    }

    public boolean getIsTagAlong() {
        return this.tagAlong;
    }

    public boolean shouldRemoveTicket() {
        return shouldRemoveTicket;
    }

    public int getTicketIconId() {
        return ticketIconId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketGuid() {
        return ticketGuid;
    }

    public HashMap<String, String> getTicketTypeNameTranslations() {
        return ticketTypeNameTranslations;
    }

    /**
     * Returns null when the map has no entry for the current language, and throws
     * NullPointerException if the map itself is null.
     */
    public String getTicketTypeName() {
        return ticketTypeNameTranslations.get(PrefUtil.getApplicationLangPref());
    }

    /**
     * Replaces the whole translation map, not a single name, so every language's entry changes at
     * once.
     */
    public void setTicketTypeName(HashMap<String, String> ticketTypeNameTranslations) {
        this.ticketTypeNameTranslations = ticketTypeNameTranslations;
    }

    public String getFromStationIdentifier() {
        return fromStationIdentifier;
    }

    public String getToStationIdentifier() {
        return toStationIdentifier;
    }

    /**
     * Parses the text as a float and truncates toward zero, so "49.90" gives 49 and "-2.5" gives
     * -2. A null or unparseable price is caught and gives 0. Values outside int range are clamped
     * by the cast to Integer.MAX_VALUE or Integer.MIN_VALUE.
     */
    public int getPrice() {
        try {
            return (int) Float.parseFloat(price);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getAztecImage() {
        return aztecImage;
    }

    public void setAztecImage(String aztecImage) {
        this.aztecImage = aztecImage;
    }

    public boolean isLastValidated() {
        return lastValidated;
    }

    public void setIsLastValidated(boolean lastValidated) {
        this.lastValidated = lastValidated;
    }

    public void setValidatedDateTimeUtc(long validatedDateTimeUtc) {
        this.validatedDateTimeUtc = validatedDateTimeUtc;
    }

    public long getValidatedDateTimeUtc() {
        return validatedDateTimeUtc;
    }

    public void setNrOfValidValidation(int nrOfValidValidation) {
        this.nrOfValidValidation = nrOfValidValidation;
    }

    public int getNrOfValidValidation() {
        return nrOfValidValidation;
    }

    public void setMaxNrOfValidation(int maxNrOfValidation) {
        this.maxNrOfValidation = maxNrOfValidation;
    }

    public int getMaxNrOfValidation() {
        return maxNrOfValidation;
    }

    public void setVabInfo(String vabInfo) {
        this.vabInfo = vabInfo;
    }

    public String getVabInfo() {
        return vabInfo;
    }

    /**
     * creationTime is given to Date as milliseconds since the epoch, and a new Date is built on
     * each call.
     */
    public Date getCreateDateTime() {
        return new Date(creationTime);
    }

    /**
     * Boxed to Long on return; the stored value is a primitive, so the result is never null.
     */
    public Long getCreationTime() {
        return creationTime;
    }

    public long getAztecEndDateTimeUTC() {
        return aztecEndDateTimeUtc;
    }

    /**
     * A ticket counts as validated once any non-zero validation time is set, so
     * setValidatedDateTimeUtc(0) marks it unvalidated again.
     */
    public boolean isValidated() {
        return this.validatedDateTimeUtc != 0;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setIsExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setTicketTypeId(int ticketTypeId) {
        this.ticketTypeId = ticketTypeId;
    }

    public int getTicketTypeId() {
        return ticketTypeId;
    }

    public void setEmployeePass(EmployeePass employeePass) {
        this.employeePass = employeePass;
    }

    public EmployeePass getEmployeePass() {
        return this.employeePass;
    }

    public void setIsPass(boolean pass) {
        this.pass = pass;
    }

    public boolean isPass() {
        return this.pass;
    }

    public boolean hasEmployeePass() {
        return this.employeePass != null;
    }

    /**
     * Returns a fixed marker string instead of null when there is no pass, so callers always get a
     * non-null tag.
     */
    public String getEmployeePassCacheTag() {
        if (!this.hasEmployeePass())
            return "AndroidDevError:Not_employee_pass";

        return this.employeePass.getCacheTag();
    }

}
