/*
 * Inflates or wraps the external sign-in screen layout and exposes its child views as typed final
 * fields. Both inflate overloads end in bind, which looks up each child by id. It wraps the
 * snackbar and toolbar views in their own nested bindings and throws a NullPointerException naming
 * the first required id it cannot find. The two inset views are looked up without a check, so a
 * layout without them leaves those fields null.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

public final class ActivityEventauthExternalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Null whenever the inflated layout has no navBarInset child, since bind stores the lookup
   * result unchecked; callers must null-test it, and the same holds for statusBarInset.
   */
  @Nullable
  public final View navBarInset;

  @NonNull
  public final SnackbarBinding snackbar;

  @Nullable
  public final View statusBarInset;

  @NonNull
  public final ToolbarWithSpinnerBinding toolbar;

  @NonNull
  public final WebView webView;

  private ActivityEventauthExternalBinding(@NonNull RelativeLayout rootView,
      @Nullable View navBarInset, @NonNull SnackbarBinding snackbar, @Nullable View statusBarInset,
      @NonNull ToolbarWithSpinnerBinding toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.navBarInset = navBarInset;
    this.snackbar = snackbar;
    this.statusBarInset = statusBarInset;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventauthExternalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventauthExternalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root still gets layout params from it,
    // and attaching is done by hand after. With attachToParent true the parent must be non-null,
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_eventauth_external, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventauthExternalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets each failed lookup record its id and jump to the shared throw below.
    // The success path returns from inside the block, so the two lines after it run only on
    // failure.
    missingId: {
      // Inset views are optional in some layout variants.
      View navBarInset = ViewBindings.findChildViewById(rootView, R.id.navBarInset);

      View snackbar = ViewBindings.findChildViewById(rootView, R.id.snackbar);
      if (snackbar == null) {
        id = R.id.snackbar;
        break missingId;
      }
      SnackbarBinding binding_snackbar = SnackbarBinding.bind(snackbar);

      View statusBarInset = ViewBindings.findChildViewById(rootView, R.id.statusBarInset);

      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      ToolbarWithSpinnerBinding binding_toolbar = ToolbarWithSpinnerBinding.bind(toolbar);

      WebView webView = ViewBindings.findChildViewById(rootView, R.id.webView);
      if (webView == null) {
        id = R.id.webView;
        break missingId;
      }

      // Reached only when snackbar, toolbar and webView were all found. The cast requires the
      // layout's root to be a RelativeLayout; any other root type fails here with a
      // ClassCastException.
      return new ActivityEventauthExternalBinding((RelativeLayout) rootView, navBarInset,
          binding_snackbar, statusBarInset, binding_toolbar, webView);
    }
    // Example: a layout with no toolbar child arrives with id set to R.id.toolbar, and the message
    // ends with the full resource name of that id. If the snackbar were also missing, only the
    // snackbar would be reported, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
