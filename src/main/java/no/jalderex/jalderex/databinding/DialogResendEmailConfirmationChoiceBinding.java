/*
 * Wraps the dialog_resend_email_confirmation_choice layout in a typed object holding its
 * ConstraintLayout root, two text views and three buttons. The inflate methods inflate the layout
 * and pass the root to bind, and bind may also be given a view inflated elsewhere. bind finds each
 * child by id in the order the fields are listed and throws a NullPointerException naming the
 * first id it cannot find, so a binding returned by bind has every field set.
 */
package no.jalderex.jalderex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
public final class DialogResendEmailConfirmationChoiceBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CustomFontTextView description;

    @NonNull
    public final CustomFontButton emailConfirmationCancel;

    @NonNull
    public final CustomFontButton emailConfirmationLogout;

    @NonNull
    public final CustomFontButton emailConfirmationSendNew;

    @NonNull
    public final CustomFontTextView title;

    /**
     * Assigns each view as given; bind is what ensures they all come from one inflated root.
     */
    public DialogResendEmailConfirmationChoiceBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomFontTextView description,
            @NonNull CustomFontButton emailConfirmationCancel,
            @NonNull CustomFontButton emailConfirmationLogout,
            @NonNull CustomFontButton emailConfirmationSendNew, @NonNull CustomFontTextView title) {
        this.rootView = rootView;
        this.description = description;
        this.emailConfirmationCancel = emailConfirmationCancel;
        this.emailConfirmationLogout = emailConfirmationLogout;
        this.emailConfirmationSendNew = emailConfirmationSendNew;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogResendEmailConfirmationChoiceBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Creates a detached tree with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogResendEmailConfirmationChoiceBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view; the parent, if any, only
        // shapes layout params until addView below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_resend_email_confirmation_choice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogResendEmailConfirmationChoiceBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id, which is reported below.
        int id;
        // Every lookup writes id first, so a break carries the id of the view that failed; e.g. if
        // emailConfirmationLogout is missing, the two earlier lookups succeed, id ends at
        // R.id.emailConfirmationLogout, and sendNew and title are never searched.
        missingId: {
            id = R.id.description;
            CustomFontTextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.emailConfirmationCancel;
            CustomFontButton emailConfirmationCancel = ViewBindings.findChildViewById(rootView, id);
            if (emailConfirmationCancel == null) {
                break missingId;
            }

            id = R.id.emailConfirmationLogout;
            CustomFontButton emailConfirmationLogout = ViewBindings.findChildViewById(rootView, id);
            if (emailConfirmationLogout == null) {
                break missingId;
            }

            id = R.id.emailConfirmationSendNew;
            CustomFontButton emailConfirmationSendNew = ViewBindings.findChildViewById(rootView, id);
            if (emailConfirmationSendNew == null) {
                break missingId;
            }

            id = R.id.title;
            CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new DialogResendEmailConfirmationChoiceBinding((ConstraintLayout) rootView, description,
                    emailConfirmationCancel, emailConfirmationLogout, emailConfirmationSendNew,
                    title);
        }
        // Converts the failed id to its resource name so the message names the view rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
