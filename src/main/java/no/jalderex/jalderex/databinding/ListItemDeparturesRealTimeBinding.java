/*
 * Inflates or binds the real-time departures list item and exposes 21 typed child views plus the
 * ConstraintLayout root as public final fields. The inflate overloads build the view tree from the
 * list_item_departures_real_time layout and hand it to bind. bind looks up every child by id in a
 * fixed order, stops at the first one that is missing, and throws with that id's resource name.
 * Only when all lookups succeed does it call the constructor, which just stores the references. A
 * caller therefore either gets a fully populated holder or an exception, never a holder with null
 * fields.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.compose.DepartureCardView;
import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemDeparturesRealTimeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView alignmentArrival;

  /**
   * alignmentChevron and chevron are typed as plain View, so the layout may use any widget class
   * for those ids without breaking the cast in bind.
   */
  @NonNull
  public final View alignmentChevron;

  @NonNull
  public final CustomFontTextView alignmentDeparture;

  @NonNull
  public final CustomFontTextView alignmentTrack;

  @NonNull
  public final ConstraintLayout alternativeTransportLayout;

  @NonNull
  public final CustomFontTextView alternativeTransportText;

  @NonNull
  public final View chevron;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CustomFontTextView dateTextView;

  @NonNull
  public final DepartureCardView departureCard;

  @NonNull
  public final CustomFontTextView departureTrack;

  @NonNull
  public final ConstraintLayout departureTrackLayout;

  @NonNull
  public final ImageView disruptionIcon;

  @NonNull
  public final LinearLayout disruptionLayout;

  @NonNull
  public final ConstraintLayout noDisruptionRow;

  @NonNull
  public final CustomFontTextView textViewArrival;

  @NonNull
  public final ConstraintLayout textViewArrivalLayout;

  @NonNull
  public final CustomFontTextView textViewCancellation;

  @NonNull
  public final CustomFontTextView textViewDeparture;

  @NonNull
  public final ConstraintLayout textViewDepartureLayout;

  @NonNull
  public final CustomFontTextView textViewHeader;

  /**
   * The constructor only stores its arguments. Ten of them are CustomFontTextView and six are
   * ConstraintLayout, so swapping two arguments still compiles but binds the wrong view; the call
   * in bind must keep this exact parameter order.
   */
  public ListItemDeparturesRealTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView alignmentArrival, @NonNull View alignmentChevron,
      @NonNull CustomFontTextView alignmentDeparture, @NonNull CustomFontTextView alignmentTrack,
      @NonNull ConstraintLayout alternativeTransportLayout,
      @NonNull CustomFontTextView alternativeTransportText, @NonNull View chevron,
      @NonNull ConstraintLayout content, @NonNull CustomFontTextView dateTextView,
      @NonNull DepartureCardView departureCard, @NonNull CustomFontTextView departureTrack,
      @NonNull ConstraintLayout departureTrackLayout, @NonNull ImageView disruptionIcon,
      @NonNull LinearLayout disruptionLayout, @NonNull ConstraintLayout noDisruptionRow,
      @NonNull CustomFontTextView textViewArrival,
      @NonNull ConstraintLayout textViewArrivalLayout,
      @NonNull CustomFontTextView textViewCancellation,
      @NonNull CustomFontTextView textViewDeparture,
      @NonNull ConstraintLayout textViewDepartureLayout,
      @NonNull CustomFontTextView textViewHeader) {
    this.rootView = rootView;
    this.alignmentArrival = alignmentArrival;
    this.alignmentChevron = alignmentChevron;
    this.alignmentDeparture = alignmentDeparture;
    this.alignmentTrack = alignmentTrack;
    this.alternativeTransportLayout = alternativeTransportLayout;
    this.alternativeTransportText = alternativeTransportText;
    this.chevron = chevron;
    this.content = content;
    this.dateTextView = dateTextView;
    this.departureCard = departureCard;
    this.departureTrack = departureTrack;
    this.departureTrackLayout = departureTrackLayout;
    this.disruptionIcon = disruptionIcon;
    this.disruptionLayout = disruptionLayout;
    this.noDisruptionRow = noDisruptionRow;
    this.textViewArrival = textViewArrival;
    this.textViewArrivalLayout = textViewArrivalLayout;
    this.textViewCancellation = textViewCancellation;
    this.textViewDeparture = textViewDeparture;
    this.textViewDepartureLayout = textViewDepartureLayout;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDeparturesRealTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDeparturesRealTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so parent only supplies layout params here and inflate
    // returns the item root itself. Attaching is done separately below, which requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_departures_real_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDeparturesRealTimeBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a null result can break out of this labeled block
    // with id naming exactly the view that was missing. The code after the block runs only on that
    // path, because a successful pass returns from inside the block.
    missingId: {
      // The lookups run in this fixed order, and that order decides which id is reported. For
      // example, if both chevron and textViewHeader are absent, the exception names chevron
      // because its check breaks first.
      id = R.id.alignment_arrival;
      // findChildViewById is generic, so its result is cast to the declared local type on
      // assignment. A layout element of an incompatible class under this id throws
      // ClassCastException instead of reaching the null check.
      CustomFontTextView alignmentArrival = ViewBindings.findChildViewById(rootView, id);
      if (alignmentArrival == null) {
        break missingId;
      }

      id = R.id.alignment_chevron;
      View alignmentChevron = ViewBindings.findChildViewById(rootView, id);
      if (alignmentChevron == null) {
        break missingId;
      }

      id = R.id.alignment_departure;
      CustomFontTextView alignmentDeparture = ViewBindings.findChildViewById(rootView, id);
      if (alignmentDeparture == null) {
        break missingId;
      }

      id = R.id.alignment_track;
      CustomFontTextView alignmentTrack = ViewBindings.findChildViewById(rootView, id);
      if (alignmentTrack == null) {
        break missingId;
      }

      id = R.id.alternative_transport_layout;
      ConstraintLayout alternativeTransportLayout = ViewBindings.findChildViewById(rootView, id);
      if (alternativeTransportLayout == null) {
        break missingId;
      }

      id = R.id.alternative_transport_text;
      CustomFontTextView alternativeTransportText = ViewBindings.findChildViewById(rootView, id);
      if (alternativeTransportText == null) {
        break missingId;
      }

      id = R.id.chevron;
      View chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      CustomFontTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.departureCard;
      DepartureCardView departureCard = ViewBindings.findChildViewById(rootView, id);
      if (departureCard == null) {
        break missingId;
      }

      id = R.id.departureTrack;
      CustomFontTextView departureTrack = ViewBindings.findChildViewById(rootView, id);
      if (departureTrack == null) {
        break missingId;
      }

      // Field names are the ids with underscores dropped and the following letter upper-cased:
      // departureTrack_layout becomes departureTrackLayout and no_disruption_row becomes
      // noDisruptionRow. Keep this in mind when searching the layout for a field's id.
      id = R.id.departureTrack_layout;
      ConstraintLayout departureTrackLayout = ViewBindings.findChildViewById(rootView, id);
      if (departureTrackLayout == null) {
        break missingId;
      }

      id = R.id.disruption_icon;
      ImageView disruptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (disruptionIcon == null) {
        break missingId;
      }

      id = R.id.disruption_layout;
      LinearLayout disruptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (disruptionLayout == null) {
        break missingId;
      }

      id = R.id.no_disruption_row;
      ConstraintLayout noDisruptionRow = ViewBindings.findChildViewById(rootView, id);
      if (noDisruptionRow == null) {
        break missingId;
      }

      id = R.id.textViewArrival;
      CustomFontTextView textViewArrival = ViewBindings.findChildViewById(rootView, id);
      if (textViewArrival == null) {
        break missingId;
      }

      id = R.id.textViewArrival_layout;
      ConstraintLayout textViewArrivalLayout = ViewBindings.findChildViewById(rootView, id);
      if (textViewArrivalLayout == null) {
        break missingId;
      }

      id = R.id.textViewCancellation;
      CustomFontTextView textViewCancellation = ViewBindings.findChildViewById(rootView, id);
      if (textViewCancellation == null) {
        break missingId;
      }

      id = R.id.textViewDeparture;
      CustomFontTextView textViewDeparture = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeparture == null) {
        break missingId;
      }

      id = R.id.textViewDeparture_layout;
      ConstraintLayout textViewDepartureLayout = ViewBindings.findChildViewById(rootView, id);
      if (textViewDepartureLayout == null) {
        break missingId;
      }

      id = R.id.textViewHeader;
      CustomFontTextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      // Reached only after all 21 lookups returned non-null; the cast requires the layout root to
      // be a ConstraintLayout.
      return new ListItemDeparturesRealTimeBinding((ConstraintLayout) rootView, alignmentArrival,
          alignmentChevron, alignmentDeparture, alignmentTrack, alternativeTransportLayout,
          alternativeTransportText, chevron, content, dateTextView, departureCard, departureTrack,
          departureTrackLayout, disruptionIcon, disruptionLayout, noDisruptionRow, textViewArrival,
          textViewArrivalLayout, textViewCancellation, textViewDeparture, textViewDepartureLayout,
          textViewHeader);
    }
    // getResourceName turns the numeric id into a readable name for the message, for example
    // "Missing required view with ID: <package>:id/chevron".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
