/*
 * Binds the photo viewer layout, with its zoomable PhotoView, progress indicator, close and share
 * buttons and inset spacer views, into typed, non-null fields. inflate builds the view tree and
 * passes its root to bind. bind resolves every view by id and returns a binding only when all are
 * present, otherwise throwing with the missing id's resource name. There is no nested binding, so
 * bind does only direct child lookups.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.telrerix.eventsential.R;

public final class ActivityPhotoviewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final View navBarInset;

  /**
   * The view under R.id.photo must be a PhotoView, or the assignment in bind throws
   * ClassCastException rather than a missing-id error.
   */
  @NonNull
  public final PhotoView photo;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final View statusBarInset;

  private ActivityPhotoviewerBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton close,
      @NonNull View navBarInset, @NonNull PhotoView photo, @NonNull ProgressBar progress,
      @NonNull ImageButton share, @NonNull View statusBarInset) {
    this.rootView = rootView;
    this.close = close;
    this.navBarInset = navBarInset;
    this.photo = photo;
    this.progress = progress;
    this.share = share;
    this.statusBarInset = statusBarInset;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoviewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoviewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; a non-null parent is required when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_photoviewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoviewerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id set to that view's id; lookups run from close to
    // statusBarInset, and the first one missing is reported.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.photo;
      PhotoView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.share;
      ImageButton share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires a RelativeLayout root.
      return new ActivityPhotoviewerBinding((RelativeLayout) rootView, close, navBarInset, photo,
          progress, share, statusBarInset);
    }
    // The message carries the full resource name, for example one ending in :id/progress when the
    // progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
