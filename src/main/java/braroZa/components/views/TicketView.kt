/*
 * A ConstraintLayout that shows one Ticket in a layout that must already hold the child views.
 * setup finds each child by id and fills every label together with its SS twin. It also sets
 * arrows and count labels for tag-along tickets, installs TicketInfoCard and TicketAztecCard
 * backgrounds, sizes the Aztec image, and shows either the validated stamp or the code. The
 * validity label shows either a whole-day count from diffInDays or, for an unvalidated ticket with
 * one day or less left, an HH:MM:SS countdown. updateExpiresRunnable refreshes that countdown each
 * second on a main-looper Handler. setup and rePostExpiresRunnable drop any pending post before
 * posting, and onDetachedFromWindow clears the handler.
 */
package braroZa.components.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ShapeDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import java.util.concurrent.TimeUnit

import braroZa.App
import braroZa.common.AccessibilityEventHandler
import braroZa.entities.TicketTypesContainer
import braroZa.room.entity.Ticket
import braroZa.room.entity.aztecBitmap
import braroZa.room.entity.typeNameFromLanguage
import braroZa.utils.DateTimeManager
import braroZa.utils.DateTimeUtil
import braroZa.utils.GUIUtils
import braroZa.utils.StorageModel
import braroZa.utils.extensions.cropEdges
import braroZa.utils.extensions.replaceNationTheatreAbbreviation

import no.jalderex.jalderex.R

class TicketView : ConstraintLayout {

    constructor(
        context: Context
    ) : super(context)

    constructor(
        context: Context, attrs: AttributeSet
    ) : super(context, attrs)

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Bound to the main looper so the runnable updates views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The runnable and diffInDays read this on every tick, so reassigning it changes the countdown
     * target.
     */
    var ticket: Ticket? = null
    /**
     * Each run sets the label, then reposts itself after 1000 ms. It stops once no time remains,
     * leaving the expired text shown.
     */
    private val updateExpiresRunnable = object : Runnable {
        @SuppressLint("SetTextI18n")
        override fun run() {
            val validLabel = findViewById<TextView>(R.id.validLabel)
            val validLabelSS = findViewById<TextView>(R.id.validLabelSS)
            val timeToExpiryLabel: String
            var shouldKeepUpdatingCountDown = true
            try {
                // A null ticket counts as 0 seconds left, so it is treated as expired and the loop
                // stops.
                val calc = TimeUnit.MILLISECONDS.toSeconds(
                    if (ticket != null) ticket!!.aztecExpiryDate - DateTimeManager.getInstance().bestUTCTimeAtTheMoment else 0L
                )
                if (calc > 0) {
                    timeToExpiryLabel = getExpiredTimeText()
                } else {
                    timeToExpiryLabel = getExpiredTimeText()
                    shouldKeepUpdatingCountDown = false
                }
                setTextOnBoth(validLabel, validLabelSS, timeToExpiryLabel)

            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
                val label = "$diffInDays ${context.getString(R.string.generic_days)}"
                setTextOnBoth(validLabel, validLabelSS, label)
            }
            if (shouldKeepUpdatingCountDown) handler.postDelayed(this, 1000L)
        }
    }

    /**
     * Returns the trimmed short info of the first type whose identifier matches. It returns an
     * empty string if there is no match or the info is null.
     */
    private fun getTicketTypeShortInfo(ticketType: Int): String {
        val ticketTypeList = StorageModel.getInstance().ticketTypesContainer.ticketTypeList.toList()
        val shortInfo =
            ticketTypeList.find { it.ticketTypeIdentifier == ticketType }?.ticketTypeShortTypeInfo?.trim()
        return shortInfo ?: ""
    }

    /**
     * Counts days from now to the expiry plus 10000 ms, then clamps the result to 0..90: -3
     * becomes 0 and 120 becomes 90. A null ticket uses 0 as the end time.
     */
    val diffInDays: Int
        get() {
            var diff = DateTimeUtil.getDifferenceInDays(
                DateTimeManager.getInstance().bestUTCTimeAtTheMoment,
                ticket?.aztecExpiryDate?.plus(10000) ?: 0
            )
            if (diff <= 0) diff = 0
            if (diff > 90) diff = 90
            return diff
        }

    /**
     * For positive seconds, this pads hours, minutes and seconds to two digits, with hours not
     * wrapped at 24: 3725 s gives 01:02:05. Otherwise it returns the expired label with the
     * formatted expiry date.
     */
    fun getExpiredTimeText(): String {
        val calc = TimeUnit.MILLISECONDS.toSeconds(
            ticket?.let { it.aztecExpiryDate - DateTimeManager.getInstance().bestUTCTimeAtTheMoment } ?: 0L
        )
        if (calc > 0) {
            val hours = (calc / 3600).toInt()
            val minutes = (calc / 60 % 60).toInt()
            val seconds = (calc % 60).toInt()
            return ((if ((hours < 10)) "0" else "") + hours
                    + ":" + (if (minutes < 10) "0" else "") + minutes
                    + ":" + (if (seconds < 10) "0" else "") + seconds)
        }
        return context.resources.getString(
            R.string.ticket_expired_label,
            DateTimeUtil.norwegianDateWithTimeFromLongToStringFormatter(ticket?.aztecExpiryDate ?: 0)
        )
    }

    /**
     * Removing every callback stops the countdown from reposting itself onto a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Restarts the countdown only under the same conditions as setup's countdown branch. Removing
     * it first keeps two copies from ticking at once.
     */
    fun rePostExpiresRunnable() {
        val ticket = this.ticket
        if (ticket != null && ticket.numberOfValidations != 0 && diffInDays <= 1 && !ticket.isValidated) {
            handler.removeCallbacks(updateExpiresRunnable)
            handler.post(updateExpiresRunnable)
        }
    }

    /**
     * The pending countdown is cancelled first, so a previous ticket's timer cannot overwrite the
     * new labels.
     */
    @SuppressLint("SetTextI18n")
    fun setup(ticket: Ticket) {
        this.ticket = ticket
        handler.removeCallbacks(updateExpiresRunnable)

        if (context == null) {
            // Seems like we're not able to get context. Exit early
            return
        }

        // Moves this view onto its own hardware layer before the shape backgrounds, including
        // TicketAztecCard's CLEAR-mode notches, are assigned below.
        setLayerType(LAYER_TYPE_HARDWARE, null)

        // Each lookup is assigned to a non-null type, so a layout missing any of these ids throws
        // here.
        val priceLabel: TextView = this.findViewById(R.id.textViewTicketPrice)
        val fromStopName: TextView = this.findViewById(R.id.textViewFromStopName)
        val toStopName: TextView = this.findViewById(R.id.textViewToStopName)
        val validLabel: TextView = this.findViewById(R.id.validLabel)
        val ticketIdLabel: TextView = this.findViewById(R.id.textViewTicketId)
        val ticketTypeInfo: TextView = this.findViewById(R.id.ticketTypeInfo)
        val directionArrowRight: ImageView = this.findViewById(R.id.directionArrowRight)
        val nrOfDirectionLabel: TextView = this.findViewById(R.id.nrOfDirectionLabel)
        val directionArrowLeft: ImageView = this.findViewById(R.id.directionArrowLeft)
        val ticketTypeLabel: TextView = this.findViewById(R.id.ticket_type_label)
        val ticketUsedLabel: TextView = this.findViewById(R.id.ticketUsedLabel)
        val directionArrowBoth: ImageView = this.findViewById(R.id.directionArrowBoth)

        val priceLabelSS: TextView = this.findViewById(R.id.textViewTicketPriceSS)
        val fromStopNameSS: TextView = this.findViewById(R.id.textViewFromStopNameSS)
        val toStopNameSS: TextView = this.findViewById(R.id.textViewToStopNameSS)
        val validLabelSS: TextView = this.findViewById(R.id.validLabelSS)
        val ticketIdLabelSS: TextView = this.findViewById(R.id.textViewTicketIdSS)
        val ticketTypeInfoSS: TextView = this.findViewById(R.id.ticketTypeInfoSS)
        val nrOfDirectionLabelSS: TextView = this.findViewById(R.id.nrOfDirectionLabelSS)
        val ticketTypeLabelSS: TextView = this.findViewById(R.id.ticket_type_labelSS)

        // A station with a null name shows an empty string.
        val fromStopNameString: String =
            TicketTypesContainer.getStationByIdentifier(ticket.fromId).stationName ?: ""
        val toStopNameString: String =
            TicketTypesContainer.getStationByIdentifier(ticket.toId).stationName ?: ""

        // Set used-label to not visible by default
        ticketUsedLabel.visibility = View.GONE
        // Both of these start hidden; only the tag-along branch shows them.
        directionArrowBoth.visibility = View.GONE

        // The count is 2 minus the validations, with the plural word fixed for quantity 2: one
        // validation shows "1 / " and that word.
        if (ticket.isTagAlong) {
            val ticketWord =
                context.resources.getQuantityString(R.plurals.generic_ticket, 2, 2)
            if (ticket.numberOfValidations >= 1) {
                directionArrowBoth.visibility = View.VISIBLE
                directionArrowRight.visibility = View.GONE
                directionArrowLeft.visibility = View.GONE

                val tagAlongString =
                    "${2 - ticket.numberOfValidations} / $ticketWord"
                setTextOnBoth(nrOfDirectionLabel, nrOfDirectionLabelSS, tagAlongString)
            } else {
                directionArrowBoth.visibility = View.VISIBLE
                val tagAlongString = "2 / $ticketWord"
                setTextOnBoth(nrOfDirectionLabel, nrOfDirectionLabelSS, tagAlongString)
            }
            ticketUsedLabel.visibility = View.VISIBLE
            nrOfDirectionLabel.visibility = View.VISIBLE
            nrOfDirectionLabelSS.visibility = View.VISIBLE
            directionArrowBoth.visibility = View.VISIBLE
            // The comparison ignores case. "O" swaps the from and to names, while "I" and any
            // other value keep them in order.
            if (ticket.vabInfo.equals("O", ignoreCase = true)) {
                setTextOnBoth(
                    fromStopName,
                    fromStopNameSS,
                    toStopNameString.replaceNationTheatreAbbreviation(context)
                )
                setTextOnBoth(
                    toStopName,
                    toStopNameSS,
                    fromStopNameString.replaceNationTheatreAbbreviation(context)
                )
                directionArrowBoth.visibility = View.VISIBLE
                directionArrowRight.visibility = View.GONE
                directionArrowLeft.visibility = View.GONE

            } else if (ticket.vabInfo.equals("I", ignoreCase = true)) {
                setTextOnBoth(
                    fromStopName,
                    fromStopNameSS,
                    fromStopNameString.replaceNationTheatreAbbreviation(context)
                )
                setTextOnBoth(
                    toStopName,
                    toStopNameSS,
                    toStopNameString.replaceNationTheatreAbbreviation(context)
                )
                directionArrowBoth.visibility = View.VISIBLE
                directionArrowRight.visibility = View.GONE
                directionArrowLeft.visibility = View.GONE
            } else {
                setTextOnBoth(
                    fromStopName,
                    fromStopNameSS,
                    fromStopNameString.replaceNationTheatreAbbreviation(context)
                )
                setTextOnBoth(
                    toStopName,
                    toStopNameSS,
                    toStopNameString.replaceNationTheatreAbbreviation(context)
                )
            }
        } else {
            // For a normal ticket the direction counts stay hidden, the arrows are left untouched,
            // and the used label remains GONE.
            nrOfDirectionLabel.visibility = View.GONE
            nrOfDirectionLabelSS.visibility = View.GONE

            setTextOnBoth(
                fromStopName,
                fromStopNameSS,
                fromStopNameString.replaceNationTheatreAbbreviation(context)
            )
            setTextOnBoth(
                toStopName,
                toStopNameSS,
                toStopNameString.replaceNationTheatreAbbreviation(context)
            )
        }

        val currencyString = context.getString(R.string.generic_currency)
        setTextOnBoth(
            priceLabel,
            priceLabelSS,
            "${ticket.price} $currencyString"
        )
        setTextOnBoth(ticketTypeLabel, ticketTypeLabelSS, ticket.typeNameFromLanguage())
        setTextOnBoth(
            ticketTypeInfo,
            ticketTypeInfoSS,
            getTicketTypeShortInfo(ticket.ticketTypeId)
        )

        // A new TicketAztecCard is built on every setup call. ShapeDrawable resizes it when bounds
        // are set, which builds its paths.
        val aztecLayout = findViewById<ConstraintLayout>(R.id.aztecLayout)
        val aztecColor = ContextCompat.getColor(App.context, R.color.color_jalderex_blue_gray)
        val aztecCard = TicketAztecCard(aztecColor)
        aztecLayout.background = ShapeDrawable(aztecCard)

        val ticketLayout = findViewById<ConstraintLayout>(R.id.ticketLayout)
        val cardView = TicketInfoCard()
        ticketLayout.background = ShapeDrawable(cardView)

        AccessibilityEventHandler(context).addNationalTheatreContentDescriptionIfNeeded(priceLabel)

        setTextOnBoth(ticketIdLabel, ticketIdLabelSS, ticket.ticketId)
        // Three sizes: the resource dimension as a square side, 10 dp as margins, and 160 dp as
        // the larger square side.
        val aztecImageViewOldPadding =
            resources.getDimension(R.dimen.aztecImageViewSize).toInt()
        val aztecImageViewNewPadding = GUIUtils.convertDpToPixel(10f, context).toInt()
        val aztecImageViewLargeMargin = GUIUtils.convertDpToPixel(160f, context).toInt()
        val aztecImageView = findViewById<AztecImageView>(R.id.aztecImageView)

        // Only a value equal to true selects the larger size, so a missing or non-Boolean entry
        // falls to the else branch. The literal 25 margins are passed without dp conversion.
        if (StorageModel.getInstance().remoteConfig["1028§EnableNewAztec"] == true) {
            aztecImageView.layoutParams.height = aztecImageViewLargeMargin
            aztecImageView.layoutParams.width = aztecImageViewLargeMargin
            GUIUtils.setMargins(aztecImageView, 25, 25, 25, 25)
        } else {
            aztecImageView.layoutParams.height = aztecImageViewOldPadding
            aztecImageView.layoutParams.width = aztecImageViewOldPadding
            GUIUtils.setMargins(
                aztecImageView,
                aztecImageViewNewPadding,
                aztecImageViewNewPadding,
                aztecImageViewNewPadding,
                aztecImageViewNewPadding
            )
        }

        // With zero validations the label shows the used date and time and the stamp replaces the
        // code. INVISIBLE keeps the code's space, and no countdown is posted.
        if (ticket.numberOfValidations == 0) {
            val validateLabelString = context.getString(
                R.string.ticket_validate_label_android,
                DateTimeUtil.norwegianDateFromLongToStringFormatter(ticket.usedDateTimeUtc.toLong()),
                DateTimeUtil.hoursAndSecondsFromLongToStringFormatter(ticket.usedDateTimeUtc.toLong())
            )
            setTextOnBoth(
                validLabel, validLabelSS,
                validateLabelString
            )
            aztecImageView.visibility = View.INVISIBLE
            findViewById<View>(R.id.validatedStamp).visibility = View.VISIBLE
            val aztecLayoutStamped = findViewById<ConstraintLayout>(R.id.aztecLayout)
            val aztecColorStamped =
                ContextCompat.getColor(context, R.color.color_jalderex_blue_gray)
            val aztecCardStamped = TicketAztecCard(aztecColorStamped)
            aztecLayoutStamped.background = ShapeDrawable(aztecCardStamped)
        } else {
            aztecImageView.visibility = View.VISIBLE
            findViewById<View>(R.id.validatedStamp).visibility = View.GONE

            // More than one day shows the day count. Otherwise an unvalidated ticket starts the
            // per-second countdown and a validated one gets a blank label.
            val daysLeft = diffInDays
            if (daysLeft > 1) {
                setTextOnBoth(
                    validLabel,
                    validLabelSS,
                    "${daysLeft} ${context.getString(R.string.generic_days)}"
                )
            } else {
                if (!ticket.isValidated) {
                    handler.post(updateExpiresRunnable)
                } else {
                    setTextOnBoth(validLabel, validLabelSS, "")
                }
            }
        }

        // When no bitmap is produced, the image view keeps whatever it already showed. Otherwise
        // the bitmap is trimmed by 0.09 on each edge setting.
        val aztecBitmap = aztecBitmap(ticket)

        aztecBitmap?.let { aztecBmp ->
            aztecImageView.setImageBitmap(aztecBmp.cropEdges(0.09, 0.09))
        }
    }

    /**
     * Keeps each label and its SS counterpart showing identical text.
     */
    private fun setTextOnBoth(first: TextView, second: TextView, string: String) {
        first.text = string
        second.text = string
    }
}
