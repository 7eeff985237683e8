/*
 * Binds the debug menu screen layout. inflate turns the layout resource into a view tree, and bind
 * checks that tree for the required children and wraps them in one holder whose fields point
 * straight at the views. The root must be a ConstraintLayout. The toolbar child is passed on to
 * ViewToolbarBinding.bind, so the holder carries a nested binding for it instead of a plain view.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;

public final class DebugMenuFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView debugRecyclerView;

  /**
   * Same object as rootView, because bind casts the root view itself rather than looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Holds the nested binding built from the toolbar child, not the child view itself.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  public DebugMenuFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView debugRecyclerView, @NonNull ConstraintLayout mainLayout,
      @NonNull ViewToolbarBinding toolbar) {
    this.rootView = rootView;
    this.debugRecyclerView = debugRecyclerView;
    this.mainLayout = mainLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for the
    // parent without adding the view. The add happens on the next line only when asked, and a null
    // parent with attachToParent true fails with a NullPointerException there.
    View root = inflater.inflate(R.layout.debug_menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugMenuFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that, when a break leaves the block, it still names the
      // view that was missing. For example, if the recycler view is found but the toolbar is not,
      // id holds R.id.toolbar and the message ends with a resource name such as
      // <package>:id/toolbar.
      id = R.id.debug_recyclerView;
      RecyclerView debugRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (debugRecyclerView == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view; it throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      return new DebugMenuFragmentBinding((ConstraintLayout) rootView, debugRecyclerView,
          mainLayout, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
