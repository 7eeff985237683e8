/*
 * Inflates or binds the departures list item shown when there are no departures, and exposes its
 * ConstraintLayout root and ten child views as public final fields. Both inflate overloads inflate
 * the list_item_departures_zero_departures layout and pass the result to bind. bind requires every
 * child to be present, checking them one at a time, and throws naming the first missing id. When
 * all are found, it builds the holder through the constructor.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemDeparturesZeroDeparturesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CustomFontTextView dateTextView;

  @NonNull
  public final CustomFontTextView departureTrack;

  /**
   * divider, headerDivider and secondDivider are plain View fields, so bind checks only that
   * something exists under each id, not its class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final CustomFontTextView noDeparturesText;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final CustomFontTextView textViewArrival;

  @NonNull
  public final CustomFontTextView textViewDeparture;

  @NonNull
  public final CustomFontTextView textViewHeader;

  /**
   * Six parameters are CustomFontTextView and three are plain View, so swapped arguments still
   * compile. bind must pass them in exactly this declared order.
   */
  public ListItemDeparturesZeroDeparturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull CustomFontTextView dateTextView,
      @NonNull CustomFontTextView departureTrack, @NonNull View divider,
      @NonNull View headerDivider, @NonNull CustomFontTextView noDeparturesText,
      @NonNull View secondDivider, @NonNull CustomFontTextView textViewArrival,
      @NonNull CustomFontTextView textViewDeparture, @NonNull CustomFontTextView textViewHeader) {
    this.rootView = rootView;
    this.content = content;
    this.dateTextView = dateTextView;
    this.departureTrack = departureTrack;
    this.divider = divider;
    this.headerDivider = headerDivider;
    this.noDeparturesText = noDeparturesText;
    this.secondDivider = secondDivider;
    this.textViewArrival = textViewArrival;
    this.textViewDeparture = textViewDeparture;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDeparturesZeroDeparturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDeparturesZeroDeparturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so parent is used only for layout params and the item root
    // is returned. Attaching happens below and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.list_item_departures_zero_departures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDeparturesZeroDeparturesBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so breaking out on a null result leaves
    // the missing view's id for the error message after the block.
    missingId: {
      // content, dateTextView, departureTrack, textViewArrival, textViewDeparture and
      // textViewHeader are also required by ListItemDeparturesRealTimeBinding, so both layouts
      // must keep those ids. No departureTrack_layout id is looked up here.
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

      id = R.id.departureTrack;
      CustomFontTextView departureTrack = ViewBindings.findChildViewById(rootView, id);
      if (departureTrack == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headerDivider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      // The snake_case id no_departures_text maps to the field noDeparturesText.
      id = R.id.no_departures_text;
      CustomFontTextView noDeparturesText = ViewBindings.findChildViewById(rootView, id);
      if (noDeparturesText == null) {
        break missingId;
      }

      id = R.id.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.textViewArrival;
      CustomFontTextView textViewArrival = ViewBindings.findChildViewById(rootView, id);
      if (textViewArrival == null) {
        break missingId;
      }

      id = R.id.textViewDeparture;
      CustomFontTextView textViewDeparture = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeparture == null) {
        break missingId;
      }

      id = R.id.textViewHeader;
      CustomFontTextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws.
      return new ListItemDeparturesZeroDeparturesBinding((ConstraintLayout) rootView, content,
          dateTextView, departureTrack, divider, headerDivider, noDeparturesText, secondDivider,
          textViewArrival, textViewDeparture, textViewHeader);
    }
    // The message carries the resource name rather than the number, for example "Missing required
    // view with ID: <package>:id/secondDivider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
