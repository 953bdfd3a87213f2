/*
 * Binds the fatal error screen: a header with a logo and a title, body text inside a container, a
 * footer with an OK button, and two inset views. Unlike the other screens, there is no toolbar and
 * no optional view. inflate builds the layout and passes it to bind, which checks nine children in
 * alphabetical order by field name and throws on the first missing one. That order decides which
 * id the error names when several views are absent.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityErrorFatalBinding implements ViewBinding {
  /**
   * The layout root, cast to RelativeLayout in bind. getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final LinearLayout bodyTextContainer;

  /**
   * The header and footer are containers; callers receive both them and their children (such as
   * okButton and title) as separate fields.
   */
  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final Button okButton;

  @NonNull
  public final ImageView productLogo;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances exist only after bind has found all nine children.
   */
  private ActivityErrorFatalBinding(@NonNull RelativeLayout rootView, @NonNull TextView body,
      @NonNull LinearLayout bodyTextContainer, @NonNull RelativeLayout footer,
      @NonNull RelativeLayout header, @NonNull View navBarInset, @NonNull Button okButton,
      @NonNull ImageView productLogo, @NonNull View statusBarInset, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.bodyTextContainer = bodyTextContainer;
    this.footer = footer;
    this.header = header;
    this.navBarInset = navBarInset;
    this.okButton = okButton;
    this.productLogo = productLogo;
    this.statusBarInset = statusBarInset;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorFatalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorFatalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_error_fatal, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorFatalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a failed lookup, id already holds the missing view's id. The break skips straight to the
    // error reporting that follows the block.
    missingId: {
      id = R.id.body;
      // A view found with this id but of another class fails with ClassCastException at this
      // assignment.
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.bodyTextContainer;
      LinearLayout bodyTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextContainer == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.productLogo;
      ImageView productLogo = ViewBindings.findChildViewById(rootView, id);
      if (productLogo == null) {
        break missingId;
      }

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityErrorFatalBinding((RelativeLayout) rootView, body, bodyTextContainer,
          footer, header, navBarInset, okButton, productLogo, statusBarInset, title);
    }
    // Only the first missing id is reported. If both header and title are absent, the message
    // names header because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
