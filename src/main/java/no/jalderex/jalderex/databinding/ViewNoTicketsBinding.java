/*
 * Binds the view_no_tickets layout, a ConstraintLayout root with a buy button and two text views,
 * to final typed fields. The inflate overloads build the view tree and hand it to bind. bind
 * resolves each child by id and either returns a fully populated binding or throws
 * NullPointerException naming the first id it could not find. A partly filled binding is never
 * returned.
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

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ViewNoTicketsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomFontButton buyNewTicketButton;

  @NonNull
  public final CustomFontTextView noTicketsSubtitle;

  @NonNull
  public final CustomFontTextView noTicketsTitle;

  public ViewNoTicketsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontButton buyNewTicketButton,
      @NonNull CustomFontTextView noTicketsSubtitle, @NonNull CustomFontTextView noTicketsTitle) {
    this.rootView = rootView;
    this.buyNewTicketButton = buyNewTicketButton;
    this.noTicketsSubtitle = noTicketsSubtitle;
    this.noTicketsTitle = noTicketsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from any parent; the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_no_tickets, parent, false);
    // Attaching after inflation means the root passed to bind is the inflated layout itself.
    // Inflating with attachToRoot true would instead return the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoTicketsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure. If both the button and the title
      // are absent, only the button's id is reported.
      id = R.id.buyNewTicketButton;
      CustomFontButton buyNewTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (buyNewTicketButton == null) {
        break missingId;
      }

      id = R.id.noTicketsSubtitle;
      CustomFontTextView noTicketsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (noTicketsSubtitle == null) {
        break missingId;
      }

      id = R.id.noTicketsTitle;
      CustomFontTextView noTicketsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noTicketsTitle == null) {
        break missingId;
      }

      // Reached only once all three lookups succeed. The cast requires the root to be a
      // ConstraintLayout.
      return new ViewNoTicketsBinding((ConstraintLayout) rootView, buyNewTicketButton,
          noTicketsSubtitle, noTicketsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
