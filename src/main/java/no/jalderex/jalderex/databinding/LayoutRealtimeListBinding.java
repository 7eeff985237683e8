/*
 * Binds the realtime list layout, exposing its RecyclerView, title texts, title containers,
 * progress area and four included state layouts as final fields. inflate loads the layout and
 * passes the root to bind, which checks each required view in a fixed order. For an included
 * layout, bind first finds the include's root and then delegates to that layout's own binding
 * class. A nested binding can therefore throw for a view missing inside the include. The result is
 * one object through which the list and the no-departures, no-internet, server-error and progress
 * views are all reached.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class LayoutRealtimeListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView arrivalTitle;

  /**
   * Holds the same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CustomFontTextView departureTitle;

  @NonNull
  public final CustomFontTextView departureTitleFake;

  @NonNull
  public final ConstraintLayout departureTitleLayout;

  @NonNull
  public final ConstraintLayout listTitles;

  @NonNull
  public final RecyclerView listView;

  /**
   * This field and the other binding-typed fields are nested bindings, and their children are
   * reached through them, for example noInternetLayout.noInternetTryNowButton or
   * serverErrorLayout.serverErrorTryNowButton.
   */
  @NonNull
  public final LayoutNoDeparturesBinding noDeparturesLayout;

  @NonNull
  public final LayoutNoDeparturesTravelPlannerBinding noDeparturesTravelPlannerLayout;

  @NonNull
  public final LayoutNoInternetBinding noInternetLayout;

  @NonNull
  public final ComponentProgressBinding progress;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final LayoutServerErrorBinding serverErrorLayout;

  @NonNull
  public final CustomFontTextView textViewThisTookLonger;

  @NonNull
  public final CustomFontTextView trackTitle;

  public LayoutRealtimeListBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView arrivalTitle, @NonNull LinearLayout contentLayout,
      @NonNull CustomFontTextView departureTitle,
      @NonNull CustomFontTextView departureTitleFake,
      @NonNull ConstraintLayout departureTitleLayout,
      @NonNull ConstraintLayout listTitles, @NonNull RecyclerView listView,
      @NonNull LayoutNoDeparturesBinding noDeparturesLayout,
      @NonNull LayoutNoDeparturesTravelPlannerBinding noDeparturesTravelPlannerLayout,
      @NonNull LayoutNoInternetBinding noInternetLayout, @NonNull ComponentProgressBinding progress,
      @NonNull RelativeLayout progressLayout, @NonNull LayoutServerErrorBinding serverErrorLayout,
      @NonNull CustomFontTextView textViewThisTookLonger,
      @NonNull CustomFontTextView trackTitle) {
    this.rootView = rootView;
    this.arrivalTitle = arrivalTitle;
    this.contentLayout = contentLayout;
    this.departureTitle = departureTitle;
    this.departureTitleFake = departureTitleFake;
    this.departureTitleLayout = departureTitleLayout;
    this.listTitles = listTitles;
    this.listView = listView;
    this.noDeparturesLayout = noDeparturesLayout;
    this.noDeparturesTravelPlannerLayout = noDeparturesTravelPlannerLayout;
    this.noInternetLayout = noInternetLayout;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.serverErrorLayout = serverErrorLayout;
    this.textViewThisTookLonger = textViewThisTookLonger;
    this.trackTitle = trackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRealtimeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRealtimeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; the explicit addView below does
    // any attaching.
    View root = inflater.inflate(R.layout.layout_realtime_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRealtimeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrival_title;
      CustomFontTextView arrivalTitle = ViewBindings.findChildViewById(rootView, id);
      if (arrivalTitle == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups. A root that is not a LinearLayout throws
      // ClassCastException once arrival_title is found, before any other child is checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.departure_title;
      CustomFontTextView departureTitle = ViewBindings.findChildViewById(rootView, id);
      if (departureTitle == null) {
        break missingId;
      }

      id = R.id.departure_title_fake;
      CustomFontTextView departureTitleFake = ViewBindings.findChildViewById(rootView, id);
      if (departureTitleFake == null) {
        break missingId;
      }

      id = R.id.departure_title_layout;
      ConstraintLayout departureTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (departureTitleLayout == null) {
        break missingId;
      }

      id = R.id.list_titles;
      ConstraintLayout listTitles = ViewBindings.findChildViewById(rootView, id);
      if (listTitles == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.no_departures_layout;
      // Each included layout is first looked up as a plain View and null-checked, then passed to
      // its binding's bind.
      View noDeparturesLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDeparturesLayout == null) {
        break missingId;
      }
      // If this bind throws, its exception names the view missing inside the include rather than
      // no_departures_layout, and the missing-id handling at the end of this method is skipped.
      LayoutNoDeparturesBinding binding_noDeparturesLayout = LayoutNoDeparturesBinding.bind(noDeparturesLayout);

      id = R.id.no_departures_travel_planner_layout;
      View noDeparturesTravelPlannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDeparturesTravelPlannerLayout == null) {
        break missingId;
      }
      // LayoutNoDeparturesTravelPlannerBinding.bind casts this view to LinearLayout, so the
      // included root must be one. It also requires both title text views inside it.
      LayoutNoDeparturesTravelPlannerBinding binding_noDeparturesTravelPlannerLayout = LayoutNoDeparturesTravelPlannerBinding.bind(noDeparturesTravelPlannerLayout);

      id = R.id.no_internet_layout;
      View noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }
      // LayoutNoInternetBinding.bind needs no_internet_icon, no_internet_text,
      // no_internet_try_again and no_internet_try_now_button under this view, checked in that
      // order.
      LayoutNoInternetBinding binding_noInternetLayout = LayoutNoInternetBinding.bind(noInternetLayout);

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // progress is wrapped in its own binding, while progressLayout below is kept as a plain
      // RelativeLayout found by its own id.
      ComponentProgressBinding binding_progress = ComponentProgressBinding.bind(progress);

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.server_error_layout;
      View serverErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverErrorLayout == null) {
        break missingId;
      }
      // LayoutServerErrorBinding.bind casts this view to LinearLayout before its single lookup. A
      // root of another type therefore fails there before server_error_try_now_button is checked.
      LayoutServerErrorBinding binding_serverErrorLayout = LayoutServerErrorBinding.bind(serverErrorLayout);

      id = R.id.textViewThisTookLonger;
      CustomFontTextView textViewThisTookLonger = ViewBindings.findChildViewById(rootView, id);
      if (textViewThisTookLonger == null) {
        break missingId;
      }

      id = R.id.track_title;
      CustomFontTextView trackTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups and the five nested binds have succeeded. The
      // nested binding objects, not the raw include roots, are stored.
      return new LayoutRealtimeListBinding((LinearLayout) rootView, arrivalTitle, contentLayout,
          departureTitle, departureTitleFake, departureTitleLayout, listTitles, listView,
          binding_noDeparturesLayout, binding_noDeparturesTravelPlannerLayout,
          binding_noInternetLayout, binding_progress, progressLayout, binding_serverErrorLayout,
          textViewThisTookLonger, trackTitle);
    }
    // For a missing top-level view, the message uses the resource name of the id saved just before
    // the failed lookup. For example, a layout lacking track_title passes thirteen checks and
    // reports track_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
