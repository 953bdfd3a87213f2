/*
 * Binds the activity_fragmentstub_notoolbar layout: a RelativeLayout root with a FrameLayout and
 * two inset views, and no toolbar field. inflate hands the new root to bind, which looks up the
 * three required ids in order and throws on the first one missing.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityFragmentstubNotoolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentStub;

  @NonNull
  public final View navBarInset;

  /**
   * Same object as rootView, set by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View statusBarInset;

  private ActivityFragmentstubNotoolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentStub, @NonNull View navBarInset, @NonNull RelativeLayout root,
      @NonNull View statusBarInset) {
    this.rootView = rootView;
    this.fragmentStub = fragmentStub;
    this.navBarInset = navBarInset;
    this.root = root;
    this.statusBarInset = statusBarInset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentstubNotoolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentstubNotoolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; adding the root to it is a separate step, taken only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fragmentstub_notoolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentstubNotoolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // Each break leaves id at the view that was not found and skips to the throw after this block.
    missingId: {
      id = R.id.fragmentStub;
      FrameLayout fragmentStub = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStub == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here instead of the
      // missing-view error.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      // All three lookups succeeded by this point. rootView is passed twice, as the private root
      // and as the public root field.
      return new ActivityFragmentstubNotoolbarBinding((RelativeLayout) rootView, fragmentStub,
          navBarInset, root, statusBarInset);
    }
    // The id is turned into its package:id/name form, so a missing statusBarInset is reported
    // under that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
