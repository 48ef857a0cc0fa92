/*
 * Keeps a seek bar's thumb inside a restriction range, while the bar's own range is set through
 * setMin and setMax. An inner listener installed on super sees every progress change. An
 * out-of-range value is replaced by setProgress with the clamped one, and only in-range values
 * reach the listener given to setOnMinMaxSeekBarChangeListener. The inner listener also tracks
 * whether a drag is under way, ending it on stop or on a cancelled touch.
 */
package com.miravo.widget.speedbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar over a value range [min, max]: progress is the value itself. Optional restrictions
 * keep the thumb inside a narrower range; a listener set with setOnMinMaxSeekBarChangeListener gets
 * the clamped value.
 */
public class MinMaxSeekBar extends AppCompatSeekBar {
    /**
     * Together with maxRestriction, defaults to the full int range, so nothing is clamped until
     * setMinMaxRestrictions runs.
     */
    private int minRestriction = Integer.MIN_VALUE;
    private int maxRestriction = Integer.MAX_VALUE;
    private boolean beingDragged = false;
    private SeekBar.OnSeekBarChangeListener listener;

    public MinMaxSeekBar(Context context) {
        this(context, null);
    }

    public MinMaxSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public MinMaxSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: with restrictions 20..80, a drag to 95 clamps to 80. setProgress(80)
                // comes back here with fromUser false, and only that second call reaches the
                // listener.
                int clamped = Math.max(minRestriction, Math.min(maxRestriction, progress));
                if (clamped != progress) {
                    setProgress(clamped);
                    return;
                }
                if (listener != null) listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                beingDragged = true;
                if (listener != null) listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                beingDragged = false;
                if (listener != null) listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    public void setOnMinMaxSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMinMaxValue(int min, int max) {
        // The max is set first, so a range moved upwards, e.g. from 0..100 to 150..200, is not cut
        // by the old max when the min is set.
        setMax(max);
        setMin(min);
    }

    public void setMinMaxProgressValue(int min, int max, int progress) {
        setMinMaxValue(min, max);
        setProgress(progress);
    }

    public void setMinMaxRestrictions(int minRestriction, int maxRestriction) {
        this.minRestriction = minRestriction;
        this.maxRestriction = maxRestriction;
        // Moves the current progress into the new range at once, e.g. 10 with restrictions 20..80
        // becomes 20.
        setProgress(Math.max(minRestriction, Math.min(maxRestriction, getProgress())));
    }

    public int getProgressValue() {
        return getProgress();
    }

    public void setProgressValue(int value) {
        setProgress(value);
    }

    /**
     * True between onStartTrackingTouch and either onStopTrackingTouch or a cancelled touch.
     */
    public boolean isBeingDragged() {
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A cancelled touch clears the flag before the seek bar handles the event.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) beingDragged = false;
        return super.onTouchEvent(event);
    }
}
