/*
 * Binds the pending-items list screen, holding a RecyclerView, a toolbar sub-binding and status-
 * and navigation-bar inset views. The inflate overloads create the layout, optionally attach it,
 * and delegate to bind. bind performs one lookup per child and fails fast with a
 * NullPointerException on the first absent id. A returned binding therefore holds four non-null
 * children and a RelativeLayout root.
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

public final class ActivityEventbagPendingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View statusBarInset;

  /**
   * A nested binding, not a plain view, so the toolbar's own children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityEventbagPendingBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityEventbagPendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventbagPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attachToRoot false gives the root correct layout params;
    // attaching is handled separately. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_eventbag_pending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventbagPendingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labelled block: a failed lookup sets id and leaves the block; a full success returns from
    // inside it. Reordering the checks changes which id is reported when several are missing.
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
      // Wrapping happens only after the null check, so the nested binding never receives a null
      // view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root cast assumes the layout's top element is a RelativeLayout; a different root type
      // throws a ClassCastException.
      return new ActivityEventbagPendingBinding((RelativeLayout) rootView, navBarInset,
          recyclerView, statusBarInset, binding_toolbar);
    }
    // Reached only from a break. The numeric id is converted to a readable resource name so the
    // exception points at the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
