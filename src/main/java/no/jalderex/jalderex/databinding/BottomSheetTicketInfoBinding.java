/*
 * Binds the bottom_sheet_ticket_info layout, a LinearLayout root with two CustomFontTextView
 * children, an included toolbar and a ConstraintLayout toolbar_layout. bind checks
 * ticket_description, ticket_header, toolbar and toolbar_layout in that order. The toolbar view is
 * wrapped in a nested ViewToolbarBinding before toolbar_layout is checked. The root doubles as
 * linearBottom, and any absent child raises a NullPointerException with its resource name.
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

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class BottomSheetTicketInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearBottom;

  @NonNull
  public final CustomFontTextView ticketDescription;

  @NonNull
  public final CustomFontTextView ticketHeader;

  /**
   * Holds a ViewToolbarBinding built by ViewToolbarBinding.bind from the view found under
   * R.id.toolbar, rather than the view itself.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  public BottomSheetTicketInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearBottom, @NonNull CustomFontTextView ticketDescription,
      @NonNull CustomFontTextView ticketHeader, @NonNull ViewToolbarBinding toolbar,
      @NonNull ConstraintLayout toolbarLayout) {
    this.rootView = rootView;
    this.linearBottom = linearBottom;
    this.ticketDescription = ticketDescription;
    this.ticketHeader = ticketHeader;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetTicketInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetTicketInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_ticket_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetTicketInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      // No lookup: linearBottom is the root cast to LinearLayout, done first, so a root of another
      // type fails with ClassCastException before any ID check.
      LinearLayout linearBottom = (LinearLayout) rootView;

      id = R.id.ticket_description;
      CustomFontTextView ticketDescription = ViewBindings.findChildViewById(rootView, id);
      if (ticketDescription == null) {
        break missingId;
      }

      id = R.id.ticket_header;
      CustomFontTextView ticketHeader = ViewBindings.findChildViewById(rootView, id);
      if (ticketHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Kept as a plain View; the null check here covers only its presence, and anything further
      // about it is left to ViewToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before toolbar_layout is checked, so if this call throws, a missing toolbar_layout is
      // never reported.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      // Checked last; with every earlier child present and this one absent, id is
      // R.id.toolbar_layout when the block breaks.
      id = R.id.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      return new BottomSheetTicketInfoBinding((LinearLayout) rootView, linearBottom,
          ticketDescription, ticketHeader, binding_toolbar, toolbarLayout);
    }
    // Example message: "Missing required view with ID: no.jalderex.jalderex:id/ticket_header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
