/*
 * Binds a list screen whose layout holds a RecyclerView, a toolbar and status- and navigation-bar
 * inset views. The one-argument inflate delegates with no parent and no attaching. Both inflate
 * paths end in bind, which is also the entry point when the layout was already inflated elsewhere.
 * bind accepts the root only if all four children are found and the root is a RelativeLayout;
 * otherwise it throws.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityEventbagBusinesscardsBinding implements ViewBinding {
  /**
   * Holds the view that inflate created or bind was handed; getRoot returns this same instance
   * each time.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityEventbagBusinesscardsBinding(@NonNull RelativeLayout rootView,
      @NonNull View navBarInset, @NonNull RecyclerView recyclerView,
      @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.navBarInset = navBarInset;
    this.recyclerView = recyclerView;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventbagBusinesscardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventbagBusinesscardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // Adding it afterwards requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_eventbag_businesscards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventbagBusinesscardsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Trace for a layout without recyclerView: navBarInset is found, recyclerView comes back null,
    // id becomes R.id.recyclerView, and control jumps past the return to the throw. statusBarInset
    // and toolbar are never looked up in that case.
    missingId: {
      View navBarInset = ViewBindings.findChildViewById(rootView, R.id.navBarInset);
      if (navBarInset == null) {
        id = R.id.navBarInset;
        break missingId;
      }

      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }

      View statusBarInset = ViewBindings.findChildViewById(rootView, R.id.statusBarInset);
      if (statusBarInset == null) {
        id = R.id.statusBarInset;
        break missingId;
      }

      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      // The toolbar child is wrapped in a ToolbarBinding so its inner views are reached through
      // the toolbar field, not by separate lookups.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityEventbagBusinesscardsBinding((RelativeLayout) rootView, navBarInset,
          recyclerView, statusBarInset, binding_toolbar);
    }
    // The message names the resource, not the raw integer, so the missing view can be matched to
    // the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
