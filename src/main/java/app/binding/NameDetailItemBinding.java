/*
 * Binds the name_detail_item layout, a ConstraintLayout root with two text views and a separating
 * view, into one object of typed references. inflate creates the view and delegates to bind, which
 * checks that all three children exist before building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.wifisiminfo.R;

public final class NameDetailItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView detailText;

    /**
     * Looked up by the id divider, not separator.
     */
    @NonNull
    public final View separator;

    private NameDetailItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameText,
            @NonNull TextView detailText, @NonNull View separator) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.detailText = detailText;
        this.separator = separator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NameDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root the parent's layout params
        // while still returning the root itself; attaching then happens by hand, and needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.name_detail_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NameDetailItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the id of the first missing one is reported.
        int id;
        // Lookups run in field order nameText, detailText, divider, so if both detailText and
        // divider are missing, only detailText is named in the exception.
        missingId: {
            id = R.id.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.divider;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            // The cast throws ClassCastException when rootView is not a ConstraintLayout, even
            // after all three children were found.
            return new NameDetailItemBinding((ConstraintLayout) rootView, nameText, detailText,
                    separator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
