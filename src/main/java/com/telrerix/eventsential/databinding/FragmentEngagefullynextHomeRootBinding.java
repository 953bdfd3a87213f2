/*
 * Holds typed references to the views of the fragment_engagefullynext_home_root layout, so callers
 * need no id lookups of their own. A caller gets an instance from inflate, which inflates the
 * layout and hands its root to bind, or calls bind on a view tree that is already inflated. bind
 * finds each required child and wraps the panel subtree in its own binding before it calls the
 * private constructor. All fields are final and set once, so an instance reflects the view tree as
 * it was at bind time.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;
import com.telrerix.eventsential.util.EngagefullyNextPanelScrollView;

public final class FragmentEngagefullynextHomeRootBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final NestedScrollView descriptionScrollView;

  @NonNull
  public final TextView descriptionToggle;

  @NonNull
  public final ImageView logo;

  /**
   * Nested binding, built by passing the view found under R.id.panel to
   * FragmentEngagefullynextHomePanelBinding.bind.
   */
  @NonNull
  public final FragmentEngagefullynextHomePanelBinding panel;

  @NonNull
  public final FrameLayout panelCloseIndicator;

  @NonNull
  public final EngagefullyNextPanelScrollView panelScrollView;

  @NonNull
  public final RelativeLayout root;

  private FragmentEngagefullynextHomeRootBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description, @NonNull NestedScrollView descriptionScrollView,
      @NonNull TextView descriptionToggle, @NonNull ImageView logo,
      @NonNull FragmentEngagefullynextHomePanelBinding panel,
      @NonNull FrameLayout panelCloseIndicator,
      @NonNull EngagefullyNextPanelScrollView panelScrollView, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionScrollView = descriptionScrollView;
    this.descriptionToggle = descriptionToggle;
    this.logo = logo;
    this.panel = panel;
    this.panelCloseIndicator = panelCloseIndicator;
    this.panelScrollView = panelScrollView;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEngagefullynextHomeRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEngagefullynextHomeRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater.inflate returns the parent instead of the new view when it attaches, so
    // attaching is done here by hand; root then stays the inflated layout that bind expects.
    // Passing parent still lets the inflater use the parent's layout parameters.
    View root = inflater.inflate(R.layout.fragment_engagefullynext_home_root, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEngagefullynextHomeRootBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id set.
    int id;
    // Lookups run in a fixed order, so with several views absent only the first is reported; if
    // description and logo are both missing, the message names description. The successful path
    // returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionScrollView;
      NestedScrollView descriptionScrollView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionScrollView == null) {
        break missingId;
      }

      id = R.id.descriptionToggle;
      TextView descriptionToggle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionToggle == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.panel;
      // Looked up as a plain View because only its subtree matters here, and a null is reported
      // before the nested bind is attempted.
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }
      FragmentEngagefullynextHomePanelBinding binding_panel = FragmentEngagefullynextHomePanelBinding.bind(panel);

      id = R.id.panelCloseIndicator;
      FrameLayout panelCloseIndicator = ViewBindings.findChildViewById(rootView, id);
      if (panelCloseIndicator == null) {
        break missingId;
      }

      id = R.id.panelScrollView;
      EngagefullyNextPanelScrollView panelScrollView = ViewBindings.findChildViewById(rootView, id);
      if (panelScrollView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a RelativeLayout, so root and
      // rootView always end up as the same object.
      RelativeLayout root = (RelativeLayout) rootView;

      return new FragmentEngagefullynextHomeRootBinding((RelativeLayout) rootView, description,
          descriptionScrollView, descriptionToggle, logo, binding_panel, panelCloseIndicator,
          panelScrollView, root);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message,
    // and it throws Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
