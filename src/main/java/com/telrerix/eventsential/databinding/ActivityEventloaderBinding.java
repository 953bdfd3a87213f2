/*
 * Binds the event-loading screen: an optional backdrop image, a required modal wrapped in its own
 * binding, a required status-bar inset and an optional navigation-bar inset. inflate builds the
 * layout and delegates to bind. bind stores the optional views as looked up, so they may be null.
 * It throws a NullPointerException naming the id if the modal or statusBarInset is absent.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityEventloaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Null when the layout has no backdrop child, since bind does not check it; callers must
   * null-test it, and the same applies to navBarInset.
   */
  @Nullable
  public final ImageView backdrop;

  @NonNull
  public final EventLoaderModalBinding modal;

  @Nullable
  public final View navBarInset;

  /**
   * Unlike navBarInset, this one is checked in bind, so it is never null here.
   */
  @NonNull
  public final View statusBarInset;

  private ActivityEventloaderBinding(@NonNull RelativeLayout rootView,
      @Nullable ImageView backdrop, @NonNull EventLoaderModalBinding modal,
      @Nullable View navBarInset, @NonNull View statusBarInset) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.modal = modal;
    this.navBarInset = navBarInset;
    this.statusBarInset = statusBarInset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventloaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventloaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, because attachToRoot is false. Attaching happens
    // below, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_eventloader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventloaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run backdrop, modal, navBarInset, statusBarInset, and only modal and statusBarInset
    // can break out. For example, a layout missing the backdrop and the modal reports R.id.modal
    // and never looks up the insets.
    missingId: {
      // Backdrop and nav bar inset are optional in some layout variants.
      ImageView backdrop = ViewBindings.findChildViewById(rootView, R.id.backdrop);

      View modal = ViewBindings.findChildViewById(rootView, R.id.modal);
      if (modal == null) {
        id = R.id.modal;
        break missingId;
      }
      // Wrapped only after the null check, so the nested bind always gets a real view.
      EventLoaderModalBinding binding_modal = EventLoaderModalBinding.bind(modal);

      View navBarInset = ViewBindings.findChildViewById(rootView, R.id.navBarInset);

      View statusBarInset = ViewBindings.findChildViewById(rootView, R.id.statusBarInset);
      if (statusBarInset == null) {
        id = R.id.statusBarInset;
        break missingId;
      }

      // The backdrop and navBarInset arguments may be null here. The root cast requires a
      // RelativeLayout root or throws a ClassCastException.
      return new ActivityEventloaderBinding((RelativeLayout) rootView, backdrop, binding_modal,
          navBarInset, statusBarInset);
    }
    // Reached only from a break, so id always holds the id of the modal or the status-bar inset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
