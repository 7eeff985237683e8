/*
 * Gives typed access to the list_item_station layout, a ConstraintLayout row with a name label,
 * two icons, a divider, dot and line views, a LinearLayout line container and a CurvedLineView.
 * inflate creates the tree and defers to bind, which looks up eleven children by id and returns an
 * instance only when all are found. The root view is exposed twice, as rootView and as
 * stationItem.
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

import braroZa.components.adapters.CurvedLineView;
import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ListItemStationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dot;

  @NonNull
  public final View dotStabekk;

  @NonNull
  public final LinearLayout line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final CurvedLineView lineStabekk;

  @NonNull
  public final ImageView stationGpsIcon;

  @NonNull
  public final ImageView stationIcon;

  @NonNull
  public final ConstraintLayout stationItem;

  @NonNull
  public final ConstraintLayout stationLayout;

  @NonNull
  public final CustomFontTextView stationName;

  /**
   * Takes thirteen references, one per field. When built by bind, rootView and stationItem are the
   * same view; the constructor itself does no checks.
   */
  public ListItemStationBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View dot, @NonNull View dotStabekk, @NonNull LinearLayout line,
      @NonNull View line1, @NonNull View line2, @NonNull CurvedLineView lineStabekk,
      @NonNull ImageView stationGpsIcon, @NonNull ImageView stationIcon,
      @NonNull ConstraintLayout stationItem, @NonNull ConstraintLayout stationLayout,
      @NonNull CustomFontTextView stationName) {
    this.rootView = rootView;
    this.divider = divider;
    this.dot = dot;
    this.dotStabekk = dotStabekk;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.lineStabekk = lineStabekk;
    this.stationGpsIcon = stationGpsIcon;
    this.stationIcon = stationIcon;
    this.stationItem = stationItem;
    this.stationLayout = stationLayout;
    this.stationName = stationName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached. When attachToParent is true it is added with addView, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.list_item_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemStationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the fields' declaration order, from divider to station_name. The first one
    // returning null breaks out with id holding that resource id.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.dot_stabekk;
      View dotStabekk = ViewBindings.findChildViewById(rootView, id);
      if (dotStabekk == null) {
        break missingId;
      }

      id = R.id.line;
      LinearLayout line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line_stabekk;
      CurvedLineView lineStabekk = ViewBindings.findChildViewById(rootView, id);
      if (lineStabekk == null) {
        break missingId;
      }

      id = R.id.station_gps_icon;
      ImageView stationGpsIcon = ViewBindings.findChildViewById(rootView, id);
      if (stationGpsIcon == null) {
        break missingId;
      }

      id = R.id.station_icon;
      ImageView stationIcon = ViewBindings.findChildViewById(rootView, id);
      if (stationIcon == null) {
        break missingId;
      }

      // stationItem is the row root itself, obtained by casting rather than by id, because the
      // lookup searches only below rootView. This cast is where a root that is not a
      // ConstraintLayout first fails.
      ConstraintLayout stationItem = (ConstraintLayout) rootView;

      id = R.id.station_layout;
      // station_layout is a nested ConstraintLayout separate from the root, found by a normal
      // lookup.
      ConstraintLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = R.id.station_name;
      CustomFontTextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      return new ListItemStationBinding((ConstraintLayout) rootView, divider, dot, dotStabekk, line,
          line1, line2, lineStabekk, stationGpsIcon, stationIcon, stationItem, stationLayout,
          stationName);
    }
    // Only reached after a break. The message carries the resource name of the first missing view,
    // for example station_gps_icon if every lookup before it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
