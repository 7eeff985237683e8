/*
 * Gives typed access to the views of the view_realtime_view layout under a LinearLayout root.
 * These include from and to selector views, date headers, gap and divider views, a RecyclerView
 * and a Flow helper. Five included sub-layouts (progress, no departures, no departures travel
 * planner, no internet and server error) are held as nested bindings. Both inflate overloads
 * produce the view tree and pass it to bind, which runs thirty-two lookups in a fixed order. bind
 * builds the binding only when every lookup succeeds, and otherwise throws NullPointerException
 * naming the first absent id.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class ViewRealtimeViewBinding implements ViewBinding {
  /**
   * The inflated root, cast to LinearLayout in bind; getRoot returns this same reference.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as plain View, like stationsDivider and stationsDividerOverflow, so only View methods
   * are available on it without a cast.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout dateHeader;

  @NonNull
  public final CustomFontTextView dateHeaderText;

  @NonNull
  public final RelativeLayout firstCellDateContainer;

  @NonNull
  public final CustomFontTextView firstCellDateTextView;

  @NonNull
  public final LinearLayout firstGapFrom;

  @NonNull
  public final LinearLayout firstGapTo;

  /**
   * Flow is a ConstraintLayout virtual helper that arranges the views it references. Here it is
   * found by id like any other child.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ConstraintLayout fromAndToLayout;

  @NonNull
  public final CustomFontTextView fromButton;

  @NonNull
  public final CustomFontTextView fromButtonFra;

  @NonNull
  public final RelativeLayout fromButtonLayout;

  @NonNull
  public final LinearLayout fromButtonTopLayout;

  @NonNull
  public final ImageView imageViewFrom;

  /**
   * Typed as RecyclerView, so it takes a RecyclerView adapter and layout manager.
   */
  @NonNull
  public final RecyclerView listView;

  /**
   * This field, the three after it and serverErrorLayout hold bindings of included layouts rather
   * than views. Callers reach the views inside those layouts through these bindings.
   */
  @NonNull
  public final LayoutNoDeparturesBinding noDeparturesLayout;

  @NonNull
  public final LayoutNoDeparturesTravelPlannerBinding noDeparturesTravelPlannerLayout;

  @NonNull
  public final LayoutNoInternetBinding noInternetLayout;

  /**
   * A nested binding found under the id progress. progressLayout below is a RelativeLayout looked
   * up under a separate id.
   */
  @NonNull
  public final ComponentProgressBinding progress;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final LinearLayout secondGapFrom;

  @NonNull
  public final LinearLayout secondGapTo;

  @NonNull
  public final LayoutServerErrorBinding serverErrorLayout;

  @NonNull
  public final View stationsDivider;

  @NonNull
  public final View stationsDividerOverflow;

  @NonNull
  public final CustomFontTextView textViewThisTookLonger;

  @NonNull
  public final CustomFontTextView toButton;

  @NonNull
  public final RelativeLayout toButtonLayout;

  @NonNull
  public final CustomFontTextView toButtonTil;

  @NonNull
  public final LinearLayout toButtonTopLayout;

  @NonNull
  public final ImageView toChevron;

  /**
   * Stores each reference as given, with no checks. bind is the path that ensures none is null and
   * that rootView is the layout root.
   */
  public ViewRealtimeViewBinding(@NonNull LinearLayout rootView, @NonNull View bottomDivider,
      @NonNull LinearLayout contentLayout, @NonNull RelativeLayout dateHeader,
      @NonNull CustomFontTextView dateHeaderText,
      @NonNull RelativeLayout firstCellDateContainer,
      @NonNull CustomFontTextView firstCellDateTextView, @NonNull LinearLayout firstGapFrom,
      @NonNull LinearLayout firstGapTo, @NonNull Flow flow,
      @NonNull ConstraintLayout fromAndToLayout, @NonNull CustomFontTextView fromButton,
      @NonNull CustomFontTextView fromButtonFra, @NonNull RelativeLayout fromButtonLayout,
      @NonNull LinearLayout fromButtonTopLayout, @NonNull ImageView imageViewFrom,
      @NonNull RecyclerView listView, @NonNull LayoutNoDeparturesBinding noDeparturesLayout,
      @NonNull LayoutNoDeparturesTravelPlannerBinding noDeparturesTravelPlannerLayout,
      @NonNull LayoutNoInternetBinding noInternetLayout, @NonNull ComponentProgressBinding progress,
      @NonNull RelativeLayout progressLayout, @NonNull LinearLayout secondGapFrom,
      @NonNull LinearLayout secondGapTo, @NonNull LayoutServerErrorBinding serverErrorLayout,
      @NonNull View stationsDivider, @NonNull View stationsDividerOverflow,
      @NonNull CustomFontTextView textViewThisTookLonger, @NonNull CustomFontTextView toButton,
      @NonNull RelativeLayout toButtonLayout, @NonNull CustomFontTextView toButtonTil,
      @NonNull LinearLayout toButtonTopLayout, @NonNull ImageView toChevron) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.contentLayout = contentLayout;
    this.dateHeader = dateHeader;
    this.dateHeaderText = dateHeaderText;
    this.firstCellDateContainer = firstCellDateContainer;
    this.firstCellDateTextView = firstCellDateTextView;
    this.firstGapFrom = firstGapFrom;
    this.firstGapTo = firstGapTo;
    this.flow = flow;
    this.fromAndToLayout = fromAndToLayout;
    this.fromButton = fromButton;
    this.fromButtonFra = fromButtonFra;
    this.fromButtonLayout = fromButtonLayout;
    this.fromButtonTopLayout = fromButtonTopLayout;
    this.imageViewFrom = imageViewFrom;
    this.listView = listView;
    this.noDeparturesLayout = noDeparturesLayout;
    this.noDeparturesTravelPlannerLayout = noDeparturesTravelPlannerLayout;
    this.noInternetLayout = noInternetLayout;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.secondGapFrom = secondGapFrom;
    this.secondGapTo = secondGapTo;
    this.serverErrorLayout = serverErrorLayout;
    this.stationsDivider = stationsDivider;
    this.stationsDividerOverflow = stationsDividerOverflow;
    this.textViewThisTookLonger = textViewThisTookLonger;
    this.toButton = toButton;
    this.toButtonLayout = toButtonLayout;
    this.toButtonTil = toButtonTil;
    this.toButtonTopLayout = toButtonTopLayout;
    this.toChevron = toChevron;
  }

  /**
   * Narrows ViewBinding.getRoot to LinearLayout, so callers get the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRealtimeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params; callers add the root to a hierarchy
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRealtimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater whatever attachToParent is, so the returned View is the
    // layout root. Attaching, when asked, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_realtime_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRealtimeViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup writes its id into id before searching, so on a break id names exactly the view
    // that was absent. No binding is built unless all thirty-two lookups succeed.
    missingId: {
      id = R.id.bottomDivider;
      // findChildViewById searches the views below the root. The typed assignments that follow
      // cast each match, so an id found on a view of another class throws ClassCastException
      // rather than breaking out.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dateHeader;
      RelativeLayout dateHeader = ViewBindings.findChildViewById(rootView, id);
      if (dateHeader == null) {
        break missingId;
      }

      id = R.id.dateHeaderText;
      CustomFontTextView dateHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (dateHeaderText == null) {
        break missingId;
      }

      id = R.id.firstCellDateContainer;
      RelativeLayout firstCellDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstCellDateContainer == null) {
        break missingId;
      }

      id = R.id.firstCellDateTextView;
      CustomFontTextView firstCellDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstCellDateTextView == null) {
        break missingId;
      }

      id = R.id.firstGapFrom;
      LinearLayout firstGapFrom = ViewBindings.findChildViewById(rootView, id);
      if (firstGapFrom == null) {
        break missingId;
      }

      id = R.id.firstGapTo;
      LinearLayout firstGapTo = ViewBindings.findChildViewById(rootView, id);
      if (firstGapTo == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.from_and_to_layout;
      // Some ids are snake_case while the fields are camelCase. Only the R.id value matters for
      // the lookup.
      ConstraintLayout fromAndToLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromAndToLayout == null) {
        break missingId;
      }

      id = R.id.fromButton;
      CustomFontTextView fromButton = ViewBindings.findChildViewById(rootView, id);
      if (fromButton == null) {
        break missingId;
      }

      id = R.id.fromButtonFra;
      CustomFontTextView fromButtonFra = ViewBindings.findChildViewById(rootView, id);
      if (fromButtonFra == null) {
        break missingId;
      }

      id = R.id.fromButtonLayout;
      RelativeLayout fromButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromButtonLayout == null) {
        break missingId;
      }

      id = R.id.fromButtonTopLayout;
      LinearLayout fromButtonTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromButtonTopLayout == null) {
        break missingId;
      }

      id = R.id.imageViewFrom;
      ImageView imageViewFrom = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFrom == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.no_departures_layout;
      // Each included layout is first found as a plain View and then handed to its own binding's
      // bind. Its position in the lookup order decides whether its absence is reported before or
      // after the direct views.
      View noDeparturesLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDeparturesLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so whatever it does with this view
      // happens before later ids such as toChevron are checked.
      LayoutNoDeparturesBinding binding_noDeparturesLayout = LayoutNoDeparturesBinding.bind(noDeparturesLayout);

      id = R.id.no_departures_travel_planner_layout;
      View noDeparturesTravelPlannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDeparturesTravelPlannerLayout == null) {
        break missingId;
      }
      LayoutNoDeparturesTravelPlannerBinding binding_noDeparturesTravelPlannerLayout = LayoutNoDeparturesTravelPlannerBinding.bind(noDeparturesTravelPlannerLayout);

      id = R.id.no_internet_layout;
      View noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }
      LayoutNoInternetBinding binding_noInternetLayout = LayoutNoInternetBinding.bind(noInternetLayout);

      id = R.id.progress;
      // This local is the included layout's root View. The progress field receives the binding
      // built from it on the next line.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      ComponentProgressBinding binding_progress = ComponentProgressBinding.bind(progress);

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.secondGapFrom;
      LinearLayout secondGapFrom = ViewBindings.findChildViewById(rootView, id);
      if (secondGapFrom == null) {
        break missingId;
      }

      id = R.id.secondGapTo;
      LinearLayout secondGapTo = ViewBindings.findChildViewById(rootView, id);
      if (secondGapTo == null) {
        break missingId;
      }

      id = R.id.server_error_layout;
      View serverErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverErrorLayout == null) {
        break missingId;
      }
      LayoutServerErrorBinding binding_serverErrorLayout = LayoutServerErrorBinding.bind(serverErrorLayout);

      id = R.id.stationsDivider;
      View stationsDivider = ViewBindings.findChildViewById(rootView, id);
      if (stationsDivider == null) {
        break missingId;
      }

      id = R.id.stationsDividerOverflow;
      View stationsDividerOverflow = ViewBindings.findChildViewById(rootView, id);
      if (stationsDividerOverflow == null) {
        break missingId;
      }

      id = R.id.textViewThisTookLonger;
      CustomFontTextView textViewThisTookLonger = ViewBindings.findChildViewById(rootView, id);
      if (textViewThisTookLonger == null) {
        break missingId;
      }

      id = R.id.toButton;
      CustomFontTextView toButton = ViewBindings.findChildViewById(rootView, id);
      if (toButton == null) {
        break missingId;
      }

      id = R.id.toButtonLayout;
      RelativeLayout toButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (toButtonLayout == null) {
        break missingId;
      }

      id = R.id.toButtonTil;
      CustomFontTextView toButtonTil = ViewBindings.findChildViewById(rootView, id);
      if (toButtonTil == null) {
        break missingId;
      }

      id = R.id.toButtonTopLayout;
      LinearLayout toButtonTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (toButtonTopLayout == null) {
        break missingId;
      }

      id = R.id.toChevron;
      ImageView toChevron = ViewBindings.findChildViewById(rootView, id);
      if (toChevron == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Included layouts are passed as their bindings,
      // not as the views found for them, and the cast requires a LinearLayout root.
      return new ViewRealtimeViewBinding((LinearLayout) rootView, bottomDivider, contentLayout,
          dateHeader, dateHeaderText, firstCellDateContainer, firstCellDateTextView, firstGapFrom,
          firstGapTo, flow, fromAndToLayout, fromButton, fromButtonFra, fromButtonLayout,
          fromButtonTopLayout, imageViewFrom, listView, binding_noDeparturesLayout,
          binding_noDeparturesTravelPlannerLayout, binding_noInternetLayout, binding_progress,
          progressLayout, secondGapFrom, secondGapTo, binding_serverErrorLayout, stationsDivider,
          stationsDividerOverflow, textViewThisTookLonger, toButton, toButtonLayout, toButtonTil,
          toButtonTopLayout, toChevron);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, if listView and toChevron are both absent, listView is tried first, so only its
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
