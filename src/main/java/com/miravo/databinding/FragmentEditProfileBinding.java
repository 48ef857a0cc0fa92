/*
 * Holds typed references to the views of the fragment_edit_profile layout, whose root is a
 * ScrollView. Either inflate overload turns the layout resource into a view tree and passes its
 * root to bind. bind looks up each of the twenty-eight required child ids in field order and hands
 * them to the private constructor, so a binding exists only when all were found. Every field is a
 * plain view reference; none is a nested binding.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Immutable after construction: all fields are final and assigned once in the private constructor,
 * so the references stay tied to the tree that bind received.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts its argument to ScrollView after every
   * lookup has succeeded, so a layout with another root type throws ClassCastException at that
   * point.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText etxEmail;

  @NonNull
  public final TextInputEditText etxGender;

  @NonNull
  public final TextInputEditText etxName;

  @NonNull
  public final TextInputEditText etxPassword;

  /**
   * A ConstraintLayout Group: setting its visibility applies to all views it references, so those
   * fields can be hidden or shown together instead of one by one.
   */
  @NonNull
  public final Group groupPasswordFields;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final TextInputLayout textLayoutEmail;

  @NonNull
  public final TextInputLayout textLayoutGender;

  @NonNull
  public final TextInputLayout textLayoutName;

  @NonNull
  public final TextInputLayout textLayoutPassword;

  @NonNull
  public final AppCompatTextView txtDeleteAccount;

  /**
   * Typed as MaterialButton despite the txt prefix, as are the three txtEdit fields below it. Code
   * that expects an AppCompatTextView here will not compile.
   */
  @NonNull
  public final MaterialButton txtEditEmail;

  @NonNull
  public final MaterialButton txtEditGender;

  @NonNull
  public final MaterialButton txtEditName;

  @NonNull
  public final MaterialButton txtEditPassword;

  @NonNull
  public final AppCompatTextView txtEmail;

  @NonNull
  public final AppCompatTextView txtGender;

  @NonNull
  public final AppCompatTextView txtName;

  @NonNull
  public final AppCompatTextView txtPassword;

  @NonNull
  public final AppCompatTextView txtSave;

  @NonNull
  public final AppCompatTextView txtSubTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * This and the five View fields after it are held only as View, so only base View methods are
   * available without a cast.
   */
  @NonNull
  public final View viewDeleteACLine;

  @NonNull
  public final View viewDeleteLine;

  @NonNull
  public final View viewEmail;

  @NonNull
  public final View viewGender;

  @NonNull
  public final View viewName;

  @NonNull
  public final View viewPassword;

  /**
   * Private, so bind is the only caller and has already null-checked every argument. Many
   * parameters share a type (four TextInputEditText, four TextInputLayout, four MaterialButton,
   * eight AppCompatTextView, six View), so an argument swapped in bind would still compile and
   * silently bind the wrong view; keep this list and the call in bind in the same order.
   */
  private FragmentEditProfileBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etxEmail, @NonNull TextInputEditText etxGender,
      @NonNull TextInputEditText etxName, @NonNull TextInputEditText etxPassword,
      @NonNull Group groupPasswordFields, @NonNull AppCompatImageView imgBack,
      @NonNull TextInputLayout textLayoutEmail, @NonNull TextInputLayout textLayoutGender,
      @NonNull TextInputLayout textLayoutName, @NonNull TextInputLayout textLayoutPassword,
      @NonNull AppCompatTextView txtDeleteAccount, @NonNull MaterialButton txtEditEmail,
      @NonNull MaterialButton txtEditGender, @NonNull MaterialButton txtEditName,
      @NonNull MaterialButton txtEditPassword, @NonNull AppCompatTextView txtEmail,
      @NonNull AppCompatTextView txtGender, @NonNull AppCompatTextView txtName,
      @NonNull AppCompatTextView txtPassword, @NonNull AppCompatTextView txtSave,
      @NonNull AppCompatTextView txtSubTitle, @NonNull AppCompatTextView txtTitle,
      @NonNull View viewDeleteACLine, @NonNull View viewDeleteLine, @NonNull View viewEmail,
      @NonNull View viewGender, @NonNull View viewName, @NonNull View viewPassword) {
    this.rootView = rootView;
    this.etxEmail = etxEmail;
    this.etxGender = etxGender;
    this.etxName = etxName;
    this.etxPassword = etxPassword;
    this.groupPasswordFields = groupPasswordFields;
    this.imgBack = imgBack;
    this.textLayoutEmail = textLayoutEmail;
    this.textLayoutGender = textLayoutGender;
    this.textLayoutName = textLayoutName;
    this.textLayoutPassword = textLayoutPassword;
    this.txtDeleteAccount = txtDeleteAccount;
    this.txtEditEmail = txtEditEmail;
    this.txtEditGender = txtEditGender;
    this.txtEditName = txtEditName;
    this.txtEditPassword = txtEditPassword;
    this.txtEmail = txtEmail;
    this.txtGender = txtGender;
    this.txtName = txtName;
    this.txtPassword = txtPassword;
    this.txtSave = txtSave;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
    this.viewDeleteACLine = viewDeleteACLine;
    this.viewDeleteLine = viewDeleteLine;
    this.viewEmail = viewEmail;
    this.viewGender = viewGender;
    this.viewName = viewName;
    this.viewPassword = viewPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a container and is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own root instead of parent, which bind
    // needs; attaching happens by hand below. A non-null parent still supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks past the return with id still naming that view, so
    // only the first missing view is reported. If etxName and txtSave were both absent, the error
    // would name etxName because it is looked up earlier.
    missingId: {
      id = R.id.etxEmail;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no child has the id. It is generic, so a view of another class under this id throws
      // ClassCastException at this assignment rather than returning null.
      TextInputEditText etxEmail = ViewBindings.findChildViewById(rootView, id);
      if (etxEmail == null) {
        break missingId;
      }

      id = R.id.etxGender;
      TextInputEditText etxGender = ViewBindings.findChildViewById(rootView, id);
      if (etxGender == null) {
        break missingId;
      }

      id = R.id.etxName;
      TextInputEditText etxName = ViewBindings.findChildViewById(rootView, id);
      if (etxName == null) {
        break missingId;
      }

      id = R.id.etxPassword;
      TextInputEditText etxPassword = ViewBindings.findChildViewById(rootView, id);
      if (etxPassword == null) {
        break missingId;
      }

      id = R.id.groupPasswordFields;
      // A Group is a ConstraintLayout helper that holds references to other views, and it is still
      // found by id like any other child.
      Group groupPasswordFields = ViewBindings.findChildViewById(rootView, id);
      if (groupPasswordFields == null) {
        break missingId;
      }

      id = R.id.imgBack;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.textLayoutEmail;
      TextInputLayout textLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutEmail == null) {
        break missingId;
      }

      id = R.id.textLayoutGender;
      TextInputLayout textLayoutGender = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutGender == null) {
        break missingId;
      }

      id = R.id.textLayoutName;
      TextInputLayout textLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutName == null) {
        break missingId;
      }

      id = R.id.textLayoutPassword;
      TextInputLayout textLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutPassword == null) {
        break missingId;
      }

      id = R.id.txtDeleteAccount;
      AppCompatTextView txtDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtDeleteAccount == null) {
        break missingId;
      }

      id = R.id.txtEditEmail;
      // The id keeps its txt prefix while the expected class is MaterialButton; the layout must
      // declare a MaterialButton or a subclass here.
      MaterialButton txtEditEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEditEmail == null) {
        break missingId;
      }

      id = R.id.txtEditGender;
      MaterialButton txtEditGender = ViewBindings.findChildViewById(rootView, id);
      if (txtEditGender == null) {
        break missingId;
      }

      id = R.id.txtEditName;
      MaterialButton txtEditName = ViewBindings.findChildViewById(rootView, id);
      if (txtEditName == null) {
        break missingId;
      }

      id = R.id.txtEditPassword;
      MaterialButton txtEditPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtEditPassword == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      AppCompatTextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtGender;
      AppCompatTextView txtGender = ViewBindings.findChildViewById(rootView, id);
      if (txtGender == null) {
        break missingId;
      }

      id = R.id.txtName;
      AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtPassword;
      AppCompatTextView txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txtSave;
      AppCompatTextView txtSave = ViewBindings.findChildViewById(rootView, id);
      if (txtSave == null) {
        break missingId;
      }

      id = R.id.txtSubTitle;
      AppCompatTextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewDeleteACLine;
      View viewDeleteACLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDeleteACLine == null) {
        break missingId;
      }

      id = R.id.viewDeleteLine;
      View viewDeleteLine = ViewBindings.findChildViewById(rootView, id);
      if (viewDeleteLine == null) {
        break missingId;
      }

      id = R.id.viewEmail;
      View viewEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewEmail == null) {
        break missingId;
      }

      id = R.id.viewGender;
      View viewGender = ViewBindings.findChildViewById(rootView, id);
      if (viewGender == null) {
        break missingId;
      }

      id = R.id.viewName;
      View viewName = ViewBindings.findChildViewById(rootView, id);
      if (viewName == null) {
        break missingId;
      }

      id = R.id.viewPassword;
      View viewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewPassword == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeeded; the cast assumes the layout's root
      // is a ScrollView.
      return new FragmentEditProfileBinding((ScrollView) rootView, etxEmail, etxGender, etxName,
          etxPassword, groupPasswordFields, imgBack, textLayoutEmail, textLayoutGender, textLayoutName,
          textLayoutPassword, txtDeleteAccount, txtEditEmail, txtEditGender, txtEditName,
          txtEditPassword, txtEmail, txtGender, txtName, txtPassword, txtSave, txtSubTitle, txtTitle,
          viewDeleteACLine, viewDeleteLine, viewEmail, viewGender, viewName, viewPassword);
    }
    // id still holds the id whose lookup failed; getResourceName turns it into the full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never get a partly filled binding; the message
    // names only the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
