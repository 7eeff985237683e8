/*
 * Holds typed references to the views of the view_expanded_ticket layout: an image, a close button
 * and a linear layout under a ConstraintLayout root. Either inflate overload produces the view
 * tree and passes it to bind. bind looks up the three children in a fixed order and throws
 * NullPointerException carrying the resource name of the first one absent. The root is exposed
 * twice, as rootView and as viewExpandedTicket.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.AztecImageView;
import braroZa.components.views.CustomFontButton;

import no.jalderex.jalderex.R;

public final class ViewExpandedTicketBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AztecImageView expandedTicketAztecImage;

  @NonNull
  public final CustomFontButton expandedTicketCloseButton;

  @NonNull
  public final LinearLayout expandedTicketLinearLayout;

  /**
   * Same object as rootView: bind sets it from a cast of the root, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout viewExpandedTicket;

  public ViewExpandedTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull AztecImageView expandedTicketAztecImage,
      @NonNull CustomFontButton expandedTicketCloseButton,
      @NonNull LinearLayout expandedTicketLinearLayout,
      @NonNull ConstraintLayout viewExpandedTicket) {
    this.rootView = rootView;
    this.expandedTicketAztecImage = expandedTicketAztecImage;
    this.expandedTicketCloseButton = expandedTicketCloseButton;
    this.expandedTicketLinearLayout = expandedTicketLinearLayout;
    this.viewExpandedTicket = viewExpandedTicket;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExpandedTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExpandedTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_expanded_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExpandedTicketBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.expanded_ticket_aztec_image;
      // The match is assigned to a typed local, so a view with this id but another class fails
      // here with ClassCastException instead of breaking out.
      AztecImageView expandedTicketAztecImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedTicketAztecImage == null) {
        break missingId;
      }

      id = R.id.expanded_ticket_close_button;
      CustomFontButton expandedTicketCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (expandedTicketCloseButton == null) {
        break missingId;
      }

      id = R.id.expanded_ticket_linear_layout;
      LinearLayout expandedTicketLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedTicketLinearLayout == null) {
        break missingId;
      }

      // The root is never searched for by id. It is cast directly, so a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout viewExpandedTicket = (ConstraintLayout) rootView;

      return new ViewExpandedTicketBinding((ConstraintLayout) rootView,
          expandedTicketAztecImage, expandedTicketCloseButton, expandedTicketLinearLayout,
          viewExpandedTicket);
    }
    // id still holds the last id tried, which is the one whose lookup returned null. For example,
    // if the image is found but the close button is absent, id is expanded_ticket_close_button and
    // that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
