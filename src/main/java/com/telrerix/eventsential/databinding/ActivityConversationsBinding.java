/*
 * Binds the conversations screen: a required list fragment container, an optional detail fragment
 * container, two inset views and a toolbar wrapped as ToolbarBinding. inflate builds the layout
 * and hands it to bind, which throws for any missing required id. An absent detailFragment is
 * tolerated and leaves that field null, so callers must check it before use.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityConversationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FragmentContainerView conversationsFragment;

  /**
   * Null whenever the bound view tree has no R.id.detailFragment. Code that uses this field has to
   * branch on that.
   */
  @Nullable
  public final FragmentContainerView detailFragment;

  @NonNull
  public final View navBarInset;

  /**
   * The same object as rootView, exposed as a public field. getRoot returns the identical
   * reference.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityConversationsBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView conversationsFragment,
      @Nullable FragmentContainerView detailFragment, @NonNull View navBarInset,
      @NonNull RelativeLayout root, @NonNull View statusBarInset, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.conversationsFragment = conversationsFragment;
    this.detailFragment = detailFragment;
    this.navBarInset = navBarInset;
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
  public static ActivityConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's own root, not the parent, comes back and is
    // handed to bind.
    View root = inflater.inflate(R.layout.activity_conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.conversationsFragment;
      FragmentContainerView conversationsFragment = ViewBindings.findChildViewById(rootView, id);
      if (conversationsFragment == null) {
        break missingId;
      }

      // Optional view: may be absent from some layout variants.
      FragmentContainerView detailFragment = ViewBindings.findChildViewById(rootView, R.id.detailFragment);

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for among the children, so it can never be
      // missing and needs no id check.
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
      // Toolbar children are resolved by ToolbarBinding, which may throw for its own missing ids.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityConversationsBinding((RelativeLayout) rootView, conversationsFragment,
          detailFragment, navBarInset, root, statusBarInset, binding_toolbar);
    }
    // id never holds R.id.detailFragment here, because that lookup has no break path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
