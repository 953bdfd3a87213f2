/*
 * Wraps the compose_placeholder layout, whose only view is a ComposeView root, without any child
 * lookup.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.telrerix.eventsential.R;

public final class ComposePlaceholderBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  /**
   * The same object as rootView; bind assigns both from the single root view.
   */
  @NonNull
  public final ComposeView composeView;

  private ComposePlaceholderBinding(@NonNull ComposeView rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposePlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compose_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposePlaceholderBinding bind(@NonNull View rootView) {
    // Checked explicitly because no ID lookup runs here that would catch a null root. A null
    // argument fails with the message rootView instead of a later, less specific error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw a ClassCastException.
    ComposeView composeView = (ComposeView) rootView;

    return new ComposePlaceholderBinding((ComposeView) rootView, composeView);
  }
}
