/*
 * Gives typed access to the activity_main layout: a constraint-layout root that doubles as
 * drawerLayout, a bottom navigation bar, a fragment container, a Compose overlay and an inner
 * relative layout. It also holds two included layouts, the expanded ticket and the toolbar, bound
 * through their own binding classes. inflate creates the tree and hands it to bind. bind resolves
 * each child by id in a fixed order, binds the included layouts as it reaches them, and either
 * builds the binding or throws naming the first missing view.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import no.jalderex.jalderex.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ConstraintLayout drawerLayout;

  @NonNull
  public final ViewExpandedTicketBinding expandedTicketLayout;

  @NonNull
  public final ComposeView mainComposeOverlay;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final FragmentContainerView navHostContainer;

  @NonNull
  public final ViewToolbarBinding toolbar;

  /**
   * All eight references are stored unchanged. When created through bind, drawerLayout is the same
   * object as rootView.
   */
  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull ConstraintLayout drawerLayout,
      @NonNull ViewExpandedTicketBinding expandedTicketLayout,
      @NonNull ComposeView mainComposeOverlay, @NonNull RelativeLayout mainLayout,
      @NonNull FragmentContainerView navHostContainer, @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.drawerLayout = drawerLayout;
    this.expandedTicketLayout = expandedTicketLayout;
    this.mainComposeOverlay = mainComposeOverlay;
    this.mainLayout = mainLayout;
    this.navHostContainer = navHostContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater only borrows parent's layout parameters. The addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    // The order is bottom_navigation, expanded_ticket_layout, main_compose_overlay, mainLayout,
    // nav_host_container, toolbar. The first absent id ends the block and is the only one
    // reported.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      // The root is cast and kept as drawerLayout between lookups, so a root of the wrong type
      // throws ClassCastException only once bottom_navigation has been found.
      ConstraintLayout drawerLayout = (ConstraintLayout) rootView;

      id = R.id.expanded_ticket_layout;
      View expandedTicketLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedTicketLayout == null) {
        break missingId;
      }
      // The expanded ticket view is bound as soon as it is found, so anything that nested bind
      // throws surfaces before the later views are checked.
      ViewExpandedTicketBinding binding_expandedTicketLayout = ViewExpandedTicketBinding.bind(expandedTicketLayout);

      id = R.id.main_compose_overlay;
      ComposeView mainComposeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mainComposeOverlay == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.nav_host_container;
      FragmentContainerView navHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (navHostContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is the last step, so it runs only when all other required children
      // exist.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation, drawerLayout,
          binding_expandedTicketLayout, mainComposeOverlay, mainLayout, navHostContainer,
          binding_toolbar);
    }
    // For example, a layout lacking nav_host_container reaches here with id equal to
    // R.id.nav_host_container, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
