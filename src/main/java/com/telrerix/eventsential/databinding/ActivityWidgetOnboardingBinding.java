/*
 * Binds the activity_widget_onboarding layout. inflate builds the view tree, and bind finds
 * fragmentStub, navBarInset, next and statusBarInset by ID, then returns a holder whose root is
 * also exposed as the field root.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityWidgetOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentStub;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final Button next;

  /**
   * Refers to the same object as rootView and getRoot, because bind takes it from the root itself
   * instead of from a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View statusBarInset;

  private ActivityWidgetOnboardingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentStub, @NonNull View navBarInset, @NonNull Button next,
      @NonNull RelativeLayout root, @NonNull View statusBarInset) {
    this.rootView = rootView;
    this.fragmentStub = fragmentStub;
    this.navBarInset = navBarInset;
    this.next = next;
    this.root = root;
    this.statusBarInset = statusBarInset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call. When attachToParent is true, addView attaches the root,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_widget_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetOnboardingBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // The root is cast directly because findChildViewById searches only the root's descendants
      // and would not match the root's own ID. This step sets no id, so a failing cast surfaces as
      // a ClassCastException, not the missing-ID error.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      // The same root view is passed twice, once cast as rootView and once as root, so both fields
      // point at one view.
      return new ActivityWidgetOnboardingBinding((RelativeLayout) rootView, fragmentStub,
          navBarInset, next, root, statusBarInset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
