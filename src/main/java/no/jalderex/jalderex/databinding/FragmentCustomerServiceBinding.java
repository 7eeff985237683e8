/*
 * Binds the customer service screen: a ScrollView root holding four CardButtonView children, a
 * LinearLayout and two text views. inflate builds the tree, and bind resolves the seven required
 * children in a fixed order, so callers can set handlers and text on the returned fields without
 * their own lookups. Any missing child stops binding with a NullPointerException naming the first
 * absent id.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import no.jalderex.jalderex.R;
import no.jalderex.jalderex.uilib.compose.components.CardButtonView;

public final class FragmentCustomerServiceBinding implements ViewBinding {
  /**
   * Scrolling container at the top of the layout; bind assumes the inflated root is this type.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final CardButtonView callCustomerServiceView;

  @NonNull
  public final CardButtonView chatCustomerServiceView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CardButtonView mailDeveloperView;

  @NonNull
  public final CardButtonView orderAssistanceView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  public FragmentCustomerServiceBinding(@NonNull ScrollView rootView,
      @NonNull CardButtonView callCustomerServiceView,
      @NonNull CardButtonView chatCustomerServiceView, @NonNull LinearLayout linearLayout,
      @NonNull CardButtonView mailDeveloperView, @NonNull CardButtonView orderAssistanceView,
      @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.callCustomerServiceView = callCustomerServiceView;
    this.chatCustomerServiceView = chatCustomerServiceView;
    this.linearLayout = linearLayout;
    this.mailDeveloperView = mailDeveloperView;
    this.orderAssistanceView = orderAssistanceView;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent. The root gets no layout params from a container and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; adding to it happens just below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomerServiceBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // The card views are looked up before the LinearLayout and the text views, so their ids are
      // reported first when several are absent.
      id = R.id.callCustomerServiceView;
      CardButtonView callCustomerServiceView = ViewBindings.findChildViewById(rootView, id);
      if (callCustomerServiceView == null) {
        break missingId;
      }

      id = R.id.chatCustomerServiceView;
      CardButtonView chatCustomerServiceView = ViewBindings.findChildViewById(rootView, id);
      if (chatCustomerServiceView == null) {
        break missingId;
      }

      // Must be a LinearLayout, unlike the card and text lookups around it. Another view type with
      // this id throws ClassCastException at this assignment.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.mailDeveloperView;
      CardButtonView mailDeveloperView = ViewBindings.findChildViewById(rootView, id);
      if (mailDeveloperView == null) {
        break missingId;
      }

      id = R.id.orderAssistanceView;
      CardButtonView orderAssistanceView = ViewBindings.findChildViewById(rootView, id);
      if (orderAssistanceView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Last of seven checks; when it passes, the block returns and id is left unused.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The ScrollView cast comes only after all seven children are found, so a wrong root type
      // surfaces as ClassCastException, never as the missing-view error.
      return new FragmentCustomerServiceBinding((ScrollView) rootView, callCustomerServiceView,
          chatCustomerServiceView, linearLayout, mailDeveloperView, orderAssistanceView, textView2,
          textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
