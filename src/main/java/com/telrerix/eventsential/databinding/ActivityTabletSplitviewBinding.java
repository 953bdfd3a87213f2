/*
 * Binds the tablet split-view layout: a main and a detail fragment container, a divider view, an
 * ad banner, two insets, an app update bar and a toolbar with spinner, all required. bind resolves
 * each by id in a fixed order and returns them together, or throws a NullPointerException naming
 * the first missing id. The two included parts are wrapped in their own bindings as soon as they
 * are found.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityTabletSplitviewBinding implements ViewBinding {
  /**
   * Same object as the public root field; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adbanner;

  /**
   * Nested binding wrapping the found appUpdateBar view rather than the view itself.
   */
  @NonNull
  public final AppUpdateNotificationBinding appUpdateBar;

  @NonNull
  public final FrameLayout detailFragmentStub;

  @NonNull
  public final FrameLayout mainFragmentStub;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final View tabletDivider;

  /**
   * Typed as ToolbarWithSpinnerBinding, so callers reach the toolbar's children through that
   * binding.
   */
  @NonNull
  public final ToolbarWithSpinnerBinding toolbar;

  private ActivityTabletSplitviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView adbanner, @NonNull AppUpdateNotificationBinding appUpdateBar,
      @NonNull FrameLayout detailFragmentStub, @NonNull FrameLayout mainFragmentStub,
      @NonNull View navBarInset, @NonNull RelativeLayout root, @NonNull View statusBarInset,
      @NonNull View tabletDivider, @NonNull ToolbarWithSpinnerBinding toolbar) {
    this.rootView = rootView;
    this.adbanner = adbanner;
    this.appUpdateBar = appUpdateBar;
    this.detailFragmentStub = detailFragmentStub;
    this.mainFragmentStub = mainFragmentStub;
    this.navBarInset = navBarInset;
    this.root = root;
    this.statusBarInset = statusBarInset;
    this.tabletDivider = tabletDivider;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabletSplitviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabletSplitviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is a separate step below. So parent
    // must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_tablet_splitview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabletSplitviewBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block is the failure path. id is set before each lookup, so after a break it
    // names the missing view. If detailFragmentStub and tabletDivider are both absent, the message
    // names detailFragmentStub.
    missingId: {
      id = R.id.adbanner;
      ImageView adbanner = ViewBindings.findChildViewById(rootView, id);
      if (adbanner == null) {
        break missingId;
      }

      id = R.id.appUpdateBar;
      View appUpdateBar = ViewBindings.findChildViewById(rootView, id);
      if (appUpdateBar == null) {
        break missingId;
      }
      // Runs before detailFragmentStub and the rest are checked, so this nested bind happens even
      // when a later lookup fails.
      AppUpdateNotificationBinding binding_appUpdateBar = AppUpdateNotificationBinding.bind(appUpdateBar);

      id = R.id.detailFragmentStub;
      FrameLayout detailFragmentStub = ViewBindings.findChildViewById(rootView, id);
      if (detailFragmentStub == null) {
        break missingId;
      }

      id = R.id.mainFragmentStub;
      FrameLayout mainFragmentStub = ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentStub == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      id = R.id.tabletDivider;
      View tabletDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabletDivider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarWithSpinnerBinding binding_toolbar = ToolbarWithSpinnerBinding.bind(toolbar);

      return new ActivityTabletSplitviewBinding((RelativeLayout) rootView, adbanner,
          binding_appUpdateBar, detailFragmentStub, mainFragmentStub, navBarInset, root,
          statusBarInset, tabletDivider, binding_toolbar);
    }
    // Reached only through a break. Converts the numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
