/*
 * Gives typed access to the views of the exhibitor detail layout, so callers use fields instead of
 * repeated id lookups. The inflate overloads build the view tree from
 * R.layout.fragment_exhibitordetail and hand its root to bind. bind finds each required view under
 * that root, checking them one by one, and stops with a NullPointerException that names the first
 * id it cannot find. Only when every lookup succeeds does the private constructor store the views.
 * The root must be a ScrollView, because bind casts it without checking. Nothing is shared between
 * instances: each binding holds references into one inflated tree.
 */
package com.telrerix.eventsential.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrerix.eventsential.R;

/**
 * Every field is final and is set once, in the private constructor, so a binding always points at
 * the same views for its whole life; to show a freshly inflated layout, create a new binding.
 */
public final class FragmentExhibitordetailBinding implements ViewBinding {
  /**
   * The root handed to bind, kept private and exposed through getRoot; scrollView below refers to
   * the same object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView addressDisclosure;

  /**
   * Declared as plain View, so bind accepts any view class the layout puts under this id; only
   * View methods are available without a cast.
   */
  @NonNull
  public final View addressDivider;

  @NonNull
  public final RelativeLayout addressRow;

  @NonNull
  public final LinearLayout appointmentSchedulingContainer;

  @NonNull
  public final View bodySpacer;

  @NonNull
  public final TextView booth;

  @NonNull
  public final TextView contact;

  @NonNull
  public final ImageView contactDisclosure;

  @NonNull
  public final View contactDivider;

  @NonNull
  public final LinearLayout contactInfoContainer;

  @NonNull
  public final TextView contactInfoHeader;

  @NonNull
  public final RelativeLayout contactRow;

  /**
   * A Button, so click handling can be attached directly; the lookup in bind fails with
   * ClassCastException if the layout uses an incompatible class under this id.
   */
  @NonNull
  public final Button contentButton;

  /**
   * Typed as the androidx CardView, so the layout must use that class, or a subclass, under
   * contentContainer for the assignment in bind to succeed.
   */
  @NonNull
  public final CardView contentContainer;

  @NonNull
  public final ImageView contentImage;

  /**
   * Another plain View field; as with the dividers, bind places no requirement on its class beyond
   * being a View.
   */
  @NonNull
  public final View contentImageScreen;

  @NonNull
  public final LinearLayout customItemsContainer;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView emailDisclosure;

  @NonNull
  public final View emailDivider;

  @NonNull
  public final RelativeLayout emailRow;

  @NonNull
  public final TextView facebook;

  @NonNull
  public final ImageView facebookDisclosure;

  @NonNull
  public final RelativeLayout facebookRow;

  @NonNull
  public final TextView fax;

  @NonNull
  public final ImageView faxDisclosure;

  @NonNull
  public final View faxDivider;

  @NonNull
  public final TextView faxLabel;

  @NonNull
  public final RelativeLayout faxRow;

  @NonNull
  public final TextView featured;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final LinearLayout informationContainer;

  @NonNull
  public final TextView informationHeader;

  @NonNull
  public final LinearLayout innerContainer;

  @NonNull
  public final TextView instagram;

  @NonNull
  public final ImageView instagramDisclosure;

  @NonNull
  public final RelativeLayout instagramRow;

  @NonNull
  public final TextView linkedin;

  @NonNull
  public final ImageView linkedinDisclosure;

  @NonNull
  public final RelativeLayout linkedinRow;

  @NonNull
  public final ImageView logo;

  /**
   * The only EditText among these fields, so it is the one view here whose text the user can type;
   * reading it back gives the current contents of that widget.
   */
  @NonNull
  public final EditText notes;

  @NonNull
  public final ImageView notesDisclosure;

  @NonNull
  public final TextView notesLink;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ImageView phoneDisclosure;

  @NonNull
  public final View phoneDivider;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final RelativeLayout phoneRow;

  @NonNull
  public final LinearLayout resourcesContainer;

  @NonNull
  public final TextView resourcesHeader;

  @NonNull
  public final LinearLayout resourcesNoItemsContainer;

  @NonNull
  public final Button resourcesNoItemsDetailsButton;

  @NonNull
  public final TextView resourcesNoItemsDetailsText;

  @NonNull
  public final TextView resourcesNoItemsMainText;

  @NonNull
  public final TextView scheduleAppointment;

  @NonNull
  public final ImageView scheduleAppointmentDisclosure;

  @NonNull
  public final View scheduleAppointmentDivider;

  @NonNull
  public final RelativeLayout scheduleAppointmentRow;

  /**
   * Not found by id: bind fills it by casting the root, so scrollView and getRoot() return the
   * same object.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView sessionsHeader;

  @NonNull
  public final LinearLayout sessionsItemsContainer;

  @NonNull
  public final LinearLayout socialMediaContainer;

  @NonNull
  public final TextView socialMediaHeader;

  @NonNull
  public final TextView speakersHeader;

  @NonNull
  public final LinearLayout speakersItemsContainer;

  @NonNull
  public final TextView tags;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView toggle;

  @NonNull
  public final TextView twitter;

  @NonNull
  public final ImageView twitterDisclosure;

  @NonNull
  public final RelativeLayout twitterRow;

  @NonNull
  public final TextView website;

  @NonNull
  public final ImageView websiteDisclosure;

  @NonNull
  public final View websiteDivider;

  @NonNull
  public final RelativeLayout websiteRow;

  @NonNull
  public final TextView youtube;

  @NonNull
  public final ImageView youtubeDisclosure;

  @NonNull
  public final RelativeLayout youtubeRow;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that every
   * argument is non-null. Many parameters share a type such as TextView or ImageView, so swapping
   * two of them here or in the call in bind would still compile and would silently wire the wrong
   * views. Keep the parameter order and the argument order in bind in step.
   */
  private FragmentExhibitordetailBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout adContainer, @NonNull ImageView adImage, @NonNull TextView address,
      @NonNull ImageView addressDisclosure, @NonNull View addressDivider,
      @NonNull RelativeLayout addressRow, @NonNull LinearLayout appointmentSchedulingContainer,
      @NonNull View bodySpacer, @NonNull TextView booth, @NonNull TextView contact,
      @NonNull ImageView contactDisclosure, @NonNull View contactDivider,
      @NonNull LinearLayout contactInfoContainer, @NonNull TextView contactInfoHeader,
      @NonNull RelativeLayout contactRow, @NonNull Button contentButton,
      @NonNull CardView contentContainer, @NonNull ImageView contentImage,
      @NonNull View contentImageScreen, @NonNull LinearLayout customItemsContainer,
      @NonNull TextView description, @NonNull TextView email, @NonNull ImageView emailDisclosure,
      @NonNull View emailDivider, @NonNull RelativeLayout emailRow, @NonNull TextView facebook,
      @NonNull ImageView facebookDisclosure, @NonNull RelativeLayout facebookRow,
      @NonNull TextView fax, @NonNull ImageView faxDisclosure, @NonNull View faxDivider,
      @NonNull TextView faxLabel, @NonNull RelativeLayout faxRow, @NonNull TextView featured,
      @NonNull RelativeLayout headerContainer, @NonNull LinearLayout informationContainer,
      @NonNull TextView informationHeader, @NonNull LinearLayout innerContainer,
      @NonNull TextView instagram, @NonNull ImageView instagramDisclosure,
      @NonNull RelativeLayout instagramRow, @NonNull TextView linkedin,
      @NonNull ImageView linkedinDisclosure, @NonNull RelativeLayout linkedinRow,
      @NonNull ImageView logo, @NonNull EditText notes, @NonNull ImageView notesDisclosure,
      @NonNull TextView notesLink, @NonNull TextView phone, @NonNull ImageView phoneDisclosure,
      @NonNull View phoneDivider, @NonNull TextView phoneLabel, @NonNull RelativeLayout phoneRow,
      @NonNull LinearLayout resourcesContainer, @NonNull TextView resourcesHeader,
      @NonNull LinearLayout resourcesNoItemsContainer,
      @NonNull Button resourcesNoItemsDetailsButton, @NonNull TextView resourcesNoItemsDetailsText,
      @NonNull TextView resourcesNoItemsMainText, @NonNull TextView scheduleAppointment,
      @NonNull ImageView scheduleAppointmentDisclosure, @NonNull View scheduleAppointmentDivider,
      @NonNull RelativeLayout scheduleAppointmentRow, @NonNull ScrollView scrollView,
      @NonNull TextView sessionsHeader, @NonNull LinearLayout sessionsItemsContainer,
      @NonNull LinearLayout socialMediaContainer, @NonNull TextView socialMediaHeader,
      @NonNull TextView speakersHeader, @NonNull LinearLayout speakersItemsContainer,
      @NonNull TextView tags, @NonNull TextView title, @NonNull ImageView toggle,
      @NonNull TextView twitter, @NonNull ImageView twitterDisclosure,
      @NonNull RelativeLayout twitterRow, @NonNull TextView website,
      @NonNull ImageView websiteDisclosure, @NonNull View websiteDivider,
      @NonNull RelativeLayout websiteRow, @NonNull TextView youtube,
      @NonNull ImageView youtubeDisclosure, @NonNull RelativeLayout youtubeRow) {
    // Assignments only, with no checks; validation happens entirely in bind before this
    // constructor is reached.
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adImage = adImage;
    this.address = address;
    this.addressDisclosure = addressDisclosure;
    this.addressDivider = addressDivider;
    this.addressRow = addressRow;
    this.appointmentSchedulingContainer = appointmentSchedulingContainer;
    this.bodySpacer = bodySpacer;
    this.booth = booth;
    this.contact = contact;
    this.contactDisclosure = contactDisclosure;
    this.contactDivider = contactDivider;
    this.contactInfoContainer = contactInfoContainer;
    this.contactInfoHeader = contactInfoHeader;
    this.contactRow = contactRow;
    this.contentButton = contentButton;
    this.contentContainer = contentContainer;
    this.contentImage = contentImage;
    this.contentImageScreen = contentImageScreen;
    this.customItemsContainer = customItemsContainer;
    this.description = description;
    this.email = email;
    this.emailDisclosure = emailDisclosure;
    this.emailDivider = emailDivider;
    this.emailRow = emailRow;
    this.facebook = facebook;
    this.facebookDisclosure = facebookDisclosure;
    this.facebookRow = facebookRow;
    this.fax = fax;
    this.faxDisclosure = faxDisclosure;
    this.faxDivider = faxDivider;
    this.faxLabel = faxLabel;
    this.faxRow = faxRow;
    this.featured = featured;
    this.headerContainer = headerContainer;
    this.informationContainer = informationContainer;
    this.informationHeader = informationHeader;
    this.innerContainer = innerContainer;
    this.instagram = instagram;
    this.instagramDisclosure = instagramDisclosure;
    this.instagramRow = instagramRow;
    this.linkedin = linkedin;
    this.linkedinDisclosure = linkedinDisclosure;
    this.linkedinRow = linkedinRow;
    this.logo = logo;
    this.notes = notes;
    this.notesDisclosure = notesDisclosure;
    this.notesLink = notesLink;
    this.phone = phone;
    this.phoneDisclosure = phoneDisclosure;
    this.phoneDivider = phoneDivider;
    this.phoneLabel = phoneLabel;
    this.phoneRow = phoneRow;
    this.resourcesContainer = resourcesContainer;
    this.resourcesHeader = resourcesHeader;
    this.resourcesNoItemsContainer = resourcesNoItemsContainer;
    this.resourcesNoItemsDetailsButton = resourcesNoItemsDetailsButton;
    this.resourcesNoItemsDetailsText = resourcesNoItemsDetailsText;
    this.resourcesNoItemsMainText = resourcesNoItemsMainText;
    this.scheduleAppointment = scheduleAppointment;
    this.scheduleAppointmentDisclosure = scheduleAppointmentDisclosure;
    this.scheduleAppointmentDivider = scheduleAppointmentDivider;
    this.scheduleAppointmentRow = scheduleAppointmentRow;
    // Receives the same reference as rootView, since bind passes the cast root for both.
    this.scrollView = scrollView;
    this.sessionsHeader = sessionsHeader;
    this.sessionsItemsContainer = sessionsItemsContainer;
    this.socialMediaContainer = socialMediaContainer;
    this.socialMediaHeader = socialMediaHeader;
    this.speakersHeader = speakersHeader;
    this.speakersItemsContainer = speakersItemsContainer;
    this.tags = tags;
    this.title = title;
    this.toggle = toggle;
    this.twitter = twitter;
    this.twitterDisclosure = twitterDisclosure;
    this.twitterRow = twitterRow;
    this.website = website;
    this.websiteDisclosure = websiteDisclosure;
    this.websiteDivider = websiteDivider;
    this.websiteRow = websiteRow;
    this.youtube = youtube;
    this.youtubeDisclosure = youtubeDisclosure;
    // After this last assignment the binding is complete; no later step fills in or replaces any
    // field.
    this.youtubeRow = youtubeRow;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ScrollView, so callers get scrolling
   * methods without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the stored root rather than looking it up again, so this is cheap to call
    // repeatedly.
    return rootView;
  }

  /**
   * Convenience overload for inflating with no parent; with a null parent, the layout_ parameters
   * on the root element are not resolved against any container.
   */
  @NonNull
  public static FragmentExhibitordetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, which is the only safe pairing for a
    // null parent, because the three-argument form calls parent.addView when attaching.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is called on it.
   * The returned binding is rooted at the inflated layout either way, never at parent.
   */
  @NonNull
  public static FragmentExhibitordetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false even when the caller asked to attach. With attach
    // true, LayoutInflater.inflate returns the parent rather than the new root, and bind would
    // then search and cast the wrong view. Passing parent still lets the root's layout parameters
    // be generated for that container.
    View root = inflater.inflate(R.layout.fragment_exhibitordetail, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated ScrollView, so the
    // outcome matches inflating with attach true while bind still receives the layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view surfaces here as the NullPointerException thrown by bind; if attachToParent
    // was true, the root has already been added to parent by then.
    return bind(root);
  }

  /**
   * rootView must be the ScrollView at the top of this layout. Lookups run in a fixed sequence and
   * the first failure ends the method, so with two views missing only the earlier one is reported.
   * Example: a root lacking both booth and title throws naming booth, because booth is looked up
   * before title.
   */
  @NonNull
  public static FragmentExhibitordetailBinding bind(@NonNull View rootView) {
    // Any view that cannot be found breaks out with its id for the error message below.
    int id;
    // The labeled block lets each failed lookup jump straight past the return to the throw at the
    // end, with id still holding the identifier that failed.
    missingId: {
      id = R.id.adContainer;
      // findChildViewById is generic, and its result type is taken from the variable it is
      // assigned to. A view of an incompatible class under this id therefore fails with
      // ClassCastException at the assignment, not with the missing-view message.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.adImage;
      ImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressDisclosure;
      ImageView addressDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (addressDisclosure == null) {
        break missingId;
      }

      id = R.id.addressDivider;
      View addressDivider = ViewBindings.findChildViewById(rootView, id);
      if (addressDivider == null) {
        break missingId;
      }

      id = R.id.addressRow;
      RelativeLayout addressRow = ViewBindings.findChildViewById(rootView, id);
      if (addressRow == null) {
        break missingId;
      }

      id = R.id.appointmentSchedulingContainer;
      // The same pattern applies to container types: the layout must use a LinearLayout, or a
      // subclass, under this id.
      LinearLayout appointmentSchedulingContainer = ViewBindings.findChildViewById(rootView, id);
      if (appointmentSchedulingContainer == null) {
        break missingId;
      }

      id = R.id.bodySpacer;
      View bodySpacer = ViewBindings.findChildViewById(rootView, id);
      if (bodySpacer == null) {
        break missingId;
      }

      id = R.id.booth;
      TextView booth = ViewBindings.findChildViewById(rootView, id);
      if (booth == null) {
        break missingId;
      }

      id = R.id.contact;
      TextView contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.contactDisclosure;
      ImageView contactDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (contactDisclosure == null) {
        break missingId;
      }

      id = R.id.contactDivider;
      View contactDivider = ViewBindings.findChildViewById(rootView, id);
      if (contactDivider == null) {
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

      id = R.id.contactRow;
      RelativeLayout contactRow = ViewBindings.findChildViewById(rootView, id);
      if (contactRow == null) {
        break missingId;
      }

      id = R.id.contentButton;
      // The view found under contentButton must be a Button or a subclass; a plain TextView there
      // would fail at this assignment rather than through the null check.
      Button contentButton = ViewBindings.findChildViewById(rootView, id);
      if (contentButton == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      CardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentImage;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.contentImageScreen;
      View contentImageScreen = ViewBindings.findChildViewById(rootView, id);
      if (contentImageScreen == null) {
        break missingId;
      }

      id = R.id.customItemsContainer;
      LinearLayout customItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (customItemsContainer == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      id = R.id.facebook;
      TextView facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.facebookDisclosure;
      ImageView facebookDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (facebookDisclosure == null) {
        break missingId;
      }

      id = R.id.facebookRow;
      RelativeLayout facebookRow = ViewBindings.findChildViewById(rootView, id);
      if (facebookRow == null) {
        break missingId;
      }

      id = R.id.fax;
      TextView fax = ViewBindings.findChildViewById(rootView, id);
      if (fax == null) {
        break missingId;
      }

      id = R.id.faxDisclosure;
      ImageView faxDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (faxDisclosure == null) {
        break missingId;
      }

      id = R.id.faxDivider;
      View faxDivider = ViewBindings.findChildViewById(rootView, id);
      if (faxDivider == null) {
        break missingId;
      }

      id = R.id.faxLabel;
      TextView faxLabel = ViewBindings.findChildViewById(rootView, id);
      if (faxLabel == null) {
        break missingId;
      }

      id = R.id.faxRow;
      RelativeLayout faxRow = ViewBindings.findChildViewById(rootView, id);
      if (faxRow == null) {
        break missingId;
      }

      id = R.id.featured;
      TextView featured = ViewBindings.findChildViewById(rootView, id);
      if (featured == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.informationContainer;
      LinearLayout informationContainer = ViewBindings.findChildViewById(rootView, id);
      if (informationContainer == null) {
        break missingId;
      }

      id = R.id.informationHeader;
      TextView informationHeader = ViewBindings.findChildViewById(rootView, id);
      if (informationHeader == null) {
        break missingId;
      }

      id = R.id.innerContainer;
      LinearLayout innerContainer = ViewBindings.findChildViewById(rootView, id);
      if (innerContainer == null) {
        break missingId;
      }

      id = R.id.instagram;
      TextView instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.instagramDisclosure;
      ImageView instagramDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (instagramDisclosure == null) {
        break missingId;
      }

      id = R.id.instagramRow;
      RelativeLayout instagramRow = ViewBindings.findChildViewById(rootView, id);
      if (instagramRow == null) {
        break missingId;
      }

      id = R.id.linkedin;
      TextView linkedin = ViewBindings.findChildViewById(rootView, id);
      if (linkedin == null) {
        break missingId;
      }

      id = R.id.linkedinDisclosure;
      ImageView linkedinDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (linkedinDisclosure == null) {
        break missingId;
      }

      id = R.id.linkedinRow;
      RelativeLayout linkedinRow = ViewBindings.findChildViewById(rootView, id);
      if (linkedinRow == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.notes;
      // Requires an EditText under notes; since EditText extends TextView, a TextView in the
      // layout would fail this assignment with ClassCastException.
      EditText notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notesDisclosure;
      ImageView notesDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (notesDisclosure == null) {
        break missingId;
      }

      id = R.id.notesLink;
      TextView notesLink = ViewBindings.findChildViewById(rootView, id);
      if (notesLink == null) {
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

      id = R.id.phoneLabel;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.phoneRow;
      RelativeLayout phoneRow = ViewBindings.findChildViewById(rootView, id);
      if (phoneRow == null) {
        break missingId;
      }

      id = R.id.resourcesContainer;
      LinearLayout resourcesContainer = ViewBindings.findChildViewById(rootView, id);
      if (resourcesContainer == null) {
        break missingId;
      }

      id = R.id.resourcesHeader;
      TextView resourcesHeader = ViewBindings.findChildViewById(rootView, id);
      if (resourcesHeader == null) {
        break missingId;
      }

      id = R.id.resourcesNoItemsContainer;
      LinearLayout resourcesNoItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resourcesNoItemsContainer == null) {
        break missingId;
      }

      id = R.id.resourcesNoItemsDetailsButton;
      Button resourcesNoItemsDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (resourcesNoItemsDetailsButton == null) {
        break missingId;
      }

      id = R.id.resourcesNoItemsDetailsText;
      TextView resourcesNoItemsDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (resourcesNoItemsDetailsText == null) {
        break missingId;
      }

      id = R.id.resourcesNoItemsMainText;
      TextView resourcesNoItemsMainText = ViewBindings.findChildViewById(rootView, id);
      if (resourcesNoItemsMainText == null) {
        break missingId;
      }

      id = R.id.scheduleAppointment;
      TextView scheduleAppointment = ViewBindings.findChildViewById(rootView, id);
      if (scheduleAppointment == null) {
        break missingId;
      }

      id = R.id.scheduleAppointmentDisclosure;
      ImageView scheduleAppointmentDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (scheduleAppointmentDisclosure == null) {
        break missingId;
      }

      id = R.id.scheduleAppointmentDivider;
      View scheduleAppointmentDivider = ViewBindings.findChildViewById(rootView, id);
      if (scheduleAppointmentDivider == null) {
        break missingId;
      }

      id = R.id.scheduleAppointmentRow;
      RelativeLayout scheduleAppointmentRow = ViewBindings.findChildViewById(rootView, id);
      // Last id-based lookup before the root cast; everything up to here has confirmed its view
      // exists under rootView.
      if (scheduleAppointmentRow == null) {
        break missingId;
      }

      // No lookup and no null check, because rootView is already known to be non-null. A root that
      // is not a ScrollView throws ClassCastException here, after all the earlier lookups have
      // run, instead of producing the missing-view message.
      ScrollView scrollView = (ScrollView) rootView;

      // Lookups resume after the root cast, so a layout missing sessionsHeader and rooted in
      // something other than a ScrollView fails with ClassCastException, not with a message naming
      // sessionsHeader.
      id = R.id.sessionsHeader;
      TextView sessionsHeader = ViewBindings.findChildViewById(rootView, id);
      if (sessionsHeader == null) {
        break missingId;
      }

      id = R.id.sessionsItemsContainer;
      LinearLayout sessionsItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sessionsItemsContainer == null) {
        break missingId;
      }

      id = R.id.socialMediaContainer;
      LinearLayout socialMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaContainer == null) {
        break missingId;
      }

      id = R.id.socialMediaHeader;
      TextView socialMediaHeader = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaHeader == null) {
        break missingId;
      }

      id = R.id.speakersHeader;
      TextView speakersHeader = ViewBindings.findChildViewById(rootView, id);
      if (speakersHeader == null) {
        break missingId;
      }

      id = R.id.speakersItemsContainer;
      LinearLayout speakersItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (speakersItemsContainer == null) {
        break missingId;
      }

      id = R.id.tags;
      TextView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggle;
      ImageView toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.twitter;
      TextView twitter = ViewBindings.findChildViewById(rootView, id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.twitterDisclosure;
      ImageView twitterDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (twitterDisclosure == null) {
        break missingId;
      }

      id = R.id.twitterRow;
      RelativeLayout twitterRow = ViewBindings.findChildViewById(rootView, id);
      if (twitterRow == null) {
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

      id = R.id.youtube;
      TextView youtube = ViewBindings.findChildViewById(rootView, id);
      if (youtube == null) {
        break missingId;
      }

      id = R.id.youtubeDisclosure;
      ImageView youtubeDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (youtubeDisclosure == null) {
        break missingId;
      }

      id = R.id.youtubeRow;
      RelativeLayout youtubeRow = ViewBindings.findChildViewById(rootView, id);
      // Reaching past this check means every required view was found, so the constructor call
      // below cannot receive a null.
      if (youtubeRow == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; the cast at the scrollView assignment
      // has already succeeded, so this one cannot fail, and both constructor slots receive the
      // same object.
      return new FragmentExhibitordetailBinding((ScrollView) rootView, adContainer, adImage, address,
          addressDisclosure, addressDivider, addressRow, appointmentSchedulingContainer, bodySpacer,
          booth, contact, contactDisclosure, contactDivider, contactInfoContainer, contactInfoHeader,
          contactRow, contentButton, contentContainer, contentImage, contentImageScreen,
          customItemsContainer, description, email, emailDisclosure, emailDivider, emailRow, facebook,
          facebookDisclosure, facebookRow, fax, faxDisclosure, faxDivider, faxLabel, faxRow, featured,
          headerContainer, informationContainer, informationHeader, innerContainer, instagram,
          instagramDisclosure, instagramRow, linkedin, linkedinDisclosure, linkedinRow, logo, notes,
          notesDisclosure, notesLink, phone, phoneDisclosure, phoneDivider, phoneLabel, phoneRow,
          resourcesContainer, resourcesHeader, resourcesNoItemsContainer, resourcesNoItemsDetailsButton,
          resourcesNoItemsDetailsText, resourcesNoItemsMainText, scheduleAppointment,
          scheduleAppointmentDisclosure, scheduleAppointmentDivider, scheduleAppointmentRow, scrollView,
          sessionsHeader, sessionsItemsContainer, socialMediaContainer, socialMediaHeader, speakersHeader,
          speakersItemsContainer, tags, title, toggle, twitter, twitterDisclosure, twitterRow, website,
          websiteDisclosure, websiteDivider, websiteRow, youtube, youtubeDisclosure, youtubeRow);
    }
    // Reached only through a break, so id holds the first identifier whose lookup returned null.
    // getResourceName turns that numeric id into its readable package:type/entry form, so a
    // missing booth view yields a name ending in id/booth.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required id. Callers of inflate or bind see this exception
    // unless they catch it; no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
