/*
 * Binds the activity_contact_search layout: a search box with a search button, an instructions
 * text, a ListView for results with a noItems text, inset spacers and an included toolbar. inflate
 * builds the tree and bind looks up the eight children in a fixed order, throwing a
 * NullPointerException that names the first one absent. The finished binding exposes them as final
 * fields and the top RelativeLayout through getRoot.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityContactSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final ListView listView;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final TextView noItems;

  /**
   * Typed as AppCompatImageButton, so the search element must be that class at runtime; otherwise
   * assigning the lookup result in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageButton search;

  @NonNull
  public final EditText searchBox;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityContactSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView instructions, @NonNull ListView listView, @NonNull View navBarInset,
      @NonNull TextView noItems, @NonNull AppCompatImageButton search, @NonNull EditText searchBox,
      @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.instructions = instructions;
    this.listView = listView;
    this.navBarInset = navBarInset;
    this.noItems = noItems;
    this.search = search;
    this.searchBox = searchBox;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so the layout root, not parent, is returned and passed to bind;
    // attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_contact_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactSearchBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Reaching the lines after this block means a break happened, because success returns from
    // inside; lookups run in the written order, so the earliest absent view is the one reported.
    missingId: {
      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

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

      id = R.id.search;
      AppCompatImageButton search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchBox;
      EditText searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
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
      // The toolbar is wrapped in its own binding only after the null check above.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityContactSearchBinding((RelativeLayout) rootView, instructions, listView,
          navBarInset, noItems, search, searchBox, statusBarInset, binding_toolbar);
    }
    // Example: with instructions and listView present but navBarInset absent, id is
    // R.id.navBarInset and the message carries its qualified name, such as package:id/navBarInset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
