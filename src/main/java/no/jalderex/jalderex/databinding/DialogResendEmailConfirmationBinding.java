/*
 * Wraps the dialog_resend_email_confirmation layout in a typed object whose fields point at its
 * root, its child views and a nested binding for the toolbar. Both inflate methods inflate the
 * layout and hand the root to bind, which can also be called on a view inflated elsewhere. bind
 * searches for each child by id in a fixed order and stops at the first one absent with a
 * NullPointerException naming it. Otherwise it builds the object with every field set.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import braroZa.components.views.CustomFontButton;
import braroZa.components.views.CustomFontTextView;

import no.jalderex.jalderex.R;

/**
 * A view binding that hides findViewByIds behind a type-safe API.
 */
public final class DialogResendEmailConfirmationBinding implements ViewBinding {
    /**
     * Same object as infoMain, and the view getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout buttonLayout;

    @NonNull
    public final CustomFontButton buttonResendEmailConfirmation;

    /**
     * Typed only as View because bind reads it through the empty_view id without asking for a
     * narrower class.
     */
    @NonNull
    public final View emptyView;

    @NonNull
    public final FrameLayout frameLayoutResendButton;

    @NonNull
    public final ImageView imageViewDialogImage;

    /**
     * Filled by bind with the root view rather than by a child lookup.
     */
    @NonNull
    public final ConstraintLayout infoMain;

    @NonNull
    public final CustomFontTextView textViewDescription;

    @NonNull
    public final CustomFontTextView title;

    /**
     * A binding, not a view: the toolbar's own child views are reached through it, and it is built
     * from the view found under R.id.toolbar.
     */
    @NonNull
    public final ViewToolbarBinding toolbar;

    public DialogResendEmailConfirmationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout buttonLayout,
            @NonNull CustomFontButton buttonResendEmailConfirmation, @NonNull View emptyView,
            @NonNull FrameLayout frameLayoutResendButton, @NonNull ImageView imageViewDialogImage,
            @NonNull ConstraintLayout infoMain, @NonNull CustomFontTextView textViewDescription,
            @NonNull CustomFontTextView title, @NonNull ViewToolbarBinding toolbar) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.buttonResendEmailConfirmation = buttonResendEmailConfirmation;
        this.emptyView = emptyView;
        this.frameLayoutResendButton = frameLayoutResendButton;
        this.imageViewDialogImage = imageViewDialogImage;
        this.infoMain = infoMain;
        this.textViewDescription = textViewDescription;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogResendEmailConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the view tree without a parent, so it has no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogResendEmailConfirmationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attaching happens through addView below,
        // which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_resend_email_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogResendEmailConfirmationBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, which is reported below.
        int id;
        // The labeled block lets any failed lookup jump straight to the error code after it, with
        // id still set to the id that was not found.
        missingId: {
            id = R.id.buttonLayout;
            ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.buttonResendEmailConfirmation;
            CustomFontButton buttonResendEmailConfirmation = ViewBindings.findChildViewById(rootView, id);
            if (buttonResendEmailConfirmation == null) {
                break missingId;
            }

            // This id is spelled with an underscore in the layout, while the field uses camel
            // case.
            id = R.id.empty_view;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.frameLayoutResendButton;
            FrameLayout frameLayoutResendButton = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutResendButton == null) {
                break missingId;
            }

            id = R.id.imageViewDialogImage;
            ImageView imageViewDialogImage = ViewBindings.findChildViewById(rootView, id);
            if (imageViewDialogImage == null) {
                break missingId;
            }

            // The root is cast, not searched for; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            ConstraintLayout infoMain = (ConstraintLayout) rootView;

            id = R.id.textViewDescription;
            CustomFontTextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewDescription == null) {
                break missingId;
            }

            id = R.id.title;
            CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Found as a plain View first so the null check can report the toolbar id before the
            // nested binding is made.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar field holds this nested binding, not the raw view found above.
            ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

            return new DialogResendEmailConfirmationBinding((ConstraintLayout) rootView, buttonLayout,
                    buttonResendEmailConfirmation, emptyView, frameLayoutResendButton,
                    imageViewDialogImage, infoMain, textViewDescription, title, binding_toolbar);
        }
        // The resource name replaces the numeric id in the message; e.g. if title is absent, id
        // was last set to R.id.title, so that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
