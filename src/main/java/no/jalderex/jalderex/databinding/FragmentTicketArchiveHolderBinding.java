/*
 * Binds the ticket archive holder layout: a ConstraintLayout root holding a tab layout, a
 * ViewPager2, a share button, a scroll view, two margin views and an included no-tickets view.
 * Both inflate overloads end in bind, which walks the required ids in a fixed order. The included
 * no-tickets root is handed to ViewNoTicketsBinding.bind, so the field exposes that nested binding
 * rather than a raw View. Any missing id ends the walk and is reported by resource name in a
 * NullPointerException.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import no.jalderex.jalderex.R;

public final class FragmentTicketArchiveHolderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout frameLayout;

  /**
   * Nested binding over the included view found by R.id.noTicketsView; that view's own children
   * are reached through it.
   */
  @NonNull
  public final ViewNoTicketsBinding noTicketsView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * The margin views are plain View fields, but bind still requires them like any other child, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final View tabLayoutMargin;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View viewPagerMargin;

  public FragmentTicketArchiveHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout frameLayout, @NonNull ViewNoTicketsBinding noTicketsView,
      @NonNull ScrollView scrollView, @NonNull Button shareButton, @NonNull TabLayout tabLayout,
      @NonNull View tabLayoutMargin, @NonNull ViewPager2 viewPager,
      @NonNull View viewPagerMargin) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.noTicketsView = noTicketsView;
    this.scrollView = scrollView;
    this.shareButton = shareButton;
    this.tabLayout = tabLayout;
    this.tabLayoutMargin = tabLayoutMargin;
    this.viewPager = viewPager;
    this.viewPagerMargin = viewPagerMargin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketArchiveHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketArchiveHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params and attach stays false here. addView does the
    // attaching, so attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_ticket_archive_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketArchiveHolderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.frameLayout;
      ConstraintLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.noTicketsView;
      // Found as a plain View because it is the root of an included layout. The nested bind runs
      // only after the null check, so a missing include is reported under noTicketsView's id.
      View noTicketsView = ViewBindings.findChildViewById(rootView, id);
      if (noTicketsView == null) {
        break missingId;
      }
      // Runs before scrollView is looked up, so anything thrown by the nested bind surfaces before
      // the later ids are checked.
      ViewNoTicketsBinding binding_noTicketsView = ViewNoTicketsBinding.bind(noTicketsView);

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabLayoutMargin;
      View tabLayoutMargin = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutMargin == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerMargin;
      View viewPagerMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMargin == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here. No field besides rootView holds it, and
      // frameLayout is a separate child found by id.
      return new FragmentTicketArchiveHolderBinding((ConstraintLayout) rootView, frameLayout,
          binding_noTicketsView, scrollView, shareButton, tabLayout, tabLayoutMargin, viewPager,
          viewPagerMargin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
