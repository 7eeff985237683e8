/*
 * Binds screenshot_ticket_layout, whose top view is a NestedScrollView, to twenty views found
 * below it: linear layouts, a ConstraintLayout, two arrow images, plain TextViews and
 * CustomFontTextViews. inflate builds the view tree, attaching it only on request, then calls
 * bind. bind resolves each view by id and passes them, with the root, to the constructor. The
 * lookups run in alphabetical order of field name, so when several views are missing the exception
 * names the first one in that order. A binding returned by bind or inflate never holds a null
 * view.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ScreenshotTicketLayoutBinding implements ViewBinding {
  /**
   * bind casts the passed view to NestedScrollView, so a root of any other type throws
   * ClassCastException before any child is searched.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout arrowLayout;

  @NonNull
  public final ImageView directionArrowLeft;

  @NonNull
  public final ImageView directionArrowRight;

  @NonNull
  public final LinearLayout expiredLinearLayoutSS;

  @NonNull
  public final CustomFontTextView nrOfDirectionLabelSS;

  /**
   * Declared as a plain TextView while neighbouring labels are CustomFontTextView; the declared
   * type is what the lookup casts to, so changing the widget type in the layout means changing
   * this field as well.
   */
  @NonNull
  public final TextView priceLabelSS;

  /**
   * Unlike the ConstraintLayout roots of the other bindings, this one is found by id below the
   * NestedScrollView root.
   */
  @NonNull
  public final ConstraintLayout scrollViewLayout;

  @NonNull
  public final CustomFontTextView textViewFromStopNameSS;

  @NonNull
  public final CustomFontTextView textViewTicketIdSS;

  @NonNull
  public final CustomFontTextView textViewTicketPriceSS;

  @NonNull
  public final CustomFontTextView textViewToStopNameSS;

  @NonNull
  public final TextView ticketIdNumberSS;

  @NonNull
  public final TextView ticketLabelExpiredSS;

  @NonNull
  public final TextView ticketLabelTravelPlanSS;

  @NonNull
  public final LinearLayout ticketNumberPrice;

  @NonNull
  public final CustomFontTextView ticketTypeInfoSS;

  @NonNull
  public final TextView ticketTypeLabelSS;

  @NonNull
  public final LinearLayout ticketTypeUpper;

  @NonNull
  public final LinearLayout travelPlannerSS;

  @NonNull
  public final CustomFontTextView validLabelSS;

  public ScreenshotTicketLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout arrowLayout, @NonNull ImageView directionArrowLeft,
      @NonNull ImageView directionArrowRight, @NonNull LinearLayout expiredLinearLayoutSS,
      @NonNull CustomFontTextView nrOfDirectionLabelSS, @NonNull TextView priceLabelSS,
      @NonNull ConstraintLayout scrollViewLayout,
      @NonNull CustomFontTextView textViewFromStopNameSS,
      @NonNull CustomFontTextView textViewTicketIdSS,
      @NonNull CustomFontTextView textViewTicketPriceSS,
      @NonNull CustomFontTextView textViewToStopNameSS, @NonNull TextView ticketIdNumberSS,
      @NonNull TextView ticketLabelExpiredSS, @NonNull TextView ticketLabelTravelPlanSS,
      @NonNull LinearLayout ticketNumberPrice, @NonNull CustomFontTextView ticketTypeInfoSS,
      @NonNull TextView ticketTypeLabelSS, @NonNull LinearLayout ticketTypeUpper,
      @NonNull LinearLayout travelPlannerSS, @NonNull CustomFontTextView validLabelSS) {
    this.rootView = rootView;
    this.arrowLayout = arrowLayout;
    this.directionArrowLeft = directionArrowLeft;
    this.directionArrowRight = directionArrowRight;
    this.expiredLinearLayoutSS = expiredLinearLayoutSS;
    this.nrOfDirectionLabelSS = nrOfDirectionLabelSS;
    this.priceLabelSS = priceLabelSS;
    this.scrollViewLayout = scrollViewLayout;
    this.textViewFromStopNameSS = textViewFromStopNameSS;
    this.textViewTicketIdSS = textViewTicketIdSS;
    this.textViewTicketPriceSS = textViewTicketPriceSS;
    this.textViewToStopNameSS = textViewToStopNameSS;
    this.ticketIdNumberSS = ticketIdNumberSS;
    this.ticketLabelExpiredSS = ticketLabelExpiredSS;
    this.ticketLabelTravelPlanSS = ticketLabelTravelPlanSS;
    this.ticketNumberPrice = ticketNumberPrice;
    this.ticketTypeInfoSS = ticketTypeInfoSS;
    this.ticketTypeLabelSS = ticketTypeLabelSS;
    this.ticketTypeUpper = ticketTypeUpper;
    this.travelPlannerSS = travelPlannerSS;
    this.validLabelSS = validLabelSS;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenshotTicketLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays unattached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenshotTicketLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so parent only shapes layout params; the addView below attaches
    // only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.screenshot_ticket_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenshotTicketLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup reassigns id before searching, so a break leaves id naming the view that could
    // not be found.
    missingId: {
      id = R.id.arrow_layout;
      // findChildViewById takes its return type from this variable, so a view with this id that is
      // not a LinearLayout fails with ClassCastException here, not with the NullPointerException
      // below.
      LinearLayout arrowLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrowLayout == null) {
        break missingId;
      }

      id = R.id.directionArrowLeft;
      ImageView directionArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (directionArrowLeft == null) {
        break missingId;
      }

      id = R.id.directionArrowRight;
      ImageView directionArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (directionArrowRight == null) {
        break missingId;
      }

      id = R.id.expiredLinearLayoutSS;
      LinearLayout expiredLinearLayoutSS = ViewBindings.findChildViewById(rootView, id);
      if (expiredLinearLayoutSS == null) {
        break missingId;
      }

      id = R.id.nrOfDirectionLabelSS;
      CustomFontTextView nrOfDirectionLabelSS = ViewBindings.findChildViewById(rootView, id);
      if (nrOfDirectionLabelSS == null) {
        break missingId;
      }

      id = R.id.price_labelSS;
      TextView priceLabelSS = ViewBindings.findChildViewById(rootView, id);
      if (priceLabelSS == null) {
        break missingId;
      }

      id = R.id.scrollViewLayout;
      // Searched like every other child; the root itself is never returned by this lookup, only
      // views below it.
      ConstraintLayout scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      id = R.id.textViewFromStopNameSS;
      CustomFontTextView textViewFromStopNameSS = ViewBindings.findChildViewById(rootView, id);
      if (textViewFromStopNameSS == null) {
        break missingId;
      }

      id = R.id.textViewTicketIdSS;
      CustomFontTextView textViewTicketIdSS = ViewBindings.findChildViewById(rootView, id);
      if (textViewTicketIdSS == null) {
        break missingId;
      }

      id = R.id.textViewTicketPriceSS;
      CustomFontTextView textViewTicketPriceSS = ViewBindings.findChildViewById(rootView, id);
      if (textViewTicketPriceSS == null) {
        break missingId;
      }

      id = R.id.textViewToStopNameSS;
      CustomFontTextView textViewToStopNameSS = ViewBindings.findChildViewById(rootView, id);
      if (textViewToStopNameSS == null) {
        break missingId;
      }

      id = R.id.ticket_id_numberSS;
      TextView ticketIdNumberSS = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdNumberSS == null) {
        break missingId;
      }

      id = R.id.ticket_label_expiredSS;
      TextView ticketLabelExpiredSS = ViewBindings.findChildViewById(rootView, id);
      if (ticketLabelExpiredSS == null) {
        break missingId;
      }

      id = R.id.ticketLabelTravelPlanSS;
      TextView ticketLabelTravelPlanSS = ViewBindings.findChildViewById(rootView, id);
      if (ticketLabelTravelPlanSS == null) {
        break missingId;
      }

      id = R.id.ticketNumberPrice;
      LinearLayout ticketNumberPrice = ViewBindings.findChildViewById(rootView, id);
      if (ticketNumberPrice == null) {
        break missingId;
      }

      id = R.id.ticketTypeInfoSS;
      CustomFontTextView ticketTypeInfoSS = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeInfoSS == null) {
        break missingId;
      }

      id = R.id.ticket_type_labelSS;
      TextView ticketTypeLabelSS = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeLabelSS == null) {
        break missingId;
      }

      id = R.id.ticketTypeUpper;
      LinearLayout ticketTypeUpper = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeUpper == null) {
        break missingId;
      }

      id = R.id.travelPlannerSS;
      LinearLayout travelPlannerSS = ViewBindings.findChildViewById(rootView, id);
      if (travelPlannerSS == null) {
        break missingId;
      }

      id = R.id.validLabelSS;
      CustomFontTextView validLabelSS = ViewBindings.findChildViewById(rootView, id);
      if (validLabelSS == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several neighbours share a type,
      // such as the four CustomFontTextViews from textViewFromStopNameSS to textViewToStopNameSS,
      // so swapping two would still compile but leave fields pointing at the wrong views.
      return new ScreenshotTicketLayoutBinding((NestedScrollView) rootView, arrowLayout,
          directionArrowLeft, directionArrowRight, expiredLinearLayoutSS, nrOfDirectionLabelSS,
          priceLabelSS, scrollViewLayout, textViewFromStopNameSS, textViewTicketIdSS,
          textViewTicketPriceSS, textViewToStopNameSS, ticketIdNumberSS, ticketLabelExpiredSS,
          ticketLabelTravelPlanSS, ticketNumberPrice, ticketTypeInfoSS, ticketTypeLabelSS,
          ticketTypeUpper, travelPlannerSS, validLabelSS);
    }
    // Reached only by a break. Example: if every lookup succeeds up to ticket_type_labelSS but
    // ticketTypeUpper is absent, id holds R.id.ticketTypeUpper and the message names it; later
    // views such as validLabelSS are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
