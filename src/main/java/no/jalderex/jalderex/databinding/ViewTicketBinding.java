/*
 * Wraps the ticket layout, whose root is a TicketView, in an object holding final references to
 * its labels, images, layouts and two nested bindings for sub-layouts. inflate creates the tree
 * from R.layout.view_ticket and passes it to bind; bind can also wrap a tree built elsewhere. bind
 * resolves thirty-six children in a fixed order and builds the nested bindings for p and
 * screenshotTicketLayout from their found views. Only after every lookup succeeds does it cast the
 * root and call the constructor. The first missing id aborts with a NullPointerException naming
 * that id.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.AztecImageView;
import braroZa.components.views.CustomFontTextView;
import braroZa.components.views.TicketView;

import no.jalderex.jalderex.R;

public final class ViewTicketBinding implements ViewBinding {
  /**
   * The TicketView root returned by getRoot; bind casts the passed view to this type only after
   * all child lookups have succeeded.
   */
  @NonNull
  public final TicketView rootView;

  @NonNull
  public final LinearLayout arrowLayout;

  @NonNull
  public final LinearLayout aztecImageLayout;

  @NonNull
  public final AztecImageView aztecImageView;

  @NonNull
  public final LinearLayout aztecImageViewShared;

  @NonNull
  public final ConstraintLayout aztecLayout;

  @NonNull
  public final FrameLayout deleteShare;

  @NonNull
  public final ImageView directionArrowBoth;

  @NonNull
  public final ImageView directionArrowLeft;

  @NonNull
  public final ImageView directionArrowRight;

  @NonNull
  public final LinearLayout expiredLinearLayout;

  @NonNull
  public final CustomFontTextView nrOfDirectionLabel;

  /**
   * A nested binding rather than a View: bind finds the child with id p and passes it to
   * ComponentProgressBinding.bind, keeping that result here.
   */
  @NonNull
  public final ComponentProgressBinding p;

  @NonNull
  public final RelativeLayout progress;

  /**
   * Likewise a nested binding, built by ScreenshotTicketLayoutBinding.bind from the child found
   * under R.id.screenshotTicketLayout, so its inner views are reached through this object.
   */
  @NonNull
  public final ScreenshotTicketLayoutBinding screenshotTicketLayout;

  @NonNull
  public final ConstraintLayout scrollViewLayout;

  @NonNull
  public final CustomFontTextView textViewFromStopName;

  @NonNull
  public final CustomFontTextView textViewTicketId;

  @NonNull
  public final CustomFontTextView textViewTicketPrice;

  @NonNull
  public final CustomFontTextView textViewToStopName;

  @NonNull
  public final CustomFontTextView tickedSharedTextview;

  @NonNull
  public final TextView ticketLabelExpired;

  @NonNull
  public final TextView ticketLabelPrice;

  @NonNull
  public final TextView ticketLabelTravelPlan;

  @NonNull
  public final ConstraintLayout ticketLayout;

  @NonNull
  public final TextView ticketNumberLabel;

  @NonNull
  public final ConstraintLayout ticketNumberLayout;

  @NonNull
  public final ConstraintLayout ticketPriceLayout;

  @NonNull
  public final ConstraintLayout ticketPriceTicketNumber;

  @NonNull
  public final LinearLayout ticketTypeAndInfo;

  @NonNull
  public final CustomFontTextView ticketTypeInfo;

  @NonNull
  public final TextView ticketTypeLabel;

  @NonNull
  public final TextView ticketUsedLabel;

  @NonNull
  public final LinearLayout ticketView;

  @NonNull
  public final LinearLayout travelPlannerLayout;

  @NonNull
  public final CustomFontTextView validLabel;

  @NonNull
  public final CustomFontTextView validatedStamp;

  public ViewTicketBinding(@NonNull TicketView rootView, @NonNull LinearLayout arrowLayout,
      @NonNull LinearLayout aztecImageLayout, @NonNull AztecImageView aztecImageView,
      @NonNull LinearLayout aztecImageViewShared, @NonNull ConstraintLayout aztecLayout,
      @NonNull FrameLayout deleteShare, @NonNull ImageView directionArrowBoth,
      @NonNull ImageView directionArrowLeft, @NonNull ImageView directionArrowRight,
      @NonNull LinearLayout expiredLinearLayout, @NonNull CustomFontTextView nrOfDirectionLabel,
      @NonNull ComponentProgressBinding p, @NonNull RelativeLayout progress,
      @NonNull ScreenshotTicketLayoutBinding screenshotTicketLayout,
      @NonNull ConstraintLayout scrollViewLayout, @NonNull CustomFontTextView textViewFromStopName,
      @NonNull CustomFontTextView textViewTicketId, @NonNull CustomFontTextView textViewTicketPrice,
      @NonNull CustomFontTextView textViewToStopName,
      @NonNull CustomFontTextView tickedSharedTextview, @NonNull TextView ticketLabelExpired,
      @NonNull TextView ticketLabelPrice, @NonNull TextView ticketLabelTravelPlan,
      @NonNull ConstraintLayout ticketLayout, @NonNull TextView ticketNumberLabel,
      @NonNull ConstraintLayout ticketNumberLayout, @NonNull ConstraintLayout ticketPriceLayout,
      @NonNull ConstraintLayout ticketPriceTicketNumber, @NonNull LinearLayout ticketTypeAndInfo,
      @NonNull CustomFontTextView ticketTypeInfo, @NonNull TextView ticketTypeLabel,
      @NonNull TextView ticketUsedLabel, @NonNull LinearLayout ticketView,
      @NonNull LinearLayout travelPlannerLayout, @NonNull CustomFontTextView validLabel,
      @NonNull CustomFontTextView validatedStamp) {
    this.rootView = rootView;
    this.arrowLayout = arrowLayout;
    this.aztecImageLayout = aztecImageLayout;
    this.aztecImageView = aztecImageView;
    this.aztecImageViewShared = aztecImageViewShared;
    this.aztecLayout = aztecLayout;
    this.deleteShare = deleteShare;
    this.directionArrowBoth = directionArrowBoth;
    this.directionArrowLeft = directionArrowLeft;
    this.directionArrowRight = directionArrowRight;
    this.expiredLinearLayout = expiredLinearLayout;
    this.nrOfDirectionLabel = nrOfDirectionLabel;
    this.p = p;
    this.progress = progress;
    this.screenshotTicketLayout = screenshotTicketLayout;
    this.scrollViewLayout = scrollViewLayout;
    this.textViewFromStopName = textViewFromStopName;
    this.textViewTicketId = textViewTicketId;
    this.textViewTicketPrice = textViewTicketPrice;
    this.textViewToStopName = textViewToStopName;
    this.tickedSharedTextview = tickedSharedTextview;
    this.ticketLabelExpired = ticketLabelExpired;
    this.ticketLabelPrice = ticketLabelPrice;
    this.ticketLabelTravelPlan = ticketLabelTravelPlan;
    this.ticketLayout = ticketLayout;
    this.ticketNumberLabel = ticketNumberLabel;
    this.ticketNumberLayout = ticketNumberLayout;
    this.ticketPriceLayout = ticketPriceLayout;
    this.ticketPriceTicketNumber = ticketPriceTicketNumber;
    this.ticketTypeAndInfo = ticketTypeAndInfo;
    this.ticketTypeInfo = ticketTypeInfo;
    this.ticketTypeLabel = ticketTypeLabel;
    this.ticketUsedLabel = ticketUsedLabel;
    this.ticketView = ticketView;
    this.travelPlannerLayout = travelPlannerLayout;
    this.validLabel = validLabel;
    this.validatedStamp = validatedStamp;
  }

  @Override
  @NonNull
  public TicketView getRoot() {
    // Returns the same TicketView stored by the constructor, which is the object bind received.
    return rootView;
  }

  @NonNull
  public static ViewTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root are not resolved against a
    // container and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply matching layout params while
    // inflate still returns the layout root itself; the addView below attaches it only on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTicketBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before searching, so breaking out of this block leaves id set to the
    // first child not found; for example, if arrow_layout is present but aztecImageLayout is
    // absent, the message names aztecImageLayout and no later ids are checked.
    missingId: {
      id = R.id.arrow_layout;
      // findChildViewById searches the views beneath rootView rather than rootView itself, so an
      // id set on the root would not be found here.
      LinearLayout arrowLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrowLayout == null) {
        break missingId;
      }

      id = R.id.aztecImageLayout;
      LinearLayout aztecImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (aztecImageLayout == null) {
        break missingId;
      }

      id = R.id.aztecImageView;
      AztecImageView aztecImageView = ViewBindings.findChildViewById(rootView, id);
      if (aztecImageView == null) {
        break missingId;
      }

      id = R.id.aztecImageView_shared;
      LinearLayout aztecImageViewShared = ViewBindings.findChildViewById(rootView, id);
      if (aztecImageViewShared == null) {
        break missingId;
      }

      id = R.id.aztecLayout;
      ConstraintLayout aztecLayout = ViewBindings.findChildViewById(rootView, id);
      if (aztecLayout == null) {
        break missingId;
      }

      id = R.id.delete_share;
      FrameLayout deleteShare = ViewBindings.findChildViewById(rootView, id);
      if (deleteShare == null) {
        break missingId;
      }

      id = R.id.directionArrowBoth;
      ImageView directionArrowBoth = ViewBindings.findChildViewById(rootView, id);
      if (directionArrowBoth == null) {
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

      id = R.id.expiredLinearLayout;
      LinearLayout expiredLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (expiredLinearLayout == null) {
        break missingId;
      }

      id = R.id.nrOfDirectionLabel;
      CustomFontTextView nrOfDirectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (nrOfDirectionLabel == null) {
        break missingId;
      }

      id = R.id.p;
      // p is looked up as a plain View because its contents are wrapped by another binding class;
      // a missing p breaks out like any other child.
      View p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }
      // The nested bind runs at once, before progress and the later children are checked, so any
      // exception it throws propagates from here instead of reaching the missing-id message below.
      ComponentProgressBinding pBinding = ComponentProgressBinding.bind(p);

      id = R.id.progress;
      RelativeLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.screenshotTicketLayout;
      View screenshotTicketLayout = ViewBindings.findChildViewById(rootView, id);
      if (screenshotTicketLayout == null) {
        break missingId;
      }
      // Same pattern as p: a failure inside ScreenshotTicketLayoutBinding.bind leaves this method
      // directly and the remaining lookups are skipped.
      ScreenshotTicketLayoutBinding screenshotTicketLayoutBinding = ScreenshotTicketLayoutBinding.bind(screenshotTicketLayout);

      id = R.id.scrollViewLayout;
      ConstraintLayout scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      id = R.id.textViewFromStopName;
      CustomFontTextView textViewFromStopName = ViewBindings.findChildViewById(rootView, id);
      if (textViewFromStopName == null) {
        break missingId;
      }

      id = R.id.textViewTicketId;
      CustomFontTextView textViewTicketId = ViewBindings.findChildViewById(rootView, id);
      if (textViewTicketId == null) {
        break missingId;
      }

      id = R.id.textViewTicketPrice;
      CustomFontTextView textViewTicketPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewTicketPrice == null) {
        break missingId;
      }

      id = R.id.textViewToStopName;
      CustomFontTextView textViewToStopName = ViewBindings.findChildViewById(rootView, id);
      if (textViewToStopName == null) {
        break missingId;
      }

      // The resource ids mix snake_case and camelCase while the fields use camelCase, so this id
      // is ticked_shared_textview and the field is tickedSharedTextview.
      id = R.id.ticked_shared_textview;
      CustomFontTextView tickedSharedTextview = ViewBindings.findChildViewById(rootView, id);
      if (tickedSharedTextview == null) {
        break missingId;
      }

      id = R.id.ticket_label_expired;
      TextView ticketLabelExpired = ViewBindings.findChildViewById(rootView, id);
      if (ticketLabelExpired == null) {
        break missingId;
      }

      id = R.id.ticket_label_price;
      TextView ticketLabelPrice = ViewBindings.findChildViewById(rootView, id);
      if (ticketLabelPrice == null) {
        break missingId;
      }

      id = R.id.ticketLabelTravelPlan;
      TextView ticketLabelTravelPlan = ViewBindings.findChildViewById(rootView, id);
      if (ticketLabelTravelPlan == null) {
        break missingId;
      }

      id = R.id.ticketLayout;
      ConstraintLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.ticketNumber_label;
      TextView ticketNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (ticketNumberLabel == null) {
        break missingId;
      }

      id = R.id.ticketNumberLayout;
      ConstraintLayout ticketNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketNumberLayout == null) {
        break missingId;
      }

      id = R.id.ticketPriceLayout;
      ConstraintLayout ticketPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketPriceLayout == null) {
        break missingId;
      }

      id = R.id.ticketPriceTicketNumber;
      ConstraintLayout ticketPriceTicketNumber = ViewBindings.findChildViewById(rootView, id);
      if (ticketPriceTicketNumber == null) {
        break missingId;
      }

      id = R.id.ticketTypeAndInfo;
      LinearLayout ticketTypeAndInfo = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeAndInfo == null) {
        break missingId;
      }

      id = R.id.ticketTypeInfo;
      CustomFontTextView ticketTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeInfo == null) {
        break missingId;
      }

      id = R.id.ticket_type_label;
      TextView ticketTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (ticketTypeLabel == null) {
        break missingId;
      }

      id = R.id.ticketUsedLabel;
      TextView ticketUsedLabel = ViewBindings.findChildViewById(rootView, id);
      if (ticketUsedLabel == null) {
        break missingId;
      }

      id = R.id.ticket_view;
      // ticket_view is a LinearLayout child, distinct from the TicketView root kept in rootView.
      LinearLayout ticketView = ViewBindings.findChildViewById(rootView, id);
      if (ticketView == null) {
        break missingId;
      }

      id = R.id.travelPlannerLayout;
      LinearLayout travelPlannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (travelPlannerLayout == null) {
        break missingId;
      }

      id = R.id.validLabel;
      CustomFontTextView validLabel = ViewBindings.findChildViewById(rootView, id);
      if (validLabel == null) {
        break missingId;
      }

      id = R.id.validatedStamp;
      CustomFontTextView validatedStamp = ViewBindings.findChildViewById(rootView, id);
      if (validatedStamp == null) {
        break missingId;
      }

      // The root cast happens only here, so a root that is not a TicketView but contains every
      // child passes all lookups and then fails with ClassCastException instead of the missing-id
      // message.
      return new ViewTicketBinding((TicketView) rootView, arrowLayout, aztecImageLayout,
          aztecImageView, aztecImageViewShared, aztecLayout, deleteShare, directionArrowBoth,
          directionArrowLeft, directionArrowRight, expiredLinearLayout, nrOfDirectionLabel,
          pBinding, progress, screenshotTicketLayoutBinding, scrollViewLayout, textViewFromStopName,
          textViewTicketId, textViewTicketPrice, textViewToStopName, tickedSharedTextview,
          ticketLabelExpired, ticketLabelPrice, ticketLabelTravelPlan, ticketLayout,
          ticketNumberLabel, ticketNumberLayout, ticketPriceLayout, ticketPriceTicketNumber,
          ticketTypeAndInfo, ticketTypeInfo, ticketTypeLabel, ticketUsedLabel, ticketView,
          travelPlannerLayout, validLabel, validatedStamp);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the exception text
    // names the layout id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
