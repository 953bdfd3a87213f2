/*
 * Binds the activity_fragmentstub layout: a RelativeLayout root holding a FrameLayout, status and
 * navigation bar inset views, and an included toolbar. inflate inflates the layout and passes the
 * root to bind. bind checks each required id in order, wraps the toolbar in a ToolbarBinding, and
 * throws naming the first id it cannot find.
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

public final class ActivityFragmentstubBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentStub;

  @NonNull
  public final View navBarInset;

  /**
   * Same object as rootView. bind takes it by casting the root rather than by lookup, so it can
   * never be the view reported missing.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityFragmentstubBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentStub, @NonNull View navBarInset, @NonNull RelativeLayout root,
      @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.fragmentStub = fragmentStub;
    this.navBarInset = navBarInset;
    this.root = root;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentstubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentstubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it afterwards, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fragmentstub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentstubBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing required view can be reported by name.
    int id;
    // A break jumps past the return to the throw, with id left at the lookup that failed.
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

      // No id is assigned because the root needs no search. A root of the wrong type fails with
      // ClassCastException, not with the missing-view message.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      // The toolbar is checked like the other views before ToolbarBinding.bind resolves its own
      // children.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityFragmentstubBinding((RelativeLayout) rootView, fragmentStub, navBarInset,
          root, statusBarInset, binding_toolbar);
    }
    // For example, if fragmentStub is present but navBarInset is missing, the message names
    // navBarInset and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
