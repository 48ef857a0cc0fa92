/*
 * Holds a direct reference to each view of the fragment_preroutine layout, so a fragment can reach
 * them without repeated id lookups. Instances are made only through the static methods: inflate
 * builds the view tree and passes its root to bind. bind looks up each child by id, wraps the two
 * included layouts in their own binding classes, and hands everything to the private constructor.
 * All fields are final and point into the single tree returned by getRoot. If any required id is
 * absent, bind throws instead of returning a partial binding, so a caller can rely on every field
 * being non-null.
 */
package com.miravo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.miravo.R;
import com.miravo.widget.CustomNestedScrollView;
import com.miravo.widget.PreRoutinePlayerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Implementing ViewBinding lets generic fragment or adapter code treat this object as just
 * something with a root view, while layout-specific code uses the typed public fields.
 */
public final class FragmentPreroutineBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; bind assigns this same object to
     * rootConstraint as well, so the two always refer to one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnBookmark;

    @NonNull
    public final MaterialButton btnPreferences;

    @NonNull
    public final ConstraintLayout constPresetIcon;

    @NonNull
    public final ConstraintLayout constraintBodyPart;

    @NonNull
    public final ConstraintLayout constraintVideoView;

    @NonNull
    public final ConstraintLayout constraintView;

    /**
     * A ConstraintLayout Group is a helper that applies its visibility to the views it references,
     * so hiding it hides those views together rather than each one separately.
     */
    @NonNull
    public final Group gripGroup;

    @NonNull
    public final AppCompatImageView imgBack;

    @NonNull
    public final AppCompatImageView imgCardView;

    @NonNull
    public final FloatingActionButton imgClose;

    @NonNull
    public final AppCompatImageView imgPlayPause;

    @NonNull
    public final AppCompatImageView imgPresetIcon;

    @NonNull
    public final AppCompatImageView imgShadow;

    @NonNull
    public final AppCompatImageView imgVideoThumb;

    /**
     * This is a nested binding, not a view: the header's own children are reached through its
     * fields, and its root view comes from its getRoot.
     */
    @NonNull
    public final ViewRoutineOverviewHeaderBinding includeHeaderView;

    @NonNull
    public final AppCompatImageView ivBodyPart;

    @NonNull
    public final AppCompatImageView ivGrip;

    @NonNull
    public final TextView lblBodyPart;

    @NonNull
    public final TextView lblGrip;

    @NonNull
    public final AppCompatTextView lblStepPreview;

    @NonNull
    public final TextView lblStretchingSteps;

    @NonNull
    public final LinearLayout lyStickyView;

    @NonNull
    public final CustomNestedScrollView nestedScroll;

    /**
     * Another nested binding for an included layout, built the same way as includeHeaderView and
     * likewise reached through its own fields.
     */
    @NonNull
    public final ViewPreRoutinePlayStateBinding preRoutinePlayState;

    @NonNull
    public final AppCompatImageView progressBG;

    /**
     * Guidelines are invisible positioning anchors inside a ConstraintLayout; moving one at
     * runtime shifts every view constrained to it.
     */
    @NonNull
    public final Guideline progressGuideline;

    /**
     * Not found by id: bind casts the root view to ConstraintLayout, so this is the same instance
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootConstraint;

    @NonNull
    public final RecyclerView rvAttachments;

    @NonNull
    public final RecyclerView rvRoutineStep;

    /**
     * Typed as a plain View because bind only needs it to exist under that id; no
     * subclass-specific calls are made on it here.
     */
    @NonNull
    public final View stepLine;

    @NonNull
    public final AppCompatTextView tvAttachment;

    @NonNull
    public final AppCompatTextView tvBodyPart;

    @NonNull
    public final AppCompatTextView tvGripTitle;

    @NonNull
    public final AppCompatTextView txtDescriptions;

    @NonNull
    public final AppCompatTextView txtVideoTitle;

    @NonNull
    public final Guideline verticalEndGuideline;

    @NonNull
    public final Guideline verticalGuideline;

    @NonNull
    public final PreRoutinePlayerView videoPlayer;

    @NonNull
    public final View viewTransparent;

    /**
     * Private so that the only way to get an instance is through bind, which has already checked
     * every reference; parameters arrive in field order and are stored unchanged.
     */
    private FragmentPreroutineBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnBookmark, @NonNull MaterialButton btnPreferences,
            @NonNull ConstraintLayout constPresetIcon,
            @NonNull ConstraintLayout constraintBodyPart,
            @NonNull ConstraintLayout constraintVideoView, @NonNull ConstraintLayout constraintView,
            @NonNull Group gripGroup, @NonNull AppCompatImageView imgBack,
            @NonNull AppCompatImageView imgCardView, @NonNull FloatingActionButton imgClose,
            @NonNull AppCompatImageView imgPlayPause, @NonNull AppCompatImageView imgPresetIcon,
            @NonNull AppCompatImageView imgShadow, @NonNull AppCompatImageView imgVideoThumb,
            @NonNull ViewRoutineOverviewHeaderBinding includeHeaderView,
            @NonNull AppCompatImageView ivBodyPart, @NonNull AppCompatImageView ivGrip,
            @NonNull TextView lblBodyPart, @NonNull TextView lblGrip,
            @NonNull AppCompatTextView lblStepPreview, @NonNull TextView lblStretchingSteps,
            @NonNull LinearLayout lyStickyView, @NonNull CustomNestedScrollView nestedScroll,
            @NonNull ViewPreRoutinePlayStateBinding preRoutinePlayState,
            @NonNull AppCompatImageView progressBG, @NonNull Guideline progressGuideline,
            @NonNull ConstraintLayout rootConstraint, @NonNull RecyclerView rvAttachments,
            @NonNull RecyclerView rvRoutineStep, @NonNull View stepLine,
            @NonNull AppCompatTextView tvAttachment, @NonNull AppCompatTextView tvBodyPart,
            @NonNull AppCompatTextView tvGripTitle, @NonNull AppCompatTextView txtDescriptions,
            @NonNull AppCompatTextView txtVideoTitle, @NonNull Guideline verticalEndGuideline,
            @NonNull Guideline verticalGuideline, @NonNull PreRoutinePlayerView videoPlayer,
            @NonNull View viewTransparent) {
        // The root is stored first but is not used by the other assignments; order here has no
        // effect beyond readability.
        this.rootView = rootView;
        this.btnBookmark = btnBookmark;
        this.btnPreferences = btnPreferences;
        this.constPresetIcon = constPresetIcon;
        this.constraintBodyPart = constraintBodyPart;
        this.constraintVideoView = constraintVideoView;
        this.constraintView = constraintView;
        this.gripGroup = gripGroup;
        this.imgBack = imgBack;
        this.imgCardView = imgCardView;
        this.imgClose = imgClose;
        this.imgPlayPause = imgPlayPause;
        this.imgPresetIcon = imgPresetIcon;
        this.imgShadow = imgShadow;
        this.imgVideoThumb = imgVideoThumb;
        this.includeHeaderView = includeHeaderView;
        this.ivBodyPart = ivBodyPart;
        this.ivGrip = ivGrip;
        this.lblBodyPart = lblBodyPart;
        this.lblGrip = lblGrip;
        this.lblStepPreview = lblStepPreview;
        this.lblStretchingSteps = lblStretchingSteps;
        this.lyStickyView = lyStickyView;
        this.nestedScroll = nestedScroll;
        this.preRoutinePlayState = preRoutinePlayState;
        this.progressBG = progressBG;
        this.progressGuideline = progressGuideline;
        this.rootConstraint = rootConstraint;
        this.rvAttachments = rvAttachments;
        this.rvRoutineStep = rvRoutineStep;
        this.stepLine = stepLine;
        this.tvAttachment = tvAttachment;
        this.tvBodyPart = tvBodyPart;
        this.tvGripTitle = tvGripTitle;
        this.txtDescriptions = txtDescriptions;
        this.txtVideoTitle = txtVideoTitle;
        this.verticalEndGuideline = verticalEndGuideline;
        this.verticalGuideline = verticalGuideline;
        this.videoPlayer = videoPlayer;
        this.viewTransparent = viewTransparent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the outer ConstraintLayout so a fragment can return it from its view-creation
        // callback; the same object is also available as rootConstraint.
        return rootView;
    }

    @NonNull
    public static FragmentPreroutineBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root's layout_ attributes have nothing to be resolved
        // against and the result is left detached; the caller must add it to a container or return
        // it as a fragment view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPreroutineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and attaches by hand below, because
        // LayoutInflater returns the parent instead of the new root when it attaches. Passing the
        // parent still lets the root's layout parameters be built for that parent type.
        View root = inflater.inflate(R.layout.fragment_preroutine, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind performs every lookup, so a binding built by inflate has the same non-null
        // guarantee as one built by bind.
        return bind(root);
    }

    @NonNull
    public static FragmentPreroutineBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id kept for the error below.
        int id;
        missingId: {
            id = R.id.btnBookmark;
            // findChildViewById returns null when no descendant carries the id; the generic return
            // type is inferred from the variable, so a view of the wrong class under that id would
            // fail at this assignment.
            MaterialButton btnBookmark = ViewBindings.findChildViewById(rootView, id);
            if (btnBookmark == null) {
                break missingId;
            }

            id = R.id.btnPreferences;
            MaterialButton btnPreferences = ViewBindings.findChildViewById(rootView, id);
            if (btnPreferences == null) {
                break missingId;
            }

            id = R.id.constPresetIcon;
            ConstraintLayout constPresetIcon = ViewBindings.findChildViewById(rootView, id);
            if (constPresetIcon == null) {
                break missingId;
            }

            id = R.id.constraintBodyPart;
            ConstraintLayout constraintBodyPart = ViewBindings.findChildViewById(rootView, id);
            if (constraintBodyPart == null) {
                break missingId;
            }

            id = R.id.constraintVideoView;
            ConstraintLayout constraintVideoView = ViewBindings.findChildViewById(rootView, id);
            if (constraintVideoView == null) {
                break missingId;
            }

            id = R.id.constraintView;
            ConstraintLayout constraintView = ViewBindings.findChildViewById(rootView, id);
            if (constraintView == null) {
                break missingId;
            }

            id = R.id.gripGroup;
            Group gripGroup = ViewBindings.findChildViewById(rootView, id);
            if (gripGroup == null) {
                break missingId;
            }

            id = R.id.imgBack;
            AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.imgCardView;
            AppCompatImageView imgCardView = ViewBindings.findChildViewById(rootView, id);
            if (imgCardView == null) {
                break missingId;
            }

            id = R.id.imgClose;
            FloatingActionButton imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.imgPlayPause;
            AppCompatImageView imgPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (imgPlayPause == null) {
                break missingId;
            }

            id = R.id.imgPresetIcon;
            AppCompatImageView imgPresetIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgPresetIcon == null) {
                break missingId;
            }

            id = R.id.imgShadow;
            AppCompatImageView imgShadow = ViewBindings.findChildViewById(rootView, id);
            if (imgShadow == null) {
                break missingId;
            }

            id = R.id.imgVideoThumb;
            AppCompatImageView imgVideoThumb = ViewBindings.findChildViewById(rootView, id);
            if (imgVideoThumb == null) {
                break missingId;
            }

            id = R.id.includeHeaderView;
            // An included layout is looked up as a plain View because its root's class depends on
            // the included file; only its presence is checked before it is wrapped below.
            View includeHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (includeHeaderView == null) {
                break missingId;
            }
            // The nested bind checks the header's own children and can itself throw if one of them
            // is missing, even though includeHeaderView was found.
            ViewRoutineOverviewHeaderBinding binding_includeHeaderView = ViewRoutineOverviewHeaderBinding.bind(includeHeaderView);

            id = R.id.ivBodyPart;
            AppCompatImageView ivBodyPart = ViewBindings.findChildViewById(rootView, id);
            if (ivBodyPart == null) {
                break missingId;
            }

            id = R.id.ivGrip;
            AppCompatImageView ivGrip = ViewBindings.findChildViewById(rootView, id);
            if (ivGrip == null) {
                break missingId;
            }

            id = R.id.lblBodyPart;
            TextView lblBodyPart = ViewBindings.findChildViewById(rootView, id);
            if (lblBodyPart == null) {
                break missingId;
            }

            id = R.id.lblGrip;
            TextView lblGrip = ViewBindings.findChildViewById(rootView, id);
            if (lblGrip == null) {
                break missingId;
            }

            id = R.id.lblStepPreview;
            AppCompatTextView lblStepPreview = ViewBindings.findChildViewById(rootView, id);
            if (lblStepPreview == null) {
                break missingId;
            }

            id = R.id.lblStretchingSteps;
            TextView lblStretchingSteps = ViewBindings.findChildViewById(rootView, id);
            if (lblStretchingSteps == null) {
                break missingId;
            }

            id = R.id.lyStickyView;
            LinearLayout lyStickyView = ViewBindings.findChildViewById(rootView, id);
            if (lyStickyView == null) {
                break missingId;
            }

            id = R.id.nestedScroll;
            CustomNestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
            if (nestedScroll == null) {
                break missingId;
            }

            id = R.id.preRoutinePlayState;
            // Same two-step pattern as the header: the included root is located first, then passed
            // to its own binding class.
            View preRoutinePlayState = ViewBindings.findChildViewById(rootView, id);
            if (preRoutinePlayState == null) {
                break missingId;
            }
            // As with the header, a missing child inside this included layout makes the nested
            // bind throw rather than breaking out to the error below.
            ViewPreRoutinePlayStateBinding binding_preRoutinePlayState = ViewPreRoutinePlayStateBinding.bind(preRoutinePlayState);

            id = R.id.progressBG;
            AppCompatImageView progressBG = ViewBindings.findChildViewById(rootView, id);
            if (progressBG == null) {
                break missingId;
            }

            id = R.id.progressGuideline;
            Guideline progressGuideline = ViewBindings.findChildViewById(rootView, id);
            if (progressGuideline == null) {
                break missingId;
            }

            // No id lookup and no null check here, so this step can never trigger the break; it
            // relies on the cast at the constructor call using the same root.
            ConstraintLayout rootConstraint = (ConstraintLayout) rootView;

            id = R.id.rvAttachments;
            RecyclerView rvAttachments = ViewBindings.findChildViewById(rootView, id);
            if (rvAttachments == null) {
                break missingId;
            }

            id = R.id.rvRoutineStep;
            RecyclerView rvRoutineStep = ViewBindings.findChildViewById(rootView, id);
            if (rvRoutineStep == null) {
                break missingId;
            }

            id = R.id.stepLine;
            View stepLine = ViewBindings.findChildViewById(rootView, id);
            if (stepLine == null) {
                break missingId;
            }

            id = R.id.tvAttachment;
            AppCompatTextView tvAttachment = ViewBindings.findChildViewById(rootView, id);
            if (tvAttachment == null) {
                break missingId;
            }

            id = R.id.tvBodyPart;
            AppCompatTextView tvBodyPart = ViewBindings.findChildViewById(rootView, id);
            if (tvBodyPart == null) {
                break missingId;
            }

            id = R.id.tvGripTitle;
            AppCompatTextView tvGripTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGripTitle == null) {
                break missingId;
            }

            id = R.id.txtDescriptions;
            AppCompatTextView txtDescriptions = ViewBindings.findChildViewById(rootView, id);
            if (txtDescriptions == null) {
                break missingId;
            }

            id = R.id.txtVideoTitle;
            AppCompatTextView txtVideoTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtVideoTitle == null) {
                break missingId;
            }

            // The layout ids use snake_case while the field is camelCase, so a failure here
            // reports vertical_end_guideline, not the field name.
            id = R.id.vertical_end_guideline;
            Guideline verticalEndGuideline = ViewBindings.findChildViewById(rootView, id);
            if (verticalEndGuideline == null) {
                break missingId;
            }

            // Same naming split as the previous guideline: a failure reports vertical_guideline in
            // the error message.
            id = R.id.vertical_guideline;
            Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideline == null) {
                break missingId;
            }

            id = R.id.videoPlayer;
            PreRoutinePlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.viewTransparent;
            View viewTransparent = ViewBindings.findChildViewById(rootView, id);
            if (viewTransparent == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view, so none of the arguments can
            // be null here.
            return new FragmentPreroutineBinding((ConstraintLayout) rootView, btnBookmark,
                    btnPreferences, constPresetIcon, constraintBodyPart, constraintVideoView,
                    constraintView, gripGroup, imgBack, imgCardView, imgClose, imgPlayPause,
                    imgPresetIcon, imgShadow, imgVideoThumb, binding_includeHeaderView, ivBodyPart,
                    ivGrip, lblBodyPart, lblGrip, lblStepPreview, lblStretchingSteps, lyStickyView,
                    nestedScroll, binding_preRoutinePlayState, progressBG, progressGuideline,
                    rootConstraint, rvAttachments, rvRoutineStep, stepLine, tvAttachment, tvBodyPart,
                    tvGripTitle, txtDescriptions, txtVideoTitle, verticalEndGuideline, verticalGuideline,
                    videoPlayer, viewTransparent);
        }
        // id still holds the last value assigned before the break, which is the id that failed.
        // For example, if btnBookmark through imgCardView are found but imgClose is null, the loop
        // stops there with id equal to R.id.imgClose, and that is the name reported.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the package:type/entry form, for example
        // "com.miravo:id/btnBookmark", so the message names the layout id and not the field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
