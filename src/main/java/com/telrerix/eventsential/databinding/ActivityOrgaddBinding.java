/*
 * Holds typed references to the views of the organisation-add layout, which has a search pane, a
 * results list and an empty-results text, so the activity reads them from fields. inflate creates
 * the view tree and hands its root to bind. bind resolves each required child by id and throws if
 * any is absent, so a returned binding always has every field set. The root view does double duty
 * as getRoot's result and as the container field.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityOrgaddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  /**
   * The same object as rootView: bind assigns the root itself here instead of searching for a
   * child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final TextView noResults;

  @NonNull
  public final RecyclerView results;

  @NonNull
  public final EditText search;

  @NonNull
  public final RelativeLayout searchPane;

  @NonNull
  public final View statusBarInset;

  /**
   * Nested binding built in bind from the view under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityOrgaddBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull RelativeLayout container, @NonNull View navBarInset, @NonNull TextView noResults,
      @NonNull RecyclerView results, @NonNull EditText search, @NonNull RelativeLayout searchPane,
      @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.container = container;
    this.navBarInset = navBarInset;
    this.noResults = noResults;
    this.results = results;
    this.search = search;
    this.searchPane = searchPane;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrgaddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrgaddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout root itself; the optional parent
    // only contributes layout params before the explicit addView.
    View root = inflater.inflate(R.layout.activity_orgadd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrgaddBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out to the error path with id still naming the failed lookup. Checks
    // run in field order, so cancel is reported first when several views are absent.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // Has no lookup and no missing-id case; the cast throws ClassCastException if the layout
      // root is another type. id still holds R.id.cancel here, but this step never reaches the
      // error path.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.noResults;
      TextView noResults = ViewBindings.findChildViewById(rootView, id);
      if (noResults == null) {
        break missingId;
      }

      id = R.id.results;
      // The view under R.id.results must be a RecyclerView, or the assignment throws
      // ClassCastException rather than reporting a missing id.
      RecyclerView results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchPane;
      RelativeLayout searchPane = ViewBindings.findChildViewById(rootView, id);
      if (searchPane == null) {
        break missingId;
      }

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only when the toolbar view exists, so ToolbarBinding.bind never gets null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityOrgaddBinding((RelativeLayout) rootView, cancel, container, navBarInset,
          noResults, results, search, searchPane, statusBarInset, binding_toolbar);
    }
    // The message uses the failed id's resource name, so a missing search field gives one ending
    // in :id/search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
