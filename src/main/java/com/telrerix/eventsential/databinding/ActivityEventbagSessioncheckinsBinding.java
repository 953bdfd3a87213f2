/*
 * Binds the session check-ins list screen, made of a RecyclerView, a toolbar wrapped in its own
 * binding, and two inset views under a RelativeLayout root. Callers either inflate the layout
 * through this class or pass an existing root to bind. bind checks each child in a fixed order and
 * constructs the binding only when none is missing. On a missing child it throws with that child's
 * resource name instead.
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

public final class ActivityEventbagSessioncheckinsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View navBarInset;

  /**
   * bind guarantees this is non-null, so adapters and layout managers can be set on it directly.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityEventbagSessioncheckinsBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityEventbagSessioncheckinsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root has no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventbagSessioncheckinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only uses the parent for layout params. addView
    // then attaches when requested, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_eventbag_sessioncheckins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventbagSessioncheckinsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run navBarInset, recyclerView, statusBarInset, toolbar. For example, a layout lacking
    // both the inset views reports only navBarInset, as the first failure leaves the block.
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
      // The raw toolbar view is turned into a ToolbarBinding so its sub-views are exposed through
      // the toolbar field.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityEventbagSessioncheckinsBinding((RelativeLayout) rootView, navBarInset,
          recyclerView, statusBarInset, binding_toolbar);
    }
    // Only failed lookups reach this line. getResourceName yields the full name of the id for the
    // message, and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
