/*
 * Binds the recycler_toolbar layout, a RelativeLayout root with a card, an image, a content
 * layout, a CustomRecyclerView and a toolbar, to typed fields. Both inflate overloads end in bind,
 * which checks the five children in field order and throws on the first one missing, so no binding
 * is ever built with a null child.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.wifisiminfo.R;
import com.evmerel.wifisiminfo.view.CustomRecyclerView;

public final class RecyclerToolbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final CustomRecyclerView recyclerView;

    /**
     * Bound from id toolbarRecycler, not toolbar.
     */
    @NonNull
    public final Toolbar toolbar;

    private RecyclerToolbarBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
            @NonNull AppCompatImageView imageView, @NonNull RelativeLayout contentLayout,
            @NonNull CustomRecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from its layout_ attributes until
        // the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching supplies layout params while returning the
        // root itself for bind to cast; a true attachToParent then needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.recycler_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerToolbarBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the id of the first missing one is reported.
        int id;
        // A missing cardView ends the search at once, so an absent cardView and toolbar together
        // yield a message naming only cardView.
        missingId: {
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.imageView;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.toolbarRecycler;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Runs only once all five children are found; a root that is not a RelativeLayout then
            // throws ClassCastException.
            return new RecyclerToolbarBinding((RelativeLayout) rootView, cardView, imageView,
                    contentLayout, recyclerView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
