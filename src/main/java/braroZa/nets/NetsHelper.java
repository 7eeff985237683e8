/*
 * Bridges the app's two fragments to the Pia card SDK: it starts card-processing activities and
 * sends each result back to the fragment that asked for it. The constructor registers a result
 * launcher on whichever fragment it is given, the ticket fragment when that is non-null and
 * otherwise the wrapper fragment, so only one of the two launcher fields is set. launchAddCard
 * starts card tokenization through the wrapper launcher, and launchCardPayment starts a token
 * payment through the ticket launcher, so each needs its matching launcher. Success, failure with
 * an extracted error code, and cancellation are forwarded to the fragment's matching method.
 */
package braroZa.nets;

import android.util.Pair;

import androidx.activity.result.ActivityResultLauncher;

import eu.quamera.pia.PiaSDK;
import eu.quamera.pia.ProcessResult;
import eu.quamera.pia.card.CardProcessActivityLauncherInput;
import eu.quamera.pia.card.CardProcessActivityResultContract;
import eu.quamera.pia.card.CardScheme;
import eu.quamera.pia.card.CardTokenPaymentRegistration;
import eu.quamera.pia.card.CardTokenizationRegistration;
import eu.quamera.pia.data.model.OrderInfo;
import eu.quamera.pia.data.model.SchemeType;
import eu.quamera.pia.data.model.TokenCardInfo;
import eu.quamera.pia.wallets.CardDisplay;
import eu.quamera.pia.wallets.PaymentProcess;
import eu.quamera.pia.wallets.TokenizedCardPrompt;

import java.util.Collections;

import braroZa.fragments.BuyTicketFragment;
import braroZa.log.AlarmLevel;
import braroZa.log.LogHandler;

public class NetsHelper {

    public final NetsWrapperFragment wrapperFragment;
    public final BuyTicketFragment ticketFragment;

    public final CardTokenizationRegistration tokenizationRegistration;
    public final CardTokenPaymentRegistration tokenPaymentRegistration;

    /**
     * Only the launcher for the fragment passed to the constructor is assigned; the other one
     * stays null.
     */
    public ActivityResultLauncher<CardProcessActivityLauncherInput> wrapperLauncher;
    public ActivityResultLauncher<CardProcessActivityLauncherInput> ticketLauncher;

    public final Pair<String, PiaSDK.Environment> merchantConfig = new Pair<>("YOUR_MERCHANT_ID", PiaSDK.Environment.PROD);

    public NetsHelper(CardTokenPaymentRegistration tokenPaymentRegistration,
                      CardTokenizationRegistration tokenizationRegistration,
                      BuyTicketFragment ticketFragment,
                      NetsWrapperFragment wrapperFragment) {
        this.tokenPaymentRegistration = tokenPaymentRegistration;
        this.tokenizationRegistration = tokenizationRegistration;
        this.ticketFragment = ticketFragment;
        this.wrapperFragment = wrapperFragment;

        // Registration happens in the constructor, so the helper must be built while the fragment
        // can still register for results, which AndroidX allows only before the fragment is
        // created. When ticketFragment is null, wrapperFragment must be non-null, or this throws a
        // NullPointerException.
        if (ticketFragment != null) {
            ticketLauncher = ticketFragment.registerForActivityResult(
                    new CardProcessActivityResultContract(), this::handleTicketResult);
        } else {
            wrapperLauncher = wrapperFragment.registerForActivityResult(
                    new CardProcessActivityResultContract(), this::handleWrapperResult);

        }
    }

    public final Pair<Integer, String> toAmountPair(OrderInfo info) {
        // The amount is cast to int before it is multiplied, so an amount of 12 yields 1200,
        // paired with the order's currency code.
        return new Pair<>((int) info.getAmount() * 100, info.getCurrency());
    }

    public final CardScheme toCardScheme(SchemeType type) {
        switch (type) {
            case VISA:
                return CardScheme.visa;
            case DANKORT:
                return CardScheme.dankort;
            case AMEX:
                return CardScheme.amex;
            case JCB:
                return CardScheme.jcb;
            case MAESTRO:
                return CardScheme.maestro;
            case MASTER_CARD:
                return CardScheme.masterCard;
            case SGROUP:
                return CardScheme.sBusiness;
            case DINERS_CLUB_INTERNATIONAL:
                return CardScheme.dinersClubInternational;

            // Scheme types not listed here map to null, and launchCardPayment then displays the
            // card as Visa.
            default:
                return null;
        }
    }

    public final void handleWrapperResult(ProcessResult result) {
        if (result instanceof ProcessResult.Success) {
            wrapperFragment.processResultSuccess();
        } else if (result instanceof ProcessResult.Failure) {
            // Stays empty when no comma-separated piece of the error text contains "code=".
            String code = "";
            String processErrorWrapped = ((ProcessResult.Failure) result).getProcessError().toString();

            // The code is taken from the error's string form. Each comma-separated piece that
            // contains "code=" overwrites code with the text after its first '=', so the last
            // match wins; for example, the piece " code=42" gives "42".
            for (String el : processErrorWrapped.split(",")) {
                if (el.contains("code=")) {
                    code = el.substring(el.indexOf('=') + 1);
                }
            }

            // The full error text is reported as a warning-level alarm before the fragment is told
            // about the failure.
            LogHandler.INSTANCE.sendAlarmToServer("",
                    "",
                    "NetsSDK error: " + processErrorWrapped,
                    AlarmLevel.W,
                    false);

            wrapperFragment.processResultFailure(code);
        } else if (result instanceof ProcessResult.Cancellation) {
            String reason = ((ProcessResult.Cancellation) result).getReason();

            wrapperFragment.processResultCancellation(reason);
        }
    }

    /**
     * Handles results the same way as handleWrapperResult but forwards them to the ticket
     * fragment; result types other than these three are ignored.
     */
    public final void handleTicketResult(ProcessResult result) {
        if (result instanceof ProcessResult.Success) {
            ticketFragment.processResultSuccess();
        } else if (result instanceof ProcessResult.Failure) {
            String code = "";
            String processErrorWrapped = ((ProcessResult.Failure) result).getProcessError().toString();

            for (String el : processErrorWrapped.split(",")) {
                if (el.contains("code=")) {
                    code = el.substring(el.indexOf('=') + 1);
                }
            }

            LogHandler.INSTANCE.sendAlarmToServer("",
                    "",
                    "NetsSDK error: " + processErrorWrapped,
                    AlarmLevel.W,
                    false);

            ticketFragment.processResultFailure(code);
        } else if (result instanceof ProcessResult.Cancellation) {
            String reason = ((ProcessResult.Cancellation) result).getReason();

            ticketFragment.processResultCancellation(reason);
        }
    }

    public void launchAddCard() {
        // Uses wrapperLauncher, so this works only on a helper built without a ticket fragment.
        PiaSDK.startCardProcessActivity(
                wrapperLauncher,
                PaymentProcess.cardTokenization(merchantConfig, Collections.emptySet(), tokenizationRegistration),
                true
        );
    }

    public void launchCardPayment(OrderInfo info, TokenCardInfo cardInfo) {
        CardScheme scheme = toCardScheme(cardInfo.getSchemeId());

        CardDisplay display =
                CardDisplay.card(scheme == null ? CardScheme.visa : scheme);

        TokenizedCardPrompt tokenizedCardPrompt =
                TokenizedCardPrompt.Companion.forAmount(toAmountPair(info), true);

        // Uses ticketLauncher, so the helper must have been built with a ticket fragment; the card
        // is charged by its stored token and expiry date instead of newly entered details.
        PiaSDK.startCardProcessActivity(
                ticketLauncher,
                PaymentProcess.cardTokenPayment(
                        merchantConfig,
                        cardInfo.getTokenId(),
                        cardInfo.getExpiryDate(),
                        display,
                        tokenizedCardPrompt,
                        tokenPaymentRegistration
                ),
                false
        );
    }
}
