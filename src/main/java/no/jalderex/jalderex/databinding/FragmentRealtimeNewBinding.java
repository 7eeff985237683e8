/*
 * Gives typed access to the views of the fragment_realtime_new layout, following the same
 * inflate-then-bind flow as the other binding classes here. Either inflate overload inflates the
 * layout without attaching, optionally adds the root to the parent, and hands the root to bind.
 * bind walks nineteen required ids in a fixed order, converts the views at realtime_view and
 * toolbar into their own binding classes, and constructs the instance only after the last lookup
 * succeeds. A missing id ends the walk and is reported by resource name in a NullPointerException.
 * The root ConstraintLayout is stored twice, as rootLayout and as mainConstraint.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;
import braroZa.utils.NestedScrollViewDimNavbar;

import no.jalderex.jalderex.R;

/**
 * Each field holds a reference captured once by bind; none is refreshed if the hierarchy changes
 * later.
 */
public final class FragmentRealtimeNewBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootLayout;
   @NonNull
   public final ImageView chevronCell;
   @NonNull
   public final ImageView chevronTravelPlanner;
   @NonNull
   public final LinearLayout footersContent;
   @NonNull
   public final ImageView fromIcon;
   @NonNull
   public final RelativeLayout layoutStationIcons;
   /**
    * Filled by bind from the root view itself, not from a child lookup, so it is the same object
    * as rootLayout.
    */
   @NonNull
   public final ConstraintLayout mainConstraint;
   @NonNull
   public final CustomFontTextView moreDepartures;
   @NonNull
   public final NestedScrollViewDimNavbar nestedScrollview;
   @NonNull
   public final ProgressBar progressSpinner;
   @NonNull
   public final LinearLayout realtimeFooter;
   /**
    * Binding around the view found at realtime_view; that view's inner children are reached
    * through it.
    */
   @NonNull
   public final ViewRealtimeViewBinding realtimeView;
   @NonNull
   public final ImageView toIcon;
   /**
    * Binding around the view found at toolbar, built the same way as realtimeView.
    */
   @NonNull
   public final ViewToolbarBinding toolbar;
   @NonNull
   public final ConstraintLayout travelPlannerButton;
   @NonNull
   public final ConstraintLayout travelPlannerButtonTexts;
   @NonNull
   public final CustomFontTextView travelPlannerDescription;
   @NonNull
   public final ImageView travelPlannerImage;
   @NonNull
   public final CustomFontTextView travelPlannerIsInBeta;
   @NonNull
   public final FrameLayout travelPlannerLayout;
   @NonNull
   public final CustomFontTextView travelPlannerTitle;

   /**
    * Assigns the references without validating them; only bind checks that each was present in the
    * layout.
    */
   public FragmentRealtimeNewBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView chevronCell,
      @NonNull ImageView chevronTravelPlanner,
      @NonNull LinearLayout footersContent,
      @NonNull ImageView fromIcon,
      @NonNull RelativeLayout layoutStationIcons,
      @NonNull ConstraintLayout mainConstraint,
      @NonNull CustomFontTextView moreDepartures,
      @NonNull NestedScrollViewDimNavbar nestedScrollview,
      @NonNull ProgressBar progressSpinner,
      @NonNull LinearLayout realtimeFooter,
      @NonNull ViewRealtimeViewBinding realtimeView,
      @NonNull ImageView toIcon,
      @NonNull ViewToolbarBinding toolbar,
      @NonNull ConstraintLayout travelPlannerButton,
      @NonNull ConstraintLayout travelPlannerButtonTexts,
      @NonNull CustomFontTextView travelPlannerDescription,
      @NonNull ImageView travelPlannerImage,
      @NonNull CustomFontTextView travelPlannerIsInBeta,
      @NonNull FrameLayout travelPlannerLayout,
      @NonNull CustomFontTextView travelPlannerTitle
   ) {
      this.rootLayout = rootLayout;
      this.chevronCell = chevronCell;
      this.chevronTravelPlanner = chevronTravelPlanner;
      this.footersContent = footersContent;
      this.fromIcon = fromIcon;
      this.layoutStationIcons = layoutStationIcons;
      this.mainConstraint = mainConstraint;
      this.moreDepartures = moreDepartures;
      this.nestedScrollview = nestedScrollview;
      this.progressSpinner = progressSpinner;
      this.realtimeFooter = realtimeFooter;
      this.realtimeView = realtimeView;
      this.toIcon = toIcon;
      this.toolbar = toolbar;
      this.travelPlannerButton = travelPlannerButton;
      this.travelPlannerButtonTexts = travelPlannerButtonTexts;
      this.travelPlannerDescription = travelPlannerDescription;
      this.travelPlannerImage = travelPlannerImage;
      this.travelPlannerIsInBeta = travelPlannerIsInBeta;
      this.travelPlannerLayout = travelPlannerLayout;
      this.travelPlannerTitle = travelPlannerTitle;
   }

   @NonNull
   public static FragmentRealtimeNewBinding inflate(@NonNull final LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentRealtimeNewBinding inflate(
      @NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent
   ) {
      // The inflater is told not to attach so it returns the layout's own root, which bind needs;
      // passing the parent still lets it create matching layout params.
      final View root = inflater.inflate(R.layout.fragment_realtime_new, parent, false);
      // A true attachToParent with a null parent throws a NullPointerException in addView before
      // any binding is created.
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentRealtimeNewBinding bind(@NonNull final View rootView) {
      // id holds the last looked-up view id so a missing view can be reported by name
      int id;
      // The order of lookups decides which id is reported: if from_icon and toolbar were both
      // missing, the exception would name from_icon, since the walk stops at the first null.
      id = R.id.chevron_cell;
      // The generic lookup result is assigned to a typed local, so a view of a different class at
      // this id throws ClassCastException instead of the missing-view message.
      final ImageView chevronCell = ViewBindings.findChildViewById(rootView, id);
      if (chevronCell != null) {
         id = R.id.chevron_travel_planner;
         final ImageView chevronTravelPlanner = ViewBindings.findChildViewById(rootView, id);
         if (chevronTravelPlanner != null) {
            id = R.id.footers_content;
            final LinearLayout footersContent = ViewBindings.findChildViewById(rootView, id);
            if (footersContent != null) {
               id = R.id.from_icon;
               final ImageView fromIcon = ViewBindings.findChildViewById(rootView, id);
               if (fromIcon != null) {
                  id = R.id.layout_station_icons;
                  final RelativeLayout layoutStationIcons = ViewBindings.findChildViewById(rootView, id);
                  if (layoutStationIcons != null) {
                     // No lookup and no change to id here, because the main ConstraintLayout is
                     // the root view itself.
                     final ConstraintLayout mainConstraint = (ConstraintLayout) rootView;
                     id = R.id.more_departures;
                     final CustomFontTextView moreDepartures = ViewBindings.findChildViewById(rootView, id);
                     if (moreDepartures != null) {
                        id = R.id.nested_scrollview;
                        final NestedScrollViewDimNavbar nestedScrollview = ViewBindings.findChildViewById(rootView, id);
                        if (nestedScrollview != null) {
                           id = R.id.progressSpinner;
                           final ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
                           if (progressSpinner != null) {
                              id = R.id.realtime_footer;
                              final LinearLayout realtimeFooter = ViewBindings.findChildViewById(rootView, id);
                              if (realtimeFooter != null) {
                                 id = R.id.realtime_view;
                                 final View realtimeView = ViewBindings.findChildViewById(rootView, id);
                                 if (realtimeView != null) {
                                    // The included layout is converted at once and only its
                                    // binding is passed on; the raw view is not kept.
                                    final ViewRealtimeViewBinding binding_realtimeView = ViewRealtimeViewBinding.bind(realtimeView);
                                    id = R.id.to_icon;
                                    final ImageView toIcon = ViewBindings.findChildViewById(rootView, id);
                                    if (toIcon != null) {
                                       id = R.id.toolbar;
                                       final View toolbar = ViewBindings.findChildViewById(rootView, id);
                                       if (toolbar != null) {
                                          // Same treatment for toolbar, done before the travel
                                          // planner lookups continue.
                                          final ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);
                                          id = R.id.travel_planner_button;
                                          final ConstraintLayout travelPlannerButton = ViewBindings.findChildViewById(rootView, id);
                                          if (travelPlannerButton != null) {
                                             id = R.id.travel_planner_button_texts;
                                             final ConstraintLayout travelPlannerButtonTexts = ViewBindings.findChildViewById(rootView, id);
                                             if (travelPlannerButtonTexts != null) {
                                                id = R.id.travel_planner_description;
                                                final CustomFontTextView travelPlannerDescription = ViewBindings.findChildViewById(rootView, id);
                                                if (travelPlannerDescription != null) {
                                                   id = R.id.travel_planner_image;
                                                   final ImageView travelPlannerImage = ViewBindings.findChildViewById(rootView, id);
                                                   if (travelPlannerImage != null) {
                                                      id = R.id.travel_planner_is_in_beta;
                                                      final CustomFontTextView travelPlannerIsInBeta = ViewBindings.findChildViewById(rootView, id);
                                                      if (travelPlannerIsInBeta != null) {
                                                         id = R.id.travel_planner_layout;
                                                         final FrameLayout travelPlannerLayout = ViewBindings.findChildViewById(rootView, id);
                                                         if (travelPlannerLayout != null) {
                                                            id = R.id.travel_planner_title;
                                                            final CustomFontTextView travelPlannerTitle = ViewBindings.findChildViewById(rootView, id);
                                                            if (travelPlannerTitle != null) {
                                                               // Runs only after all nineteen lookups returned
                                                               // non-null; rootView is cast again for rootLayout,
                                                               // the same object already held in mainConstraint.
                                                               return new FragmentRealtimeNewBinding(
                                                                  (ConstraintLayout) rootView,
                                                                  chevronCell,
                                                                  chevronTravelPlanner,
                                                                  footersContent,
                                                                  fromIcon,
                                                                  layoutStationIcons,
                                                                  mainConstraint,
                                                                  moreDepartures,
                                                                  nestedScrollview,
                                                                  progressSpinner,
                                                                  realtimeFooter,
                                                                  binding_realtimeView,
                                                                  toIcon,
                                                                  binding_toolbar,
                                                                  travelPlannerButton,
                                                                  travelPlannerButtonTexts,
                                                                  travelPlannerDescription,
                                                                  travelPlannerImage,
                                                                  travelPlannerIsInBeta,
                                                                  travelPlannerLayout,
                                                                  travelPlannerTitle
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

      // The failed null check leaves id at the lookup that missed; getResourceName renders it as
      // package:type/name, so a missing progressSpinner is reported ending in :id/progressSpinner.
      final String missingId = rootView.getResources().getResourceName(id);
      // Throwing here means bind either returns a fully populated binding or none at all.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootLayout;
   }
}
