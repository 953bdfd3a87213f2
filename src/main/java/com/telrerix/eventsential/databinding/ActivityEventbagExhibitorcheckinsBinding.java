/*
 * Binds the exhibitor check-ins list screen: a RecyclerView, a toolbar sub-binding and two inset
 * views inside a RelativeLayout root. Either inflate overload builds the view tree and passes its
 * root to bind. bind resolves the four children in declaration order and builds an instance only
 * when all are present. A missing child ends in a NullPointerException that names its id, so
 * callers never see a half-filled binding.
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

public final class ActivityEventbagExhibitorcheckinsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View navBarInset;

  /**
   * Non-null by construction: bind will not create the binding without it, so no null checks are
   * needed before setting an adapter.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityEventbagExhibitorcheckinsBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityEventbagExhibitorcheckinsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the caller receives a detached root and must
    // add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventbagExhibitorcheckinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent only supplies layout params, and attaching
    // happens below when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_eventbag_exhibitorcheckins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventbagExhibitorcheckinsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id and breaks out on null, so id is assigned only on the failure
    // path. The compiler accepts the later read because each break follows an assignment.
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
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // All four lookups succeeded at this point. A root that is not a RelativeLayout throws a
      // ClassCastException here instead of the missing-view exception.
      return new ActivityEventbagExhibitorcheckinsBinding((RelativeLayout) rootView, navBarInset,
          recyclerView, statusBarInset, binding_toolbar);
    }
    // Example: without a statusBarInset child, navBarInset and recyclerView pass, id becomes
    // R.id.statusBarInset, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
