/*
 * Binds a debug menu row that carries a toggle. Besides the separators and the name text, it holds
 * a SwitchCompat, so callers can read and set its checked state through the field. inflate hands
 * the new tree to bind, which checks the four children in order and either returns a full holder
 * or throws for the first missing one.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class DebugMenuSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final TextView itemName;

  /**
   * Found by R.id.mockedSwtich; the view must be a SwitchCompat, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SwitchCompat mockedSwtich;

  @NonNull
  public final View topSeparator;

  public DebugMenuSwitchBinding(@NonNull LinearLayout rootView, @NonNull View bottomSeparator,
      @NonNull TextView itemName, @NonNull SwitchCompat mockedSwtich, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.itemName = itemName;
    this.mockedSwtich = mockedSwtich;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugMenuSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugMenuSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached with parent only as the source of layout params; attaching is a separate
    // step, so bind never sees the parent as its root.
    View root = inflater.inflate(R.layout.debug_menu_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugMenuSwitchBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // Checked third. If the name text is found but no switch is, id stays at R.id.mockedSwtich
      // and the exception names that resource.
      id = R.id.mockedSwtich;
      SwitchCompat mockedSwtich = ViewBindings.findChildViewById(rootView, id);
      if (mockedSwtich == null) {
        break missingId;
      }

      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // The LinearLayout cast comes after every lookup, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view error.
      return new DebugMenuSwitchBinding((LinearLayout) rootView, bottomSeparator, itemName,
          mockedSwtich, topSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
