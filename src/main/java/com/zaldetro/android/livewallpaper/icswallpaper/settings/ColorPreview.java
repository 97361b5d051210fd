/*
 * Custom view that fills its whole area either with one opaque colour or with a horizontal
 * gradient taken from a particle emitter's gradient value.
 */
package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

public class ColorPreview extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ParticleEmitter.GradientColorValue gradient;

    public ColorPreview(Context context, AttributeSet attr) {
        super(context, attr);
        paint.setStyle(Paint.Style.FILL);
    }

    private static int[] toColors(ParticleEmitter.GradientColorValue gradient) {
        // Colours are stored as flat r, g, b floats in 0..1, so [1,0,0, 0,0,1] gives red, then
        // blue; a trailing partial triplet is dropped by the integer division, and 0.5 becomes 127
        // by truncation.
        int[] colors = new int[gradient.getColors().length/3];
        for (int step = 0; step < colors.length; step++) {
            colors[step] = Color.rgb((int) (gradient.getColors()[step * 3] * 255), (int) (gradient.getColors()[(step * 3) + 1] * 255), (int) (gradient.getColors()[(step * 3) + 2] * 255));
        }
        return colors;
    }

    public final void setColor(int color) {
        // Alpha is forced to full, so 0x00336699 draws as 0xff336699.
        paint.setColor(color | 0xff000000);
        invalidate();
    }

    public final void setGradient(ParticleEmitter.GradientColorValue gradient) {
        this.gradient = gradient;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradient != null) {
            // The timeline gives each colour's position along the width; the shader stays on the
            // paint after gradient is cleared, so it is built once for the width at that draw.
            LinearGradient l = new LinearGradient(0, 0, getWidth(), 0, toColors(gradient), gradient.getTimeline(), Shader.TileMode.CLAMP);
            paint.setShader(l);
            gradient = null;
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
