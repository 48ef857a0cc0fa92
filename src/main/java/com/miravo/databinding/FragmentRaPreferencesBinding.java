/*
 * Turns the fragment_ra_preferences layout into a holder of typed view references, so callers
 * reach each widget through a field instead of repeated lookups. inflate builds the view tree from
 * the layout and hands its root to bind. bind searches that tree for every required id and stops
 * at the first one it cannot find, throwing with that id's resource name. When all lookups
 * succeed, bind passes the root and the found views to the private constructor, which only stores
 * them in final fields. Callers either inflate a new tree or bind an existing one, then read the
 * fields and use getRoot as the view to show.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;

/**
 * Holds one final reference per required view. The fields, the constructor parameters and the
 * arguments bind passes must stay in the same order, because they are matched by position.
 */
public final class FragmentRaPreferencesBinding implements ViewBinding {
  /**
   * Top of the bound tree; it is private, so outside code reaches it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These are the only fields typed as AppCompatCheckBox, so callers can read and set their
   * checked state without a cast.
   */
  @NonNull
  public final AppCompatCheckBox chkPreTreatment;

  @NonNull
  public final AppCompatCheckBox chkProgramLock;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by looking up
   * an id.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintToolTip;

  @NonNull
  public final ConstraintLayout containerCycle;

  @NonNull
  public final ConstraintLayout containerHoldTime;

  @NonNull
  public final ConstraintLayout containerLockProgram;

  @NonNull
  public final ConstraintLayout containerPreTreatment;

  @NonNull
  public final ConstraintLayout containerReleaseTime;

  @NonNull
  public final ConstraintLayout containerRestaurDefault;

  @NonNull
  public final ConstraintLayout containerTimeOff;

  @NonNull
  public final ConstraintLayout containerTotalTime;

  /**
   * Plain View fields: bind only requires that these ids exist, not that the views have any
   * particular subtype.
   */
  @NonNull
  public final View dividerCycle;

  @NonNull
  public final View dividerHoldTime;

  @NonNull
  public final View dividerPreTreatment;

  @NonNull
  public final View dividerProgramLock;

  @NonNull
  public final View dividerReleaseTime;

  @NonNull
  public final View dividerRestaurDefault;

  @NonNull
  public final View dividerTimeOff;

  @NonNull
  public final View dividerTotalTime;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final TextView lblCycleValue;

  @NonNull
  public final AppCompatTextView lblHoldTimeUnit;

  @NonNull
  public final AppCompatTextView lblHoldTimeValue;

  @NonNull
  public final AppCompatTextView lblInfo;

  @NonNull
  public final AppCompatTextView lblReleaseTimeUnit;

  @NonNull
  public final AppCompatTextView lblReleaseTimeValue;

  @NonNull
  public final TextView lblSubTextCycle;

  @NonNull
  public final TextView lblSubTextHoldTime;

  @NonNull
  public final TextView lblSubTextLockProgram;

  @NonNull
  public final TextView lblSubTextPreTreatment;

  @NonNull
  public final TextView lblSubTextReleaseTime;

  @NonNull
  public final TextView lblSubTextTimeOff;

  @NonNull
  public final TextView lblSubTextTotalTime;

  @NonNull
  public final AppCompatTextView lblSubTitle;

  @NonNull
  public final AppCompatTextView lblTimeOffUnit;

  @NonNull
  public final AppCompatTextView lblTimeOffValue;

  @NonNull
  public final AppCompatTextView lblTitle;

  @NonNull
  public final TextView lblTitleCycle;

  @NonNull
  public final TextView lblTitleHoldTime;

  @NonNull
  public final TextView lblTitleLockProgram;

  @NonNull
  public final TextView lblTitlePreTreatment;

  @NonNull
  public final TextView lblTitleReleaseTime;

  @NonNull
  public final TextView lblTitleRestaurDefault;

  @NonNull
  public final TextView lblTitleTimeOff;

  @NonNull
  public final TextView lblTitleTotalTime;

  @NonNull
  public final AppCompatTextView lblTotalTimeUnit;

  @NonNull
  public final AppCompatTextView lblTotalTimeValue;

  /**
   * Performs no checks of its own and relies on bind having rejected every null before the call.
   */
  private FragmentRaPreferencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox chkPreTreatment, @NonNull AppCompatCheckBox chkProgramLock,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintToolTip,
      @NonNull ConstraintLayout containerCycle, @NonNull ConstraintLayout containerHoldTime,
      @NonNull ConstraintLayout containerLockProgram,
      @NonNull ConstraintLayout containerPreTreatment,
      @NonNull ConstraintLayout containerReleaseTime,
      @NonNull ConstraintLayout containerRestaurDefault, @NonNull ConstraintLayout containerTimeOff,
      @NonNull ConstraintLayout containerTotalTime, @NonNull View dividerCycle,
      @NonNull View dividerHoldTime, @NonNull View dividerPreTreatment,
      @NonNull View dividerProgramLock, @NonNull View dividerReleaseTime,
      @NonNull View dividerRestaurDefault, @NonNull View dividerTimeOff,
      @NonNull View dividerTotalTime, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivInfo, @NonNull TextView lblCycleValue,
      @NonNull AppCompatTextView lblHoldTimeUnit, @NonNull AppCompatTextView lblHoldTimeValue,
      @NonNull AppCompatTextView lblInfo, @NonNull AppCompatTextView lblReleaseTimeUnit,
      @NonNull AppCompatTextView lblReleaseTimeValue, @NonNull TextView lblSubTextCycle,
      @NonNull TextView lblSubTextHoldTime, @NonNull TextView lblSubTextLockProgram,
      @NonNull TextView lblSubTextPreTreatment, @NonNull TextView lblSubTextReleaseTime,
      @NonNull TextView lblSubTextTimeOff, @NonNull TextView lblSubTextTotalTime,
      @NonNull AppCompatTextView lblSubTitle, @NonNull AppCompatTextView lblTimeOffUnit,
      @NonNull AppCompatTextView lblTimeOffValue, @NonNull AppCompatTextView lblTitle,
      @NonNull TextView lblTitleCycle, @NonNull TextView lblTitleHoldTime,
      @NonNull TextView lblTitleLockProgram, @NonNull TextView lblTitlePreTreatment,
      @NonNull TextView lblTitleReleaseTime, @NonNull TextView lblTitleRestaurDefault,
      @NonNull TextView lblTitleTimeOff, @NonNull TextView lblTitleTotalTime,
      @NonNull AppCompatTextView lblTotalTimeUnit, @NonNull AppCompatTextView lblTotalTimeValue) {
    // Stores references only and changes no view, so creating a binding has no visible effect on
    // the tree.
    this.rootView = rootView;
    this.chkPreTreatment = chkPreTreatment;
    this.chkProgramLock = chkProgramLock;
    this.constraintLayout = constraintLayout;
    this.constraintToolTip = constraintToolTip;
    this.containerCycle = containerCycle;
    this.containerHoldTime = containerHoldTime;
    this.containerLockProgram = containerLockProgram;
    this.containerPreTreatment = containerPreTreatment;
    this.containerReleaseTime = containerReleaseTime;
    this.containerRestaurDefault = containerRestaurDefault;
    this.containerTimeOff = containerTimeOff;
    this.containerTotalTime = containerTotalTime;
    this.dividerCycle = dividerCycle;
    this.dividerHoldTime = dividerHoldTime;
    this.dividerPreTreatment = dividerPreTreatment;
    this.dividerProgramLock = dividerProgramLock;
    this.dividerReleaseTime = dividerReleaseTime;
    this.dividerRestaurDefault = dividerRestaurDefault;
    this.dividerTimeOff = dividerTimeOff;
    this.dividerTotalTime = dividerTotalTime;
    this.ivBack = ivBack;
    this.ivInfo = ivInfo;
    this.lblCycleValue = lblCycleValue;
    this.lblHoldTimeUnit = lblHoldTimeUnit;
    this.lblHoldTimeValue = lblHoldTimeValue;
    this.lblInfo = lblInfo;
    this.lblReleaseTimeUnit = lblReleaseTimeUnit;
    this.lblReleaseTimeValue = lblReleaseTimeValue;
    this.lblSubTextCycle = lblSubTextCycle;
    this.lblSubTextHoldTime = lblSubTextHoldTime;
    this.lblSubTextLockProgram = lblSubTextLockProgram;
    this.lblSubTextPreTreatment = lblSubTextPreTreatment;
    this.lblSubTextReleaseTime = lblSubTextReleaseTime;
    this.lblSubTextTimeOff = lblSubTextTimeOff;
    this.lblSubTextTotalTime = lblSubTextTotalTime;
    this.lblSubTitle = lblSubTitle;
    this.lblTimeOffUnit = lblTimeOffUnit;
    this.lblTimeOffValue = lblTimeOffValue;
    this.lblTitle = lblTitle;
    this.lblTitleCycle = lblTitleCycle;
    this.lblTitleHoldTime = lblTitleHoldTime;
    this.lblTitleLockProgram = lblTitleLockProgram;
    this.lblTitlePreTreatment = lblTitlePreTreatment;
    this.lblTitleReleaseTime = lblTitleReleaseTime;
    this.lblTitleRestaurDefault = lblTitleRestaurDefault;
    this.lblTitleTimeOff = lblTitleTimeOff;
    this.lblTitleTotalTime = lblTitleTotalTime;
    this.lblTotalTimeUnit = lblTotalTimeUnit;
    this.lblTotalTimeValue = lblTotalTimeValue;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which is the outermost view of the
   * layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentRaPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because the method dereferences it to add
   * the new root.
   */
  @NonNull
  public static FragmentRaPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout parameters for the root.
    // Attaching is done by hand below, and passing false here keeps inflate from returning parent
    // instead of the new root.
    View root = inflater.inflate(R.layout.fragment_ra_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing, the exception comes after the root
    // may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any tree built from this layout, whether it came from inflate or from elsewhere.
   * rootView must be a ConstraintLayout, or the casts throw ClassCastException.
   */
  @NonNull
  public static FragmentRaPreferencesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the error code after it. Reaching
    // the end of the block means every view was found, and the method returns from inside it.
    missingId: {
      // Lookups run in field order, so when several views are missing, the exception names the
      // first one in this order; for example, chkPreTreatment is reported ahead of chkProgramLock.
      id = R.id.chkPreTreatment;
      AppCompatCheckBox chkPreTreatment = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view with this id exists under rootView. The break leaves id set to
      // this value so the message can name it.
      if (chkPreTreatment == null) {
        break missingId;
      }

      id = R.id.chkProgramLock;
      AppCompatCheckBox chkProgramLock = ViewBindings.findChildViewById(rootView, id);
      if (chkProgramLock == null) {
        break missingId;
      }

      // The root fills the constraintLayout field, so it needs no id lookup or null check. This
      // cast throws if the layout's root is some other type.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // Lookups search the views under rootView, so a view with the same id outside this tree is
      // never found.
      id = R.id.constraintToolTip;
      ConstraintLayout constraintToolTip = ViewBindings.findChildViewById(rootView, id);
      if (constraintToolTip == null) {
        break missingId;
      }

      id = R.id.containerCycle;
      ConstraintLayout containerCycle = ViewBindings.findChildViewById(rootView, id);
      if (containerCycle == null) {
        break missingId;
      }

      id = R.id.containerHoldTime;
      ConstraintLayout containerHoldTime = ViewBindings.findChildViewById(rootView, id);
      if (containerHoldTime == null) {
        break missingId;
      }

      id = R.id.containerLockProgram;
      ConstraintLayout containerLockProgram = ViewBindings.findChildViewById(rootView, id);
      if (containerLockProgram == null) {
        break missingId;
      }

      id = R.id.containerPreTreatment;
      ConstraintLayout containerPreTreatment = ViewBindings.findChildViewById(rootView, id);
      if (containerPreTreatment == null) {
        break missingId;
      }

      id = R.id.containerReleaseTime;
      ConstraintLayout containerReleaseTime = ViewBindings.findChildViewById(rootView, id);
      if (containerReleaseTime == null) {
        break missingId;
      }

      id = R.id.containerRestaurDefault;
      ConstraintLayout containerRestaurDefault = ViewBindings.findChildViewById(rootView, id);
      if (containerRestaurDefault == null) {
        break missingId;
      }

      id = R.id.containerTimeOff;
      ConstraintLayout containerTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (containerTimeOff == null) {
        break missingId;
      }

      id = R.id.containerTotalTime;
      ConstraintLayout containerTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (containerTotalTime == null) {
        break missingId;
      }

      // Dividers are looked up as plain View, so a view of any type with this id passes; only its
      // absence fails.
      id = R.id.dividerCycle;
      View dividerCycle = ViewBindings.findChildViewById(rootView, id);
      if (dividerCycle == null) {
        break missingId;
      }

      id = R.id.dividerHoldTime;
      View dividerHoldTime = ViewBindings.findChildViewById(rootView, id);
      if (dividerHoldTime == null) {
        break missingId;
      }

      id = R.id.dividerPreTreatment;
      View dividerPreTreatment = ViewBindings.findChildViewById(rootView, id);
      if (dividerPreTreatment == null) {
        break missingId;
      }

      id = R.id.dividerProgramLock;
      View dividerProgramLock = ViewBindings.findChildViewById(rootView, id);
      if (dividerProgramLock == null) {
        break missingId;
      }

      id = R.id.dividerReleaseTime;
      View dividerReleaseTime = ViewBindings.findChildViewById(rootView, id);
      if (dividerReleaseTime == null) {
        break missingId;
      }

      id = R.id.dividerRestaurDefault;
      View dividerRestaurDefault = ViewBindings.findChildViewById(rootView, id);
      if (dividerRestaurDefault == null) {
        break missingId;
      }

      id = R.id.dividerTimeOff;
      View dividerTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (dividerTimeOff == null) {
        break missingId;
      }

      id = R.id.dividerTotalTime;
      View dividerTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (dividerTotalTime == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      // The lookup returns whatever type the local variable declares. If the view with this id is
      // not a TextView, the assignment throws ClassCastException instead of reaching the null
      // check.
      id = R.id.lblCycleValue;
      TextView lblCycleValue = ViewBindings.findChildViewById(rootView, id);
      if (lblCycleValue == null) {
        break missingId;
      }

      id = R.id.lblHoldTimeUnit;
      AppCompatTextView lblHoldTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (lblHoldTimeUnit == null) {
        break missingId;
      }

      id = R.id.lblHoldTimeValue;
      AppCompatTextView lblHoldTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (lblHoldTimeValue == null) {
        break missingId;
      }

      id = R.id.lblInfo;
      AppCompatTextView lblInfo = ViewBindings.findChildViewById(rootView, id);
      if (lblInfo == null) {
        break missingId;
      }

      id = R.id.lblReleaseTimeUnit;
      AppCompatTextView lblReleaseTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (lblReleaseTimeUnit == null) {
        break missingId;
      }

      id = R.id.lblReleaseTimeValue;
      AppCompatTextView lblReleaseTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (lblReleaseTimeValue == null) {
        break missingId;
      }

      id = R.id.lblSubTextCycle;
      TextView lblSubTextCycle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTextCycle == null) {
        break missingId;
      }

      id = R.id.lblSubTextHoldTime;
      TextView lblSubTextHoldTime = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTextHoldTime == null) {
        break missingId;
      }

      id = R.id.lblSubTextLockProgram;
      TextView lblSubTextLockProgram = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTextLockProgram == null) {
        break missingId;
      }

      id = R.id.lblSubTextPreTreatment;
      TextView lblSubTextPreTreatment = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTextPreTreatment == null) {
        break missingId;
      }

      id = R.id.lblSubTextReleaseTime;
      TextView lblSubTextReleaseTime = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTextReleaseTime == null) {
        break missingId;
      }

      id = R.id.lblSubTextTimeOff;
      TextView lblSubTextTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTextTimeOff == null) {
        break missingId;
      }

      id = R.id.lblSubTextTotalTime;
      TextView lblSubTextTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTextTotalTime == null) {
        break missingId;
      }

      id = R.id.lblSubTitle;
      AppCompatTextView lblSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblSubTitle == null) {
        break missingId;
      }

      id = R.id.lblTimeOffUnit;
      AppCompatTextView lblTimeOffUnit = ViewBindings.findChildViewById(rootView, id);
      if (lblTimeOffUnit == null) {
        break missingId;
      }

      id = R.id.lblTimeOffValue;
      AppCompatTextView lblTimeOffValue = ViewBindings.findChildViewById(rootView, id);
      if (lblTimeOffValue == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.lblTitleCycle;
      TextView lblTitleCycle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleCycle == null) {
        break missingId;
      }

      id = R.id.lblTitleHoldTime;
      TextView lblTitleHoldTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleHoldTime == null) {
        break missingId;
      }

      id = R.id.lblTitleLockProgram;
      TextView lblTitleLockProgram = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleLockProgram == null) {
        break missingId;
      }

      id = R.id.lblTitlePreTreatment;
      TextView lblTitlePreTreatment = ViewBindings.findChildViewById(rootView, id);
      if (lblTitlePreTreatment == null) {
        break missingId;
      }

      id = R.id.lblTitleReleaseTime;
      TextView lblTitleReleaseTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleReleaseTime == null) {
        break missingId;
      }

      id = R.id.lblTitleRestaurDefault;
      TextView lblTitleRestaurDefault = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleRestaurDefault == null) {
        break missingId;
      }

      id = R.id.lblTitleTimeOff;
      TextView lblTitleTimeOff = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleTimeOff == null) {
        break missingId;
      }

      id = R.id.lblTitleTotalTime;
      TextView lblTitleTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleTotalTime == null) {
        break missingId;
      }

      id = R.id.lblTotalTimeUnit;
      AppCompatTextView lblTotalTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalTimeUnit == null) {
        break missingId;
      }

      // Last required lookup. Getting past this check means every id lookup in the block has
      // succeeded.
      id = R.id.lblTotalTimeValue;
      AppCompatTextView lblTotalTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (lblTotalTimeValue == null) {
        break missingId;
      }

      // The root is cast again here and also passed as constraintLayout, so the first and fourth
      // arguments are the same object. The argument order must match the constructor exactly,
      // because many neighbouring parameters share a type and a swap would still compile.
      return new FragmentRaPreferencesBinding((ConstraintLayout) rootView, chkPreTreatment,
          chkProgramLock, constraintLayout, constraintToolTip, containerCycle, containerHoldTime,
          containerLockProgram, containerPreTreatment, containerReleaseTime, containerRestaurDefault,
          containerTimeOff, containerTotalTime, dividerCycle, dividerHoldTime, dividerPreTreatment,
          dividerProgramLock, dividerReleaseTime, dividerRestaurDefault, dividerTimeOff,
          dividerTotalTime, ivBack, ivInfo, lblCycleValue, lblHoldTimeUnit, lblHoldTimeValue,
          lblInfo, lblReleaseTimeUnit, lblReleaseTimeValue, lblSubTextCycle, lblSubTextHoldTime,
          lblSubTextLockProgram, lblSubTextPreTreatment, lblSubTextReleaseTime, lblSubTextTimeOff,
          lblSubTextTotalTime, lblSubTitle, lblTimeOffUnit, lblTimeOffValue, lblTitle, lblTitleCycle,
          lblTitleHoldTime, lblTitleLockProgram, lblTitlePreTreatment, lblTitleReleaseTime,
          lblTitleRestaurDefault, lblTitleTimeOff, lblTitleTotalTime, lblTotalTimeUnit,
          lblTotalTimeValue);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name in
    // package:type/entry form; for example, a missing lblInfo gives a message ending in
    // id/lblInfo.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, matching the null result that caused the break. Nothing
    // here catches it, so callers of inflate or bind receive it directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
