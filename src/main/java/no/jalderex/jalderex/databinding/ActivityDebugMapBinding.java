/*
 * Binds the activity_debug_map layout to typed fields for a position text view, an inner layout, a
 * switch and a nested toolbar binding. Its linear-layout root also serves as the activityDebugMap
 * field. inflate builds the tree from the layout and calls bind. bind resolves each child by id in
 * turn, then either constructs the binding or throws an exception carrying the resource name of
 * the first missing view.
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

public final class ActivityDebugMapBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityDebugMap;

  @NonNull
  public final TextView gpsPos;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final SwitchCompat menuItemSwitch;

  @NonNull
  public final ViewToolbarBinding toolbar;

  public ActivityDebugMapBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityDebugMap, @NonNull TextView gpsPos,
      @NonNull LinearLayout mainLayout, @NonNull SwitchCompat menuItemSwitch,
      @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activityDebugMap = activityDebugMap;
    this.gpsPos = gpsPos;
    this.mainLayout = mainLayout;
    this.menuItemSwitch = menuItemSwitch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters. Attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_debug_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugMapBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    missingId: {
      // The root itself is the activityDebugMap view, so rootView and activityDebugMap hold the
      // same object. A root that is not a LinearLayout makes this cast throw ClassCastException
      // before any child is checked.
      LinearLayout activityDebugMap = (LinearLayout) rootView;

      // Lookups run in the order gps_pos, main_layout, menuItemSwitch, toolbar. If both
      // main_layout and toolbar are absent, only main_layout is named in the exception.
      id = R.id.gps_pos;
      TextView gpsPos = ViewBindings.findChildViewById(rootView, id);
      if (gpsPos == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.menuItemSwitch;
      SwitchCompat menuItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound only after every other child has been found, so a missing child is
      // reported before anything the nested bind does.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      return new ActivityDebugMapBinding((LinearLayout) rootView, activityDebugMap, gpsPos,
          mainLayout, menuItemSwitch, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
