/*
 * Gives typed access to the views of the fragment_real_time_start layout so callers do not look up
 * ids themselves. A caller either uses an inflate overload, which inflates the layout and then
 * calls bind, or calls bind on a view already inflated from that layout. bind looks up each
 * required child id in a fixed order, wraps the three included sub-layouts in their own binding
 * classes, and builds an instance only when every lookup succeeds. The first id that cannot be
 * found stops the search and is reported in a NullPointerException. The root view fills both
 * rootLayout and mainConstraint, and getRoot hands it back.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;
import braroZa.utils.NestedScrollViewDimNavbar;

import no.jalderex.jalderex.R;

/**
 * Every field is final and set once from bind's results, so a view later swapped out of the
 * hierarchy is not reflected in these references.
 */
public final class FragmentRealTimeStartBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final View chevron;
   @NonNull
   public final LinearLayout contentView;
   @NonNull
   public final ComposeView headerView;
   /**
    * Binding for the layout included under list_view, built by that class's own bind from the view
    * found there; its inner views are reached through it, not through fields of this class.
    */
   @NonNull
   public final LayoutRealtimeListBinding listView;
   /**
    * Not a separate child: bind assigns the cast root view here, so when built by bind it is the
    * same instance as rootLayout.
    */
   @NonNull
   public final ConstraintLayout mainConstraint;
   @NonNull
   public final CustomFontTextView moreDepartures;
   @NonNull
   public final NestedScrollViewDimNavbar nestedScrollview;
   @NonNull
   public final LinearLayout realtimeFooter;
   /**
    * Binding wrapping the view found at saved_travel_planner_button, produced the same way as
    * listView.
    */
   @NonNull
   public final SavedTravelPlannerButtonBinding savedTravelPlannerButton;
   @NonNull
   public final FrameLayout savedTravelPlannerLayout;
   @NonNull
   public final LinearLayout showButton;
   @NonNull
   public final CustomFontTextView showButtonText;
   @NonNull
   public final LayoutStationPickerBinding stationPicker;
   @NonNull
   public final ConstraintLayout travelPlannerButton;
   @NonNull
   public final CustomFontTextView travelPlannerDescription;
   @NonNull
   public final ConstraintLayout travelPlannerHeader;
   @NonNull
   public final CustomFontTextView travelPlannerIsInBeta;
   @NonNull
   public final ConstraintLayout travelPlannerLayout;
   @NonNull
   public final ConstraintLayout travelPlannerSideButton;
   @NonNull
   public final CustomFontTextView travelPlannerTitle;
   @NonNull
   public final CustomFontTextView tryNowButton;

   /**
    * Stores each reference as given, with no null or type checks of its own; bind is the path that
    * ensures every argument was found in the layout and that rootLayout and mainConstraint share
    * one object.
    */
   public FragmentRealTimeStartBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull View chevron,
      @NonNull LinearLayout contentView,
      @NonNull ComposeView headerView,
      @NonNull LayoutRealtimeListBinding listView,
      @NonNull ConstraintLayout mainConstraint,
      @NonNull CustomFontTextView moreDepartures,
      @NonNull NestedScrollViewDimNavbar nestedScrollview,
      @NonNull LinearLayout realtimeFooter,
      @NonNull SavedTravelPlannerButtonBinding savedTravelPlannerButton,
      @NonNull FrameLayout savedTravelPlannerLayout,
      @NonNull LinearLayout showButton,
      @NonNull CustomFontTextView showButtonText,
      @NonNull LayoutStationPickerBinding stationPicker,
      @NonNull ConstraintLayout travelPlannerButton,
      @NonNull CustomFontTextView travelPlannerDescription,
      @NonNull ConstraintLayout travelPlannerHeader,
      @NonNull CustomFontTextView travelPlannerIsInBeta,
      @NonNull ConstraintLayout travelPlannerLayout,
      @NonNull ConstraintLayout travelPlannerSideButton,
      @NonNull CustomFontTextView travelPlannerTitle,
      @NonNull CustomFontTextView tryNowButton
   ) {
      this.rootLayout = rootLayout;
      this.chevron = chevron;
      this.contentView = contentView;
      this.headerView = headerView;
      this.listView = listView;
      this.mainConstraint = mainConstraint;
      this.moreDepartures = moreDepartures;
      this.nestedScrollview = nestedScrollview;
      this.realtimeFooter = realtimeFooter;
      this.savedTravelPlannerButton = savedTravelPlannerButton;
      this.savedTravelPlannerLayout = savedTravelPlannerLayout;
      this.showButton = showButton;
      this.showButtonText = showButtonText;
      this.stationPicker = stationPicker;
      this.travelPlannerButton = travelPlannerButton;
      this.travelPlannerDescription = travelPlannerDescription;
      this.travelPlannerHeader = travelPlannerHeader;
      this.travelPlannerIsInBeta = travelPlannerIsInBeta;
      this.travelPlannerLayout = travelPlannerLayout;
      this.travelPlannerSideButton = travelPlannerSideButton;
      this.travelPlannerTitle = travelPlannerTitle;
      this.tryNowButton = tryNowButton;
   }

   /**
    * Delegates with a null parent and attachToParent false, so the returned root is detached and
    * inflated without layout params from any container.
    */
   @NonNull
   public static FragmentRealTimeStartBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentRealTimeStartBinding inflate(
      @NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent
   ) {
      // Attachment is always passed as false here even when the caller asks to attach, because the
      // inflater would then return the parent instead of the new root, and bind needs the layout's
      // own root; the parent is still passed so the root's layout params are generated for that
      // container.
      final View root = inflater.inflate(R.layout.fragment_real_time_start, parent, false);
      // Attaching is done by hand after inflation; with attachToParent true the parent must be
      // non-null, since a null parent makes addView throw a NullPointerException before bind runs.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * The root must be a ConstraintLayout; otherwise the cast of rootView throws
    * ClassCastException, reached only after chevron through list_view have been found.
    */
   @NonNull
   public static FragmentRealTimeStartBinding bind(@NonNull final View rootView) {
      // id holds the last looked-up view id so a missing view can be reported by name
      int id;
      // Lookups run in this fixed order and stop at the first miss: if both chevron and
      // more_departures were absent, only chevron would be named in the exception.
      id = R.id.chevron;
      final View chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron != null) {
         id = R.id.content_view;
         // findChildViewById returns null when the id is not found beneath rootView, and its
         // result is assigned straight to the typed local, so a view of another class at this id
         // fails with ClassCastException rather than the missing-view message.
         final LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
         if (contentView != null) {
            id = R.id.headerView;
            final ComposeView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView != null) {
               id = R.id.list_view;
               final View listView = ViewBindings.findChildViewById(rootView, id);
               if (listView != null) {
                  // The raw view found at list_view is converted right away by that class's bind,
                  // and only the resulting binding is kept.
                  final LayoutRealtimeListBinding binding_listView = LayoutRealtimeListBinding.bind(listView);
                  // The root is cast with no lookup because the main ConstraintLayout is the root
                  // itself; id is not changed in this step, so a failure here is a
                  // ClassCastException, not the missing-view message.
                  final ConstraintLayout mainConstraint = (ConstraintLayout) rootView;
                  id = R.id.more_departures;
                  final CustomFontTextView moreDepartures = ViewBindings.findChildViewById(rootView, id);
                  if (moreDepartures != null) {
                     id = R.id.nested_scrollview;
                     final NestedScrollViewDimNavbar nestedScrollview = ViewBindings.findChildViewById(rootView, id);
                     if (nestedScrollview != null) {
                        id = R.id.realtime_footer;
                        final LinearLayout realtimeFooter = ViewBindings.findChildViewById(rootView, id);
                        if (realtimeFooter != null) {
                           id = R.id.saved_travel_planner_button;
                           final View savedTravelPlannerButton = ViewBindings.findChildViewById(rootView, id);
                           if (savedTravelPlannerButton != null) {
                              // Same conversion as for list_view: the raw view is dropped and only
                              // the nested binding is stored.
                              final SavedTravelPlannerButtonBinding binding_savedTravelPlannerButton = SavedTravelPlannerButtonBinding.bind(savedTravelPlannerButton);
                              id = R.id.saved_travel_planner_layout;
                              final FrameLayout savedTravelPlannerLayout = ViewBindings.findChildViewById(rootView, id);
                              if (savedTravelPlannerLayout != null) {
                                 id = R.id.show_button;
                                 final LinearLayout showButton = ViewBindings.findChildViewById(rootView, id);
                                 if (showButton != null) {
                                    id = R.id.show_button_text;
                                    final CustomFontTextView showButtonText = ViewBindings.findChildViewById(rootView, id);
                                    if (showButtonText != null) {
                                       id = R.id.station_picker;
                                       final View stationPicker = ViewBindings.findChildViewById(rootView, id);
                                       if (stationPicker != null) {
                                          // station_picker is handled like the other included
                                          // layouts, turned into its binding before the travel
                                          // planner lookups continue.
                                          final LayoutStationPickerBinding binding_stationPicker = LayoutStationPickerBinding.bind(stationPicker);
                                          id = R.id.travel_planner_button;
                                          final ConstraintLayout travelPlannerButton = ViewBindings.findChildViewById(rootView, id);
                                          if (travelPlannerButton != null) {
                                             id = R.id.travel_planner_description;
                                             final CustomFontTextView travelPlannerDescription = ViewBindings.findChildViewById(rootView, id);
                                             if (travelPlannerDescription != null) {
                                                id = R.id.travel_planner_header;
                                                final ConstraintLayout travelPlannerHeader = ViewBindings.findChildViewById(rootView, id);
                                                if (travelPlannerHeader != null) {
                                                   id = R.id.travel_planner_is_in_beta;
                                                   final CustomFontTextView travelPlannerIsInBeta = ViewBindings.findChildViewById(rootView, id);
                                                   if (travelPlannerIsInBeta != null) {
                                                      id = R.id.travel_planner_layout;
                                                      final ConstraintLayout travelPlannerLayout = ViewBindings.findChildViewById(rootView, id);
                                                      if (travelPlannerLayout != null) {
                                                         id = R.id.travel_planner_side_button;
                                                         final ConstraintLayout travelPlannerSideButton = ViewBindings.findChildViewById(rootView, id);
                                                         if (travelPlannerSideButton != null) {
                                                            id = R.id.travel_planner_title;
                                                            final CustomFontTextView travelPlannerTitle = ViewBindings.findChildViewById(rootView, id);
                                                            if (travelPlannerTitle != null) {
                                                               id = R.id.try_now_button;
                                                               final CustomFontTextView tryNowButton = ViewBindings.findChildViewById(rootView, id);
                                                               if (tryNowButton != null) {
                                                                  // Reached only when all twenty lookups succeeded;
                                                                  // the root is cast again for rootLayout, giving the
                                                                  // same object as mainConstraint.
                                                                  return new FragmentRealTimeStartBinding(
                                                                     (ConstraintLayout) rootView,
                                                                     chevron,
                                                                     contentView,
                                                                     headerView,
                                                                     binding_listView,
                                                                     mainConstraint,
                                                                     moreDepartures,
                                                                     nestedScrollview,
                                                                     realtimeFooter,
                                                                     binding_savedTravelPlannerButton,
                                                                     savedTravelPlannerLayout,
                                                                     showButton,
                                                                     showButtonText,
                                                                     binding_stationPicker,
                                                                     travelPlannerButton,
                                                                     travelPlannerDescription,
                                                                     travelPlannerHeader,
                                                                     travelPlannerIsInBeta,
                                                                     travelPlannerLayout,
                                                                     travelPlannerSideButton,
                                                                     travelPlannerTitle,
                                                                     tryNowButton
                                                                  );
                                                               }
                                                            }
                                                         }
                                                      }
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Every failed null check falls through to this point with id still holding the lookup that
      // returned null; getResourceName turns it into package:type/name form, so a missing
      // show_button_text is reported ending in :id/show_button_text.
      final String missingId = rootView.getResources().getResourceName(id);
      // Failure is thrown rather than returned as null, so callers never receive a partly filled
      // binding.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   /**
    * Returns the root stored at construction; the ConstraintLayout return type narrows the
    * interface's View so callers need no cast.
    */
   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }
}
