/*
 * Binds toolbar_list, a RelativeLayout root holding an image, a CustomRecyclerView and a toolbar,
 * to typed fields. Both inflate overloads end in bind, which checks the three children in order
 * and throws on the first absent one, so callers never receive a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.wifisiminfo.R;
import com.evmerel.wifisiminfo.view.CustomRecyclerView;

public final class ToolbarListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Field names differ from the layout ids: imageView, recyclerView and toolbar come from
     * listImageView, listRecyclerView and toolbarList.
     */
    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final CustomRecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarListBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView imageView, @NonNull CustomRecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without layout params from its layout_ attributes until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout's root, not the parent; with
        // attachToParent true the root is added afterwards, which requires a non-null parent.
        View root = inflater.inflate(R.layout.toolbar_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarListBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.listImageView;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.listRecyclerView;
            CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbarList;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout, even when
            // all three children were found.
            return new ToolbarListBinding((RelativeLayout) rootView, imageView, recyclerView, toolbar);
        }
        // For a missing listRecyclerView, the message reads "Missing required view with ID:
        // <package>:id/listRecyclerView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
