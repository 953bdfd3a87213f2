/*
 * Collects the views of the lead-detail screen's layout into typed final fields, so callers reach
 * each widget without repeated lookups. A caller gets an instance from inflate, which inflates
 * R.layout.activity_exhibitor_mode_lead_detail, optionally adds it to a parent and hands the root
 * to bind. A caller can also call bind directly on a root that is already inflated. bind searches
 * below the root for each id in a fixed order and either builds the binding with every view or
 * throws, naming the first id it could not find. The toolbar entry is wrapped in its own
 * ToolbarBinding, and nothing changes after construction.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

/**
 * Every field is final and set once by the private constructor, and bind is the only code here
 * that calls that constructor. A live instance therefore always holds every view listed below.
 */
public final class ActivityExhibitorModeLeadDetailBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to RelativeLayout; getRoot hands it out, and all the
   * public views sit below it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressHeader;

  @NonNull
  public final TextView company;

  @NonNull
  public final LinearLayout contactInfoContainer;

  @NonNull
  public final TextView contactInfoHeader;

  @NonNull
  public final TextView custom1;

  /**
   * Divider and inset fields are typed as plain View, so anything beyond View methods needs a cast
   * by the caller.
   */
  @NonNull
  public final View custom1Divider;

  @NonNull
  public final TextView custom1Label;

  @NonNull
  public final RelativeLayout custom1Row;

  @NonNull
  public final TextView custom2;

  @NonNull
  public final TextView custom2Label;

  @NonNull
  public final RelativeLayout custom2Row;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView emailDisclosure;

  @NonNull
  public final View emailDivider;

  @NonNull
  public final RelativeLayout emailRow;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final LinearLayout leadInfoContainer;

  @NonNull
  public final TextView name;

  @NonNull
  public final View navBarInset;

  @NonNull
  public final RelativeLayout notesContainer;

  @NonNull
  public final ImageView notesDisclosure;

  @NonNull
  public final TextView notesHeader;

  @NonNull
  public final TextView notesLink;

  @NonNull
  public final TextView pendingLabel;

  @NonNull
  public final TextView pendingText;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ImageView phoneDisclosure;

  @NonNull
  public final View phoneDivider;

  @NonNull
  public final RelativeLayout phoneRow;

  @NonNull
  public final View statusBarInset;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  /**
   * Holds a nested binding built from the view with id toolbar, so the toolbar's own children are
   * reached through this object rather than through fields of this class.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ImageView uploadStatus;

  @NonNull
  public final TextView website;

  @NonNull
  public final ImageView websiteDisclosure;

  @NonNull
  public final View websiteDivider;

  @NonNull
  public final RelativeLayout websiteRow;

  private ActivityExhibitorModeLeadDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView address, @NonNull TextView addressHeader, @NonNull TextView company,
      @NonNull LinearLayout contactInfoContainer, @NonNull TextView contactInfoHeader,
      @NonNull TextView custom1, @NonNull View custom1Divider, @NonNull TextView custom1Label,
      @NonNull RelativeLayout custom1Row, @NonNull TextView custom2,
      @NonNull TextView custom2Label, @NonNull RelativeLayout custom2Row, @NonNull TextView email,
      @NonNull ImageView emailDisclosure, @NonNull View emailDivider,
      @NonNull RelativeLayout emailRow, @NonNull RelativeLayout headerContainer,
      @NonNull LinearLayout leadInfoContainer, @NonNull TextView name, @NonNull View navBarInset,
      @NonNull RelativeLayout notesContainer, @NonNull ImageView notesDisclosure,
      @NonNull TextView notesHeader, @NonNull TextView notesLink, @NonNull TextView pendingLabel,
      @NonNull TextView pendingText, @NonNull TextView phone, @NonNull ImageView phoneDisclosure,
      @NonNull View phoneDivider, @NonNull RelativeLayout phoneRow, @NonNull View statusBarInset,
      @NonNull TextView timestamp, @NonNull TextView title, @NonNull ToolbarBinding toolbar,
      @NonNull ImageView uploadStatus, @NonNull TextView website,
      @NonNull ImageView websiteDisclosure, @NonNull View websiteDivider,
      @NonNull RelativeLayout websiteRow) {
    this.rootView = rootView;
    this.address = address;
    this.addressHeader = addressHeader;
    this.company = company;
    this.contactInfoContainer = contactInfoContainer;
    this.contactInfoHeader = contactInfoHeader;
    this.custom1 = custom1;
    this.custom1Divider = custom1Divider;
    this.custom1Label = custom1Label;
    this.custom1Row = custom1Row;
    this.custom2 = custom2;
    this.custom2Label = custom2Label;
    this.custom2Row = custom2Row;
    this.email = email;
    this.emailDisclosure = emailDisclosure;
    this.emailDivider = emailDivider;
    this.emailRow = emailRow;
    this.headerContainer = headerContainer;
    this.leadInfoContainer = leadInfoContainer;
    this.name = name;
    this.navBarInset = navBarInset;
    this.notesContainer = notesContainer;
    this.notesDisclosure = notesDisclosure;
    this.notesHeader = notesHeader;
    this.notesLink = notesLink;
    this.pendingLabel = pendingLabel;
    this.pendingText = pendingText;
    this.phone = phone;
    this.phoneDisclosure = phoneDisclosure;
    this.phoneDivider = phoneDivider;
    this.phoneRow = phoneRow;
    this.statusBarInset = statusBarInset;
    this.timestamp = timestamp;
    this.title = title;
    this.toolbar = toolbar;
    this.uploadStatus = uploadStatus;
    this.website = website;
    this.websiteDisclosure = websiteDisclosure;
    this.websiteDivider = websiteDivider;
    this.websiteRow = websiteRow;
  }

  /**
   * Returns the same RelativeLayout on every call: the view that owns every child bound in this
   * object.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is returned unattached and gets no layout params
   * from any parent.
   */
  @NonNull
  public static ActivityExhibitorModeLeadDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExhibitorModeLeadDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so that the returned view is the layout's own root;
    // with true, LayoutInflater would return the parent instead, and the cast in bind would apply
    // to the wrong view. The parent, when given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_exhibitor_mode_lead_detail, parent, false);
    // Attaching needs a real parent: with attachToParent true and a null parent, this call throws
    // a NullPointerException before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the root has already been added to the
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout, since the final cast fails with a
   * ClassCastException otherwise. Each lookup searches the views below rootView, not rootView
   * itself.
   */
  @NonNull
  public static ActivityExhibitorModeLeadDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before searching, so at any break id names the view that was absent.
    // For example, if address and addressHeader are found but company is not, the block exits with
    // id equal to R.id.company, and the exception names that entry. Lookups stop at the first
    // failure, so later ids are never checked.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressHeader;
      TextView addressHeader = ViewBindings.findChildViewById(rootView, id);
      if (addressHeader == null) {
        break missingId;
      }

      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.contactInfoContainer;
      LinearLayout contactInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoContainer == null) {
        break missingId;
      }

      id = R.id.contactInfoHeader;
      TextView contactInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoHeader == null) {
        break missingId;
      }

      id = R.id.custom1;
      TextView custom1 = ViewBindings.findChildViewById(rootView, id);
      if (custom1 == null) {
        break missingId;
      }

      id = R.id.custom1Divider;
      View custom1Divider = ViewBindings.findChildViewById(rootView, id);
      if (custom1Divider == null) {
        break missingId;
      }

      id = R.id.custom1Label;
      TextView custom1Label = ViewBindings.findChildViewById(rootView, id);
      if (custom1Label == null) {
        break missingId;
      }

      id = R.id.custom1Row;
      RelativeLayout custom1Row = ViewBindings.findChildViewById(rootView, id);
      if (custom1Row == null) {
        break missingId;
      }

      id = R.id.custom2;
      TextView custom2 = ViewBindings.findChildViewById(rootView, id);
      if (custom2 == null) {
        break missingId;
      }

      id = R.id.custom2Label;
      TextView custom2Label = ViewBindings.findChildViewById(rootView, id);
      if (custom2Label == null) {
        break missingId;
      }

      id = R.id.custom2Row;
      RelativeLayout custom2Row = ViewBindings.findChildViewById(rootView, id);
      if (custom2Row == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailDisclosure;
      ImageView emailDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (emailDisclosure == null) {
        break missingId;
      }

      id = R.id.emailDivider;
      View emailDivider = ViewBindings.findChildViewById(rootView, id);
      if (emailDivider == null) {
        break missingId;
      }

      id = R.id.emailRow;
      RelativeLayout emailRow = ViewBindings.findChildViewById(rootView, id);
      if (emailRow == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.leadInfoContainer;
      LinearLayout leadInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (leadInfoContainer == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.navBarInset;
      View navBarInset = ViewBindings.findChildViewById(rootView, id);
      if (navBarInset == null) {
        break missingId;
      }

      id = R.id.notesContainer;
      RelativeLayout notesContainer = ViewBindings.findChildViewById(rootView, id);
      if (notesContainer == null) {
        break missingId;
      }

      id = R.id.notesDisclosure;
      ImageView notesDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (notesDisclosure == null) {
        break missingId;
      }

      id = R.id.notesHeader;
      TextView notesHeader = ViewBindings.findChildViewById(rootView, id);
      if (notesHeader == null) {
        break missingId;
      }

      id = R.id.notesLink;
      TextView notesLink = ViewBindings.findChildViewById(rootView, id);
      if (notesLink == null) {
        break missingId;
      }

      id = R.id.pendingLabel;
      TextView pendingLabel = ViewBindings.findChildViewById(rootView, id);
      if (pendingLabel == null) {
        break missingId;
      }

      id = R.id.pendingText;
      TextView pendingText = ViewBindings.findChildViewById(rootView, id);
      if (pendingText == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneDisclosure;
      ImageView phoneDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (phoneDisclosure == null) {
        break missingId;
      }

      id = R.id.phoneDivider;
      View phoneDivider = ViewBindings.findChildViewById(rootView, id);
      if (phoneDivider == null) {
        break missingId;
      }

      id = R.id.phoneRow;
      RelativeLayout phoneRow = ViewBindings.findChildViewById(rootView, id);
      if (phoneRow == null) {
        break missingId;
      }

      id = R.id.statusBarInset;
      View statusBarInset = ViewBindings.findChildViewById(rootView, id);
      if (statusBarInset == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View because only its root is needed here; the wrapper
      // made from it supplies typed access to the inner views.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built before the lookups from uploadStatus onward, so if one of
      // those fails this object is simply dropped along with the rest.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.uploadStatus;
      ImageView uploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (uploadStatus == null) {
        break missingId;
      }

      id = R.id.website;
      TextView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      id = R.id.websiteDisclosure;
      ImageView websiteDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (websiteDisclosure == null) {
        break missingId;
      }

      id = R.id.websiteDivider;
      View websiteDivider = ViewBindings.findChildViewById(rootView, id);
      if (websiteDivider == null) {
        break missingId;
      }

      id = R.id.websiteRow;
      RelativeLayout websiteRow = ViewBindings.findChildViewById(rootView, id);
      if (websiteRow == null) {
        break missingId;
      }

      // Each local here is non-null. The arguments must follow the constructor's parameter order
      // exactly. Many of them share the type TextView, so swapping two would still compile but
      // would bind the wrong widget to a field.
      return new ActivityExhibitorModeLeadDetailBinding((RelativeLayout) rootView, address,
          addressHeader, company, contactInfoContainer, contactInfoHeader, custom1, custom1Divider,
          custom1Label, custom1Row, custom2, custom2Label, custom2Row, email, emailDisclosure,
          emailDivider, emailRow, headerContainer, leadInfoContainer, name, navBarInset,
          notesContainer, notesDisclosure, notesHeader, notesLink, pendingLabel, pendingText, phone,
          phoneDisclosure, phoneDivider, phoneRow, statusBarInset, timestamp, title, binding_toolbar,
          uploadStatus, website, websiteDisclosure, websiteDivider, websiteRow);
    }
    // getResourceName turns the numeric id into a readable "package:id/entry" name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no caller ever receives a binding with some views
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
