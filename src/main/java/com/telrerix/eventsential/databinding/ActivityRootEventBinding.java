/*
 * Binds the root event layout. Its root is a DrawerLayout, and every other view may or may not be
 * present: an ad banner, app bar, collapsing toolbar, coordinator, fragment container, scrolling
 * container, inset, toolbar and two nested bindings. bind looks each one up once and stores null
 * for any not found, so it never throws for a missing child. Callers must null-check every field
 * except drawerLayout. The remaining failures are a root or child whose class differs from the
 * declared type.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.telrerix.eventsential.R;

public final class ActivityRootEventBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @Nullable
  public final ImageView adbanner;

  @Nullable
  public final AppBarLayout appBarLayout;

  /**
   * Null when the layout has no appUpdateBar. Otherwise it is the nested binding built from that
   * view.
   */
  @Nullable
  public final AppUpdateNotificationBinding appUpdateBar;

  @Nullable
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @Nullable
  public final CoordinatorLayout coordinatorLayout;

  /**
   * The only non-null view field, because it is the root view itself rather than a looked-up
   * child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @Nullable
  public final DynamicHeaderContentBinding dynamicHeaderContainer;

  @Nullable
  public final FrameLayout mainFragmentStub;

  @Nullable
  public final View navBarInset;

  @Nullable
  public final FrameLayout scrollingContainer;

  @Nullable
  public final Toolbar toolbar;

  private ActivityRootEventBinding(@NonNull DrawerLayout rootView, @Nullable ImageView adbanner,
      @Nullable AppBarLayout appBarLayout, @Nullable AppUpdateNotificationBinding appUpdateBar,
      @Nullable CollapsingToolbarLayout collapsingToolbarLayout,
      @Nullable CoordinatorLayout coordinatorLayout, @NonNull DrawerLayout drawerLayout,
      @Nullable DynamicHeaderContentBinding dynamicHeaderContainer,
      @Nullable FrameLayout mainFragmentStub, @Nullable View navBarInset,
      @Nullable FrameLayout scrollingContainer, @Nullable Toolbar toolbar) {
    this.rootView = rootView;
    this.adbanner = adbanner;
    this.appBarLayout = appBarLayout;
    this.appUpdateBar = appUpdateBar;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.drawerLayout = drawerLayout;
    this.dynamicHeaderContainer = dynamicHeaderContainer;
    this.mainFragmentStub = mainFragmentStub;
    this.navBarInset = navBarInset;
    this.scrollingContainer = scrollingContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRootEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRootEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done below. So parent must be
    // non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_root_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRootEventBinding bind(@NonNull View rootView) {
    // Every child view is optional here, so missing views are passed on as null.
    ImageView adbanner = ViewBindings.findChildViewById(rootView, R.id.adbanner);

    AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);

    // Looked up as a plain View first, because its nested binding can only be built once the view
    // is known to exist.
    View appUpdateBar = ViewBindings.findChildViewById(rootView, R.id.appUpdateBar);
    AppUpdateNotificationBinding binding_appUpdateBar;
    // An absent include is skipped rather than bound, so the field stays null instead of bind
    // throwing. dynamicHeaderContainer below follows the same pattern.
    if (appUpdateBar != null) {
      binding_appUpdateBar = AppUpdateNotificationBinding.bind(appUpdateBar);
    } else {
      binding_appUpdateBar = null;
    }

    CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView,
        R.id.collapsingToolbarLayout);

    CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView,
        R.id.coordinatorLayout);

    // A cast, not a lookup. A root of any other type fails here with ClassCastException, even
    // though every child is optional.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    View dynamicHeaderContainer = ViewBindings.findChildViewById(rootView,
        R.id.dynamicHeaderContainer);
    DynamicHeaderContentBinding binding_dynamicHeaderContainer;
    if (dynamicHeaderContainer != null) {
      binding_dynamicHeaderContainer = DynamicHeaderContentBinding.bind(dynamicHeaderContainer);
    } else {
      binding_dynamicHeaderContainer = null;
    }

    FrameLayout mainFragmentStub = ViewBindings.findChildViewById(rootView, R.id.mainFragmentStub);

    View navBarInset = ViewBindings.findChildViewById(rootView, R.id.navBarInset);

    FrameLayout scrollingContainer = ViewBindings.findChildViewById(rootView,
        R.id.scrollingContainer);

    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);

    // rootView is passed twice, as the private root and as drawerLayout, so both fields refer to
    // the same view.
    return new ActivityRootEventBinding((DrawerLayout) rootView, adbanner, appBarLayout,
        binding_appUpdateBar, collapsingToolbarLayout, coordinatorLayout, drawerLayout,
        binding_dynamicHeaderContainer, mainFragmentStub, navBarInset, scrollingContainer,
        toolbar);
  }
}
