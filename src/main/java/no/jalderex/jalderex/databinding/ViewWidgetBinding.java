/*
 * Binds the view_widget layout, a RelativeLayout root with eighteen required descendants: six
 * layouts, an icon, a progress bar and ten text views. The inflate overloads produce the root and
 * pass it to bind. bind looks up each child in the order the fields are declared and builds the
 * binding only when every one is present. Any gap stops the chain and throws a
 * NullPointerException naming the first absent id, so a layout edit that drops or renames one of
 * these ids makes every call to bind throw.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class ViewWidgetBinding implements ViewBinding {
  /**
   * The only view not found by id; bind casts the passed view to RelativeLayout to fill it.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Every field from here down is filled from a required lookup in bind, so none is null in a
   * binding built by bind.
   */
  @NonNull
  public final RelativeLayout disruptionLayout;

  @NonNull
  public final ImageView imageViewDisruptionIcon;

  @NonNull
  public final LinearLayout minutesLayout;

  @NonNull
  public final LinearLayout openAppClickLayout;

  /**
   * progressBar and progressBarLayout are separate lookups with separate ids. Here
   * progressBarLayout is a RelativeLayout found under R.id.progressBarLayout, not the root as in
   * ViewProgressBarBinding.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressBarLayout;

  @NonNull
  public final RelativeLayout realtimeLayout;

  @NonNull
  public final TextView textViewAppNeverStarted;

  @NonNull
  public final TextView textViewDisruptionArrive;

  @NonNull
  public final TextView textViewDisruptionDepart;

  @NonNull
  public final TextView textViewDisruptionTitle;

  @NonNull
  public final TextView textViewFailure;

  @NonNull
  public final TextView textViewMin;

  @NonNull
  public final TextView textViewNext;

  @NonNull
  public final TextView textViewPlatform;

  @NonNull
  public final TextView textViewRealtime;

  @NonNull
  public final TextView textViewStations;

  @NonNull
  public final RelativeLayout timeLayout;

  /**
   * Takes the root plus the eighteen children in field order. The arguments are stored unchecked,
   * so bind is the path that guarantees they are non-null and share one root.
   */
  public ViewWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout disruptionLayout, @NonNull ImageView imageViewDisruptionIcon,
      @NonNull LinearLayout minutesLayout, @NonNull LinearLayout openAppClickLayout,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressBarLayout,
      @NonNull RelativeLayout realtimeLayout, @NonNull TextView textViewAppNeverStarted,
      @NonNull TextView textViewDisruptionArrive, @NonNull TextView textViewDisruptionDepart,
      @NonNull TextView textViewDisruptionTitle, @NonNull TextView textViewFailure,
      @NonNull TextView textViewMin, @NonNull TextView textViewNext,
      @NonNull TextView textViewPlatform, @NonNull TextView textViewRealtime,
      @NonNull TextView textViewStations, @NonNull RelativeLayout timeLayout) {
    this.rootView = rootView;
    this.disruptionLayout = disruptionLayout;
    this.imageViewDisruptionIcon = imageViewDisruptionIcon;
    this.minutesLayout = minutesLayout;
    this.openAppClickLayout = openAppClickLayout;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.realtimeLayout = realtimeLayout;
    this.textViewAppNeverStarted = textViewAppNeverStarted;
    this.textViewDisruptionArrive = textViewDisruptionArrive;
    this.textViewDisruptionDepart = textViewDisruptionDepart;
    this.textViewDisruptionTitle = textViewDisruptionTitle;
    this.textViewFailure = textViewFailure;
    this.textViewMin = textViewMin;
    this.textViewNext = textViewNext;
    this.textViewPlatform = textViewPlatform;
    this.textViewRealtime = textViewRealtime;
    this.textViewStations = textViewStations;
    this.timeLayout = timeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself. When attachToParent is
    // true, the addView call that follows attaches it, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup so that, when a break leaves the block, it holds
    // exactly the id that came back null.
    int id;
    missingId: {
      id = R.id.disruptionLayout;
      RelativeLayout disruptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (disruptionLayout == null) {
        break missingId;
      }

      id = R.id.imageViewDisruptionIcon;
      ImageView imageViewDisruptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDisruptionIcon == null) {
        break missingId;
      }

      id = R.id.minutesLayout;
      LinearLayout minutesLayout = ViewBindings.findChildViewById(rootView, id);
      if (minutesLayout == null) {
        break missingId;
      }

      id = R.id.openAppClickLayout;
      LinearLayout openAppClickLayout = ViewBindings.findChildViewById(rootView, id);
      if (openAppClickLayout == null) {
        break missingId;
      }

      // A missing ProgressBar here stops the chain before progressBarLayout and the later views
      // are checked, so only R.id.progressBar is reported.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      RelativeLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.realtimeLayout;
      RelativeLayout realtimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (realtimeLayout == null) {
        break missingId;
      }

      id = R.id.textViewAppNeverStarted;
      TextView textViewAppNeverStarted = ViewBindings.findChildViewById(rootView, id);
      if (textViewAppNeverStarted == null) {
        break missingId;
      }

      id = R.id.textViewDisruptionArrive;
      TextView textViewDisruptionArrive = ViewBindings.findChildViewById(rootView, id);
      if (textViewDisruptionArrive == null) {
        break missingId;
      }

      id = R.id.textViewDisruptionDepart;
      TextView textViewDisruptionDepart = ViewBindings.findChildViewById(rootView, id);
      if (textViewDisruptionDepart == null) {
        break missingId;
      }

      id = R.id.textViewDisruptionTitle;
      TextView textViewDisruptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewDisruptionTitle == null) {
        break missingId;
      }

      id = R.id.textViewFailure;
      TextView textViewFailure = ViewBindings.findChildViewById(rootView, id);
      if (textViewFailure == null) {
        break missingId;
      }

      id = R.id.textViewMin;
      TextView textViewMin = ViewBindings.findChildViewById(rootView, id);
      if (textViewMin == null) {
        break missingId;
      }

      id = R.id.textViewNext;
      TextView textViewNext = ViewBindings.findChildViewById(rootView, id);
      if (textViewNext == null) {
        break missingId;
      }

      id = R.id.textViewPlatform;
      TextView textViewPlatform = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlatform == null) {
        break missingId;
      }

      id = R.id.textViewRealtime;
      TextView textViewRealtime = ViewBindings.findChildViewById(rootView, id);
      if (textViewRealtime == null) {
        break missingId;
      }

      id = R.id.textViewStations;
      TextView textViewStations = ViewBindings.findChildViewById(rootView, id);
      if (textViewStations == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      RelativeLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeeded; the cast throws ClassCastException if
      // the root isn't a RelativeLayout.
      return new ViewWidgetBinding((RelativeLayout) rootView, disruptionLayout,
          imageViewDisruptionIcon, minutesLayout, openAppClickLayout, progressBar,
          progressBarLayout, realtimeLayout, textViewAppNeverStarted, textViewDisruptionArrive,
          textViewDisruptionDepart, textViewDisruptionTitle, textViewFailure, textViewMin,
          textViewNext, textViewPlatform, textViewRealtime, textViewStations, timeLayout);
    }
    // Example: if a layout lacks both textViewFailure and timeLayout, the chain breaks at
    // textViewFailure, so the message names that resource and timeLayout is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
