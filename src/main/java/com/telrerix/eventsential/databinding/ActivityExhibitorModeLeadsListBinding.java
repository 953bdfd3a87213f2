/*
 * Gives typed access to the views of the leads-list layout: a list, a pull-to-refresh container, a
 * search field with a cancel icon, a sort control, inset spacers and a toolbar. inflate inflates
 * R.layout.activity_exhibitor_mode_leads_list unattached, adds it to the parent when asked, then
 * calls bind. bind looks up each id under the root in order and throws a NullPointerException
 * naming the first one it cannot find. When every id is found, it returns an instance whose fields
 * never change.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

/**
 * Instances come only from bind through the private constructor, so every field is set and
 * non-null.
 */
public final class ActivityExhibitorModeLeadsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final View navBarInset;

  /**
   * The SwipeRefreshLayout from androidx; the caller attaches its refresh listener through this
   * field.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final EditText search;

  @NonNull
  public final ImageView searchCancel;

  @NonNull
  public final LinearLayout sortContainer;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final TextView sortLabel;

  @NonNull
  public final View statusBarInset;

  /**
   * A nested binding for the included toolbar, built by ToolbarBinding.bind from the view with id
   * toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityExhibitorModeLeadsListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listView, @NonNull View navBarInset,
      @NonNull SwipeRefreshLayout refresh, @NonNull EditText search,
      @NonNull ImageView searchCancel, @NonNull LinearLayout sortContainer,
      @NonNull ImageView sortIcon, @NonNull TextView sortLabel, @NonNull View statusBarInset,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.listView = listView;
    this.navBarInset = navBarInset;
    this.refresh = refresh;
    this.search = search;
    this.searchCancel = searchCancel;
    this.sortContainer = sortContainer;
    this.sortIcon = sortIcon;
    this.sortLabel = sortLabel;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExhibitorModeLeadsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExhibitorModeLeadsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root that bind
    // casts. When attachToParent is true, the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_exhibitor_mode_leads_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExhibitorModeLeadsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order sets which id a failure reports. For example, if listView is present but
    // navBarInset is absent, id is left as R.id.navBarInset, and later views are not checked.
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchCancel;
      ImageView searchCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.sortContainer;
      LinearLayout sortContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortContainer == null) {
        break missingId;
      }

      id = R.id.sortIcon;
      ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = R.id.sortLabel;
      TextView sortLabel = ViewBindings.findChildViewById(rootView, id);
      if (sortLabel == null) {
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
      // The toolbar is looked up as a plain View and then wrapped, so its inner views are reached
      // through the returned ToolbarBinding.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the root to be a RelativeLayout, and arguments must stay in constructor
      // order.
      return new ActivityExhibitorModeLeadsListBinding((RelativeLayout) rootView, listView,
          navBarInset, refresh, search, searchCancel, sortContainer, sortIcon, sortLabel,
          statusBarInset, binding_toolbar);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
