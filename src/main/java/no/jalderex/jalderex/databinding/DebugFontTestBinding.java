/*
 * Binds the debug_font_test layout, a NestedScrollView root with six ComposeView children and
 * nineteen CustomFontTextView children. inflate builds the tree from the resource and calls bind;
 * bind looks up every child by ID in a fixed order and builds the holder only if all 25 are found,
 * else it throws naming the first missing ID. debugFontTest is not looked up; it is the root
 * itself, so it and rootView hold the same object. Each field is public, final and set once by the
 * constructor.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

public final class DebugFontTestBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * First of six ComposeView fields, each filled from the resource ID of the matching compose_
   * name.
   */
  @NonNull
  public final ComposeView composeAction;

  @NonNull
  public final ComposeView composeBody;

  @NonNull
  public final ComposeView composeCaption;

  @NonNull
  public final ComposeView composeJalderexHeadline;

  @NonNull
  public final ComposeView composeHeadline;

  @NonNull
  public final ComposeView composeLink;

  /**
   * Same object as rootView, taken from the root by cast in bind rather than by a child lookup.
   */
  @NonNull
  public final NestedScrollView debugFontTest;

  /**
   * First of nineteen CustomFontTextView fields; each is filled from the resource ID of the same
   * name, such as R.id.fa1 for fa1.
   */
  @NonNull
  public final CustomFontTextView fa1;

  @NonNull
  public final CustomFontTextView fa2;

  @NonNull
  public final CustomFontTextView fal;

  @NonNull
  public final CustomFontTextView fb1;

  @NonNull
  public final CustomFontTextView fb2;

  @NonNull
  public final CustomFontTextView fb3;

  @NonNull
  public final CustomFontTextView fb4;

  @NonNull
  public final CustomFontTextView fbl;

  @NonNull
  public final CustomFontTextView fc1;

  @NonNull
  public final CustomFontTextView fc2;

  @NonNull
  public final CustomFontTextView fcl;

  @NonNull
  public final CustomFontTextView fh3;

  @NonNull
  public final CustomFontTextView fh4;

  @NonNull
  public final CustomFontTextView fh5;

  @NonNull
  public final CustomFontTextView fhl;

  @NonNull
  public final CustomFontTextView fth1;

  @NonNull
  public final CustomFontTextView fth2;

  @NonNull
  public final CustomFontTextView fthl;

  @NonNull
  public final CustomFontTextView fthlarge;

  public DebugFontTestBinding(@NonNull NestedScrollView rootView,
      @NonNull ComposeView composeAction, @NonNull ComposeView composeBody,
      @NonNull ComposeView composeCaption, @NonNull ComposeView composeJalderexHeadline,
      @NonNull ComposeView composeHeadline, @NonNull ComposeView composeLink,
      @NonNull NestedScrollView debugFontTest, @NonNull CustomFontTextView fa1,
      @NonNull CustomFontTextView fa2, @NonNull CustomFontTextView fal,
      @NonNull CustomFontTextView fb1, @NonNull CustomFontTextView fb2,
      @NonNull CustomFontTextView fb3, @NonNull CustomFontTextView fb4,
      @NonNull CustomFontTextView fbl, @NonNull CustomFontTextView fc1,
      @NonNull CustomFontTextView fc2, @NonNull CustomFontTextView fcl,
      @NonNull CustomFontTextView fh3, @NonNull CustomFontTextView fh4,
      @NonNull CustomFontTextView fh5, @NonNull CustomFontTextView fhl,
      @NonNull CustomFontTextView fth1, @NonNull CustomFontTextView fth2,
      @NonNull CustomFontTextView fthl, @NonNull CustomFontTextView fthlarge) {
    this.rootView = rootView;
    this.composeAction = composeAction;
    this.composeBody = composeBody;
    this.composeCaption = composeCaption;
    this.composeJalderexHeadline = composeJalderexHeadline;
    this.composeHeadline = composeHeadline;
    this.composeLink = composeLink;
    this.debugFontTest = debugFontTest;
    this.fa1 = fa1;
    this.fa2 = fa2;
    this.fal = fal;
    this.fb1 = fb1;
    this.fb2 = fb2;
    this.fb3 = fb3;
    this.fb4 = fb4;
    this.fbl = fbl;
    this.fc1 = fc1;
    this.fc2 = fc2;
    this.fcl = fcl;
    this.fh3 = fh3;
    this.fh4 = fh4;
    this.fh5 = fh5;
    this.fhl = fhl;
    this.fth1 = fth1;
    this.fth2 = fth2;
    this.fthl = fthl;
    this.fthlarge = fthlarge;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugFontTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets default layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugFontTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params here; the addView below attaches it when asked
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.debug_font_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugFontTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several are missing: the compose views are
      // checked first, so a layout lacking both compose_link and fa1 reports compose_link.
      id = R.id.compose_action;
      ComposeView composeAction = ViewBindings.findChildViewById(rootView, id);
      if (composeAction == null) {
        break missingId;
      }

      id = R.id.compose_body;
      ComposeView composeBody = ViewBindings.findChildViewById(rootView, id);
      if (composeBody == null) {
        break missingId;
      }

      id = R.id.compose_caption;
      ComposeView composeCaption = ViewBindings.findChildViewById(rootView, id);
      if (composeCaption == null) {
        break missingId;
      }

      id = R.id.compose_jalderex_headline;
      ComposeView composeJalderexHeadline = ViewBindings.findChildViewById(rootView, id);
      if (composeJalderexHeadline == null) {
        break missingId;
      }

      id = R.id.compose_headline;
      ComposeView composeHeadline = ViewBindings.findChildViewById(rootView, id);
      if (composeHeadline == null) {
        break missingId;
      }

      id = R.id.compose_link;
      ComposeView composeLink = ViewBindings.findChildViewById(rootView, id);
      if (composeLink == null) {
        break missingId;
      }

      // Taken by casting the root, not by ID, so id keeps R.id.compose_link; a root that is not a
      // NestedScrollView throws ClassCastException here, before any text view is searched.
      NestedScrollView debugFontTest = (NestedScrollView) rootView;

      id = R.id.fa1;
      // The expected class comes from the assignment target, so a view with this ID of another
      // class throws ClassCastException rather than reaching the missing-ID message.
      CustomFontTextView fa1 = ViewBindings.findChildViewById(rootView, id);
      if (fa1 == null) {
        break missingId;
      }

      id = R.id.fa2;
      CustomFontTextView fa2 = ViewBindings.findChildViewById(rootView, id);
      if (fa2 == null) {
        break missingId;
      }

      id = R.id.fal;
      CustomFontTextView fal = ViewBindings.findChildViewById(rootView, id);
      if (fal == null) {
        break missingId;
      }

      id = R.id.fb1;
      CustomFontTextView fb1 = ViewBindings.findChildViewById(rootView, id);
      if (fb1 == null) {
        break missingId;
      }

      id = R.id.fb2;
      CustomFontTextView fb2 = ViewBindings.findChildViewById(rootView, id);
      if (fb2 == null) {
        break missingId;
      }

      id = R.id.fb3;
      CustomFontTextView fb3 = ViewBindings.findChildViewById(rootView, id);
      if (fb3 == null) {
        break missingId;
      }

      id = R.id.fb4;
      CustomFontTextView fb4 = ViewBindings.findChildViewById(rootView, id);
      if (fb4 == null) {
        break missingId;
      }

      // Example: if every lookup up to fb4 succeeds and fbl is absent, the break leaves id as
      // R.id.fbl and the remaining ten lookups are skipped.
      id = R.id.fbl;
      CustomFontTextView fbl = ViewBindings.findChildViewById(rootView, id);
      if (fbl == null) {
        break missingId;
      }

      id = R.id.fc1;
      CustomFontTextView fc1 = ViewBindings.findChildViewById(rootView, id);
      if (fc1 == null) {
        break missingId;
      }

      id = R.id.fc2;
      CustomFontTextView fc2 = ViewBindings.findChildViewById(rootView, id);
      if (fc2 == null) {
        break missingId;
      }

      id = R.id.fcl;
      CustomFontTextView fcl = ViewBindings.findChildViewById(rootView, id);
      if (fcl == null) {
        break missingId;
      }

      id = R.id.fh3;
      CustomFontTextView fh3 = ViewBindings.findChildViewById(rootView, id);
      if (fh3 == null) {
        break missingId;
      }

      id = R.id.fh4;
      CustomFontTextView fh4 = ViewBindings.findChildViewById(rootView, id);
      if (fh4 == null) {
        break missingId;
      }

      id = R.id.fh5;
      CustomFontTextView fh5 = ViewBindings.findChildViewById(rootView, id);
      if (fh5 == null) {
        break missingId;
      }

      // findChildViewById searches the root's children and their subtrees, so these text views may
      // sit at any depth below the scroll view, but never on the root itself.
      id = R.id.fhl;
      CustomFontTextView fhl = ViewBindings.findChildViewById(rootView, id);
      if (fhl == null) {
        break missingId;
      }

      id = R.id.fth1;
      CustomFontTextView fth1 = ViewBindings.findChildViewById(rootView, id);
      if (fth1 == null) {
        break missingId;
      }

      id = R.id.fth2;
      CustomFontTextView fth2 = ViewBindings.findChildViewById(rootView, id);
      if (fth2 == null) {
        break missingId;
      }

      id = R.id.fthl;
      CustomFontTextView fthl = ViewBindings.findChildViewById(rootView, id);
      if (fthl == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 25 IDs were found with the expected
      // types.
      id = R.id.fthlarge;
      CustomFontTextView fthlarge = ViewBindings.findChildViewById(rootView, id);
      if (fthlarge == null) {
        break missingId;
      }

      // The second root cast cannot fail here, since the same cast already succeeded when
      // debugFontTest was set.
      return new DebugFontTestBinding((NestedScrollView) rootView, composeAction, composeBody,
          composeCaption, composeJalderexHeadline, composeHeadline, composeLink, debugFontTest, fa1,
          fa2, fal, fb1, fb2, fb3, fb4, fbl, fc1, fc2, fcl, fh3, fh4, fh5, fhl, fth1, fth2, fthl,
          fthlarge);
    }
    // Reached only through a break, so id holds the ID of the lookup that returned null;
    // getResourceName expands it to the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
