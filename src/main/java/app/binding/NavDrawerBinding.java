/*
 * Binds the nav_drawer layout, whose root is a DrawerLayout, to typed references for its banner ad
 * view, containers, cards, guidelines, images, navigation view, content layout and toolbar. Every
 * view except the Lottie animation view is required: bind stops at the first missing one and
 * throws, while the animation view is allowed to be null. The one-argument inflate overload builds
 * the view with no parent and attaches nothing, leaving the caller to place the root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.navigation.NavigationView;
import com.evmerel.wifisiminfo.R;
import com.zipoapps.ads.PhShimmerBannerAdView;

public final class NavDrawerBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final PhShimmerBannerAdView shimmerBannerAd;

    @NonNull
    public final ConstraintLayout headerContainer;

    @NonNull
    public final ConstraintLayout bodyContainer;

    @NonNull
    public final ConstraintLayout footerContainer;

    @NonNull
    public final CardView topCard;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final CardView bottomCard;

    @NonNull
    public final RelativeLayout bottomLayout;

    /**
     * Not looked up: it holds the same DrawerLayout object as the root, so this field and getRoot
     * return one view.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final AppCompatImageView imageLeft;

    @NonNull
    public final AppCompatImageView imageMiddle;

    @NonNull
    public final AppCompatImageView imageRight;

    /**
     * Null when the layout has no view with id animation_view; callers must check it before use.
     */
    @Nullable
    public final LottieAnimationView animationView;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Toolbar toolbar;

    private NavDrawerBinding(@NonNull DrawerLayout rootView, @NonNull PhShimmerBannerAdView shimmerBannerAd, @NonNull ConstraintLayout headerContainer, @NonNull ConstraintLayout bodyContainer, @NonNull ConstraintLayout footerContainer, @NonNull CardView topCard, @NonNull RelativeLayout topLayout, @NonNull CardView bottomCard, @NonNull RelativeLayout bottomLayout, @NonNull DrawerLayout drawerLayout, @NonNull Guideline startGuideline, @NonNull Guideline endGuideline, @NonNull AppCompatImageView imageLeft, @NonNull AppCompatImageView imageMiddle, @NonNull AppCompatImageView imageRight, @Nullable LottieAnimationView animationView, @NonNull NavigationView navigationView, @NonNull ConstraintLayout contentLayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.shimmerBannerAd = shimmerBannerAd;
        this.headerContainer = headerContainer;
        this.bodyContainer = bodyContainer;
        this.footerContainer = footerContainer;
        this.topCard = topCard;
        this.topLayout = topLayout;
        this.bottomCard = bottomCard;
        this.bottomLayout = bottomLayout;
        this.drawerLayout = drawerLayout;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.imageLeft = imageLeft;
        this.imageMiddle = imageMiddle;
        this.imageRight = imageRight;
        this.animationView = animationView;
        this.navigationView = navigationView;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater builds no layout params from the root element's layout_
        // attributes; the root gets its params from whatever container the caller later adds it
        // to.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the returned view the DrawerLayout root
        // that bind casts, instead of the parent that attachToRoot true would return; addView
        // follows only when attachToParent is true, so parent must then be non-null.
        View root = inflater.inflate(R.layout.nav_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavDrawerBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the id of the first missing one is reported.
        int id;
        // Lookups run in field order and only the first missing id reaches the exception, so a
        // layout lacking both top_card and toolbar reports top_card.
        missingId: {
            id = R.id.shimmer_banner_ad;
            // findChildViewById is generic, so the type comes from the declared variable; a view
            // with this id but of another class fails at this assignment with ClassCastException.
            PhShimmerBannerAdView shimmerBannerAd = ViewBindings.findChildViewById(rootView, id);
            if (shimmerBannerAd == null) {
                break missingId;
            }

            id = R.id.header_container;
            ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.body_container;
            ConstraintLayout bodyContainer = ViewBindings.findChildViewById(rootView, id);
            if (bodyContainer == null) {
                break missingId;
            }

            id = R.id.footer_container;
            ConstraintLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = R.id.top_card;
            CardView topCard = ViewBindings.findChildViewById(rootView, id);
            if (topCard == null) {
                break missingId;
            }

            id = R.id.top_layout;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.bottom_card;
            CardView bottomCard = ViewBindings.findChildViewById(rootView, id);
            if (bottomCard == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The root itself is cast rather than searched for, since findChildViewById only looks
            // through the root's children; a root that is not a DrawerLayout throws
            // ClassCastException here, before any of the later lookups run.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.start_guideline;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.end_guideline;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = R.id.image_left;
            AppCompatImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
            if (imageLeft == null) {
                break missingId;
            }

            id = R.id.image_middle;
            AppCompatImageView imageMiddle = ViewBindings.findChildViewById(rootView, id);
            if (imageMiddle == null) {
                break missingId;
            }

            id = R.id.image_right;
            AppCompatImageView imageRight = ViewBindings.findChildViewById(rootView, id);
            if (imageRight == null) {
                break missingId;
            }

            // Optional view: may be absent in some layout variants.
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, R.id.animation_view);

            // The animation_view lookup above leaves id untouched, so id still holds image_right's
            // id until this line reassigns it; the optional view can therefore never be the one
            // named in the exception.
            id = R.id.navigation_view;
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // rootView and drawerLayout are the same cast object, passed twice to fill two
            // fields.
            return new NavDrawerBinding((DrawerLayout) rootView, shimmerBannerAd, headerContainer,
                    bodyContainer, footerContainer, topCard, topLayout, bottomCard, bottomLayout,
                    drawerLayout, startGuideline, endGuideline, imageLeft, imageMiddle, imageRight,
                    animationView, navigationView, contentLayout, toolbar);
        }
        // getResourceName gives package:type/entry form, so a missing toolbar reports "Missing
        // required view with ID: <package>:id/toolbar"; callers get a NullPointerException, never
        // a null binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
