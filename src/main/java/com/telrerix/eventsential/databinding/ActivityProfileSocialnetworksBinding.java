/*
 * Binds the activity_profile_socialnetworks layout: a ListView, a noItems TextView, two inset
 * Views and a nested toolbar binding, all found by id under a RelativeLayout root that is also
 * exposed as the public root field. Both inflate overloads hand the new tree to bind, which stops
 * at the first absent id and throws naming it.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityProfileSocialnetworksBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final TextView noItems;

  /**
   * Same object as rootView; bind sets it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityProfileSocialnetworksBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listView, @NonNull View navBarInset, @NonNull TextView noItems,
      @NonNull RelativeLayout root, @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.listView = listView;
    this.navBarInset = navBarInset;
    this.noItems = noItems;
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
  public static ActivityProfileSocialnetworksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileSocialnetworksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false derives layout params without attaching, so bind gets
    // the layout root; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_profile_socialnetworks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileSocialnetworksBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id still holding the missing view's id and falls through to
    // the throw.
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

      id = R.id.noItems;
      TextView noItems = ViewBindings.findChildViewById(rootView, id);
      if (noItems == null) {
        break missingId;
      }

      // Casting here means a root of another class throws ClassCastException before the
      // statusBarInset and toolbar lookups run.
      RelativeLayout root = (RelativeLayout) rootView;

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
      // Keeps only the nested binding; the raw toolbar View is not stored.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityProfileSocialnetworksBinding((RelativeLayout) rootView, listView,
          navBarInset, noItems, root, statusBarInset, binding_toolbar);
    }
    // Names only the first absent view in lookup order: with both noItems and toolbar missing, the
    // message names noItems.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
