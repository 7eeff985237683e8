/*
 * Binds the bottom_sheet_ticket_debug layout, a LinearLayout root with five MaterialButtons and
 * the FrameLayout cancelButtonLayout. inflate turns the layout into views and calls bind, which
 * resolves six child IDs one after another and builds an instance only when all are found. The
 * root is also stored as linearBottom, so that field never needs a lookup. Any absent child ends
 * the lookup at once with a NullPointerException carrying that child's resource name.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import no.jalderex.jalderex.R;

public final class BottomSheetTicketDebugBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Found by its own ID, separately from cancelButton; the code does not check that one contains
   * the other.
   */
  @NonNull
  public final FrameLayout cancelButtonLayout;

  @NonNull
  public final LinearLayout linearBottom;

  @NonNull
  public final MaterialButton offlineValidateButton;

  @NonNull
  public final MaterialButton reOpenButton;

  @NonNull
  public final MaterialButton validateButton;

  @NonNull
  public final MaterialButton validateRemoveButton;

  /**
   * Stores the views as given with no null or type checks; bind is the path that verifies each
   * child exists.
   */
  public BottomSheetTicketDebugBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull FrameLayout cancelButtonLayout,
      @NonNull LinearLayout linearBottom, @NonNull MaterialButton offlineValidateButton,
      @NonNull MaterialButton reOpenButton, @NonNull MaterialButton validateButton,
      @NonNull MaterialButton validateRemoveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelButtonLayout = cancelButtonLayout;
    this.linearBottom = linearBottom;
    this.offlineValidateButton = offlineValidateButton;
    this.reOpenButton = reOpenButton;
    this.validateButton = validateButton;
    this.validateRemoveButton = validateRemoveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetTicketDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetTicketDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_ticket_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetTicketDebugBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its ID.
    int id;
    missingId: {
      // Lookup order is cancelButton, cancelButtonLayout, offlineValidateButton, reOpenButton,
      // validateButton, validateRemoveButton. If the last two are both missing, id equals
      // R.id.validateButton at the break, and the message names only that ID.
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelButtonLayout;
      FrameLayout cancelButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonLayout == null) {
        break missingId;
      }

      // The root cast sits between the second and third lookups. With a root that is not a
      // LinearLayout, a missing cancelButton is still reported, but a missing
      // offlineValidateButton is masked by ClassCastException.
      LinearLayout linearBottom = (LinearLayout) rootView;

      id = R.id.offlineValidateButton;
      MaterialButton offlineValidateButton = ViewBindings.findChildViewById(rootView, id);
      if (offlineValidateButton == null) {
        break missingId;
      }

      id = R.id.reOpenButton;
      MaterialButton reOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (reOpenButton == null) {
        break missingId;
      }

      id = R.id.validateButton;
      MaterialButton validateButton = ViewBindings.findChildViewById(rootView, id);
      if (validateButton == null) {
        break missingId;
      }

      id = R.id.validateRemoveButton;
      MaterialButton validateRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (validateRemoveButton == null) {
        break missingId;
      }

      return new BottomSheetTicketDebugBinding((LinearLayout) rootView, cancelButton,
          cancelButtonLayout, linearBottom, offlineValidateButton, reOpenButton, validateButton,
          validateRemoveButton);
    }
    // id is whichever ID was assigned last before the break, which is always the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
