/*
 * Binding for a layout whose root is itself the list, so rootView and listView are the same
 * JalderexListView. inflate creates the layout and bind only casts the root; there are no child
 * lookups and so no missing-view error.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import braroZa.components.views.JalderexListView;

import no.jalderex.jalderex.R;

public final class FragmentCountryPickerBinding implements ViewBinding {
   @NonNull
   public final JalderexListView rootView;
   @NonNull
   public final JalderexListView listView;

   @Override
   @NonNull
   public JalderexListView getRoot() {
      return this.rootView;
   }

   public FragmentCountryPickerBinding(@NonNull JalderexListView rootView, @NonNull JalderexListView listView) {
      this.rootView = rootView;
      this.listView = listView;
   }

   @NonNull
   public static FragmentCountryPickerBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentCountryPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_country_picker, parent, false);
      // attachToParent true requires a non-null parent.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static FragmentCountryPickerBinding bind(@NonNull View rootView) {
      // A null root throws NullPointerException naming rootView here; a root of any other type
      // throws ClassCastException at the cast below.
      Objects.requireNonNull(rootView, "rootView");
      JalderexListView listView = (JalderexListView)rootView;
      return new FragmentCountryPickerBinding(listView, listView);
   }
}
