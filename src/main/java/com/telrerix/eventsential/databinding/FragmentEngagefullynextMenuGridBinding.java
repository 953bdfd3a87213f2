/*
 * Binds the fragment_engagefullynext_menu_grid layout: a RecyclerView under nav_grid, grid and
 * list buttons with a toggle group, a title, a barrier and an included loading layout. inflate
 * builds the view tree and passes its root to bind. bind resolves every required child by id in a
 * fixed order and wraps the loading subtree in LoadingBinding before it calls the private
 * constructor. An absent child ends in an exception that names its resource, never in a binding
 * that is only partly filled.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.telrerix.eventsential.R;

public final class FragmentEngagefullynextMenuGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button grid;

  @NonNull
  public final Button list;

  /**
   * Nested binding, created by LoadingBinding.bind on the view that carries R.id.loading.
   */
  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final RecyclerView navGrid;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButtonToggleGroup toggleGroup;

  /**
   * A ConstraintLayout Barrier positions other views and draws nothing itself, yet it is still a
   * required lookup, so dropping its id from the layout makes bind throw.
   */
  @NonNull
  public final Barrier topBarrier;

  private FragmentEngagefullynextMenuGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button grid, @NonNull Button list, @NonNull LoadingBinding loading,
      @NonNull RecyclerView navGrid, @NonNull TextView title,
      @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull Barrier topBarrier) {
    this.rootView = rootView;
    this.grid = grid;
    this.list = list;
    this.loading = loading;
    this.navGrid = navGrid;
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
  public static FragmentEngagefullynextMenuGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEngagefullynextMenuGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the parent instead of the new view when it attaches, so the view is added by
    // hand afterwards and bind always receives the layout root. A non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_engagefullynext_menu_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEngagefullynextMenuGridBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // The first view missing in this order is the one reported, even if later ones are absent too.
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

      // The field is named navGrid while the resource id is nav_grid, so a search of the layout
      // has to use nav_grid.
      id = R.id.nav_grid;
      RecyclerView navGrid = ViewBindings.findChildViewById(rootView, id);
      if (navGrid == null) {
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

      // bind must receive the root of this layout, and the cast throws ClassCastException if that
      // view is not a ConstraintLayout.
      return new FragmentEngagefullynextMenuGridBinding((ConstraintLayout) rootView, grid, list,
          binding_loading, navGrid, title, toggleGroup, topBarrier);
    }
    // Reached only after a break. id still holds the failed lookup, and getResourceName gives its
    // package:type/name text, for example the name of R.id.topBarrier when the barrier is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
