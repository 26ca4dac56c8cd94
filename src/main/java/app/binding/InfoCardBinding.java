/*
 * Gives typed access to the six child views of the info_card layout, whose root must be a
 * CardView. Callers either inflate the layout through inflate, which always ends in bind, or pass
 * an already inflated view straight to bind. A binding keeps only the references found at bind
 * time and never looks them up again, so a replaced child view needs a new bind call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evmerel.wifisiminfo.R;

public final class InfoCardBinding implements ViewBinding {
    /**
     * Private, and exposed only through getRoot, which returns it typed as CardView rather than as
     * a plain View.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * Filled from the view with id cardTitleText, not titleText; subtitleText and valueText
     * likewise come from cardSubtitleText and cardValueText.
     */
    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatTextView footerText;

    private InfoCardBinding(@NonNull CardView rootView, @NonNull AppCompatImageView iconImage,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView valueText, @NonNull AppCompatTextView labelText,
            @NonNull AppCompatTextView footerText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent supply layout params while the
        // returned view stays the layout's own root, which bind must cast to CardView; with true
        // the inflater would return the parent instead. A true attachToParent therefore needs a
        // non-null parent, because addView is then called on it.
        View root = inflater.inflate(R.layout.info_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoCardBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the id of the first missing one is reported.
        int id;
        // Each failed check breaks out of this labeled block with id still holding that view's id,
        // and success returns from inside it, so the code after the block runs only on failure.
        // findChildViewById searches the root's children but not the root itself.
        missingId: {
            id = R.id.iconImage;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.cardTitleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.cardSubtitleText;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.cardValueText;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.labelText;
            AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.footerText;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            return new InfoCardBinding((CardView) rootView, iconImage, titleText, subtitleText,
                    valueText, labelText, footerText);
        }
        // getResourceName renders the int id in package:type/entry form, so a missing
        // cardTitleText gives "Missing required view with ID: <package>:id/cardTitleText".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
