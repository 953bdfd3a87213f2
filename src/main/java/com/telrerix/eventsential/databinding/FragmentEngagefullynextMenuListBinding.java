/*
 * Binds the fragment_engagefullynext_menu_list layout, which has the same grid and list buttons,
 * toggle group, title, barrier and loading include as the grid menu but shows entries in a
 * ListView under nav_menu. inflate produces the view tree and forwards its root to bind. bind
 * checks each required child in turn, turns the loading view into a LoadingBinding and builds the
 * instance through the private constructor. If any child is absent, bind throws and reports that
 * child's resource name.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.telrerix.eventsential.R;

public final class FragmentEngagefullynextMenuListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button grid;

  @NonNull
  public final Button list;

  /**
   * Nested binding, produced by LoadingBinding.bind from the view with id R.id.loading.
   */
  @NonNull
  public final LoadingBinding loading;

  /**
   * A ListView, not a RecyclerView, so items reach it through a ListAdapter set on this view.
   */
  @NonNull
  public final ListView navMenu;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  @NonNull
  public final Barrier topBarrier;

  private FragmentEngagefullynextMenuListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button grid, @NonNull Button list, @NonNull LoadingBinding loading,
      @NonNull ListView navMenu, @NonNull TextView title,
      @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull Barrier topBarrier) {
    this.rootView = rootView;
    this.grid = grid;
    this.list = list;
    this.loading = loading;
    this.navMenu = navMenu;
    this.title = title;
    this.toggleGroup = toggleGroup;
    this.topBarrier = topBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEngagefullynextMenuListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEngagefullynextMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through inflate would return the parent instead of the inflated view, so the view
    // is added separately and bind still gets the layout root. The parent cannot be null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_engagefullynext_menu_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEngagefullynextMenuListBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view that was absent, and
    // only the earliest missing view in this order is reported.
    missingId: {
      id = R.id.grid;
      Button grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.list;
      Button list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LoadingBinding binding_loading = LoadingBinding.bind(loading);

      // The resource id nav_menu maps to the field navMenu, so a layout rename needs this
      // reference changed as well.
      id = R.id.nav_menu;
      ListView navMenu = ViewBindings.findChildViewById(rootView, id);
      if (navMenu == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggleGroup;
      MaterialButtonToggleGroup toggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (toggleGroup == null) {
        break missingId;
      }

      id = R.id.topBarrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout; any other view type fails here with
      // ClassCastException after all lookups have passed.
      return new FragmentEngagefullynextMenuListBinding((ConstraintLayout) rootView, grid, list,
          binding_loading, navMenu, title, toggleGroup, topBarrier);
    }
    // Converts the failing id into its package:type/name text; if title were missing, the message
    // would end with the resource name of R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
