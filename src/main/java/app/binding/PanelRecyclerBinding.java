/*
 * Binds the panel_recycler layout, a RelativeLayout root holding three images, a linear layout, a
 * content layout, two CustomRecyclerView lists, a toolbar and two text views. inflate produces the
 * view and always passes it to bind, which builds the binding only when every one of the ten
 * children is found. The one-argument inflate builds the view with no parent and leaves attaching
 * to the caller.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.wifisiminfo.R;
import com.evmerel.wifisiminfo.view.CustomRecyclerView;

public final class PanelRecyclerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView imageLeft;

    @NonNull
    public final AppCompatImageView imageMiddle;

    @NonNull
    public final AppCompatImageView imageRight;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * topRecyclerView and bottomRecyclerView share a type and differ only by id, so swapping their
     * ids in the layout would swap them here without any error.
     */
    @NonNull
    public final CustomRecyclerView topRecyclerView;

    @NonNull
    public final CustomRecyclerView bottomRecyclerView;

    /**
     * Found through id toolbarPanel, not toolbar.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    private PanelRecyclerBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView imageLeft, @NonNull AppCompatImageView imageMiddle,
            @NonNull AppCompatImageView imageRight, @NonNull LinearLayout linearLayout,
            @NonNull RelativeLayout contentLayout, @NonNull CustomRecyclerView topRecyclerView,
            @NonNull CustomRecyclerView bottomRecyclerView, @NonNull Toolbar toolbar,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.imageLeft = imageLeft;
        this.imageMiddle = imageMiddle;
        this.imageRight = imageRight;
        this.linearLayout = linearLayout;
        this.contentLayout = contentLayout;
        this.topRecyclerView = topRecyclerView;
        this.bottomRecyclerView = bottomRecyclerView;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params are built from the root's layout_ attributes; they
        // come from whichever container the caller later adds the root to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelRecyclerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done separately so the
        // returned view is the RelativeLayout root bind expects, and addView on a null parent
        // would fail if attachToParent were true.
        View root = inflater.inflate(R.layout.panel_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelRecyclerBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the id of the first missing one is reported.
        int id;
        // Ten lookups run in field order; if only titleText and subtitleText are absent, the
        // exception names titleText, because the break at its check skips the subtitleText lookup
        // entirely.
        missingId: {
            id = R.id.imageLeft;
            AppCompatImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
            if (imageLeft == null) {
                break missingId;
            }

            id = R.id.imageMiddle;
            AppCompatImageView imageMiddle = ViewBindings.findChildViewById(rootView, id);
            if (imageMiddle == null) {
                break missingId;
            }

            id = R.id.imageRight;
            AppCompatImageView imageRight = ViewBindings.findChildViewById(rootView, id);
            if (imageRight == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.topRecyclerView;
            CustomRecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (topRecyclerView == null) {
                break missingId;
            }

            id = R.id.bottomRecyclerView;
            CustomRecyclerView bottomRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (bottomRecyclerView == null) {
                break missingId;
            }

            id = R.id.toolbarPanel;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.titleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root and runs only after all ten children are
            // found, so a wrong root type surfaces as ClassCastException, never as the
            // missing-view message.
            return new PanelRecyclerBinding((RelativeLayout) rootView, imageLeft, imageMiddle,
                    imageRight, linearLayout, contentLayout, topRecyclerView, bottomRecyclerView,
                    toolbar, titleText, subtitleText);
        }
        // Reached only through a break, with id naming the lookup that failed, which
        // getResourceName renders as package:id/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
