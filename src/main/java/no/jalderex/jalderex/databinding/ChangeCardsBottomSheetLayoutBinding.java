/*
 * Binds the change-cards bottom-sheet layout to typed fields. inflate builds the view tree from
 * the layout resource and hands it to bind, or a caller passes an existing root straight to bind.
 * bind looks up each required child by ID in a fixed order and builds the holder only when all are
 * found; otherwise it throws a NullPointerException naming the first missing ID. The root
 * CoordinatorLayout is stored twice, as rootView and as cardSheetLayout.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class ChangeCardsBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root by cast rather than by a child lookup.
   */
  @NonNull
  public final CoordinatorLayout cardSheetLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final View shadow;

  @NonNull
  public final LinearLayout sheet;

  public ChangeCardsBottomSheetLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout cardSheetLayout, @NonNull ComposeView composeView,
      @NonNull View shadow, @NonNull LinearLayout sheet) {
    this.rootView = rootView;
    this.cardSheetLayout = cardSheetLayout;
    this.composeView = composeView;
    this.shadow = shadow;
    this.sheet = sheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeCardsBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeCardsBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params suited to parent
    // without attaching; the addView below attaches only on request, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.change_cards_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeCardsBottomSheetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was not found; a missing sheet, for example, leaves R.id.sheet for the message below.
    missingId: {
      CoordinatorLayout cardSheetLayout = (CoordinatorLayout) rootView;

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.sheet;
      LinearLayout sheet = ViewBindings.findChildViewById(rootView, id);
      if (sheet == null) {
        break missingId;
      }

      return new ChangeCardsBottomSheetLayoutBinding((CoordinatorLayout) rootView,
          cardSheetLayout, composeView, shadow, sheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
