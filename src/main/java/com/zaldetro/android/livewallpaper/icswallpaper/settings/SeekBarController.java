/*
 * The value shown is min + progress*step, while the SeekBar itself holds the position. setMaximum
 * and setMinimum recompute the SeekBar's max, so callers set both bounds before setValue.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.widget.SeekBar;

/**
Wraps a SeekBar so that its progress maps to values between a minimum and a maximum in fixed steps, and forwards the SeekBar's change events to an optional listener.
 */
public final class SeekBarController
    implements SeekBar.OnSeekBarChangeListener
{
    private int max;
    private int min;
    private SeekBar.OnSeekBarChangeListener changeListener;
    /**
     * Fixed at 10 and never changed, so values move in tens.
     */
    private int step;
    private SeekBar seekBar;

    public SeekBarController(SeekBar seekbar)
    {
        max = 100;
        min = 0;
        step = 10;
        seekBar = seekbar;
        // The default range 0 to 100 gives a SeekBar max of 10 positions.
        seekbar.setMax((max - min) / step);
        seekbar.setOnSeekBarChangeListener(this);
    }

    public final int getValue()
    {
        // Example: progress 3 with min 30 gives 3*10+30 = 60.
        return seekBar.getProgress() * step + min;
    }

    public final void setMaximum(int maximum)
    {
        max = maximum;
        seekBar.setMax((max - min) / step);
    }

    public final void setChangeListener(SeekBar.OnSeekBarChangeListener listener)
    {
        changeListener = listener;
    }

    public final SeekBar getSeekBar()
    {
        return seekBar;
    }

    public final void setMinimum(int minimum)
    {
        // The progress is not moved, so the value shifts: progress 5 reads 50 with min 0 and 60
        // after setMinimum(10).
        min = minimum;
        seekBar.setMax((max - min) / step);
    }
    public final void setValue(int value)
    {
        // Integer division truncates: value 57 with min 10 gives progress 4, which reads back as
        // 50.
        seekBar.setProgress((value - min) / step);
    }

    /**
     * Forwards the raw progress index, not the mapped value; listeners call getValue for the
     * value.
     */
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        if(changeListener != null)
            changeListener.onProgressChanged(seekbar, progress, fromUser);
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
        if(changeListener != null)
            changeListener.onStartTrackingTouch(seekbar);
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
        if(changeListener != null)
            changeListener.onStopTrackingTouch(seekbar);
    }
}
