/*
 * Binds one row of the debug ticket list: an AztecImageView plus four text views, all under a
 * ConstraintLayout root. inflate creates the row from its layout and passes it to bind, which
 * checks five children in turn and stops at the first one missing. The holder's fields are final
 * once built, and callers write text and images into the views the fields point at.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.AztecImageView;

import no.jalderex.jalderex.R;

public final class DebugTicketsRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * View type taken from the imported components package; bind requires a child with this id to be
   * present and of this class.
   */
  @NonNull
  public final AztecImageView aztecImageView;

  @NonNull
  public final TextView ticketDestination;

  @NonNull
  public final TextView ticketId;

  @NonNull
  public final TextView ticketType;

  @NonNull
  public final TextView ticketValidation;

  public DebugTicketsRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AztecImageView aztecImageView, @NonNull TextView ticketDestination,
      @NonNull TextView ticketId, @NonNull TextView ticketType,
      @NonNull TextView ticketValidation) {
    this.rootView = rootView;
    this.aztecImageView = aztecImageView;
    this.ticketDestination = ticketDestination;
    this.ticketId = ticketId;
    this.ticketType = ticketType;
    this.ticketValidation = ticketValidation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugTicketsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugTicketsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that layout params come from parent while bind still gets the row
    // root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.debug_tickets_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugTicketsRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // The image view is checked first, so a layout missing both it and a text view reports only
      // the image view's id.
      id = R.id.aztecImageView;
      AztecImageView aztecImageView = ViewBindings.findChildViewById(rootView, id);
      if (aztecImageView == null) {
        break missingId;
      }

      id = R.id.ticket_destination;
      TextView ticketDestination = ViewBindings.findChildViewById(rootView, id);
      if (ticketDestination == null) {
        break missingId;
      }

      id = R.id.ticket_id;
      TextView ticketId = ViewBindings.findChildViewById(rootView, id);
      if (ticketId == null) {
        break missingId;
      }

      id = R.id.ticket_type;
      TextView ticketType = ViewBindings.findChildViewById(rootView, id);
      if (ticketType == null) {
        break missingId;
      }

      // Last lookup. Reaching the return means every id above was found, and id is not read again.
      id = R.id.ticket_validation;
      TextView ticketValidation = ViewBindings.findChildViewById(rootView, id);
      if (ticketValidation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a ConstraintLayout.
      return new DebugTicketsRowBinding((ConstraintLayout) rootView, aztecImageView,
          ticketDestination, ticketId, ticketType, ticketValidation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
