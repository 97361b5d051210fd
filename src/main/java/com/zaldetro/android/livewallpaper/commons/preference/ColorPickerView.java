/*
 * Draws a hue ring with the chosen color in a disk at its center, plus two vertical bars to the
 * right for saturation and value, and lets the user drag the ring or either bar. The color lives
 * in colorPaint and is mirrored as HSV in hsv: touches edit hsv, then setColorInternal rebuilds
 * the color. createContentView wraps the view with a reset button and a hex field. bindPreference
 * must run before it and before any reset click.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The complete Color-Picker view for use in a content-panel Does not contain OK or Cancel buttons,
 * only the color-wheel and contents
 *
 */

public class ColorPickerView extends View implements View.OnClickListener
{
	/**
	 * Base unit in pixels, 70dp. The stroke width is size/3 in integer division, so at size 140
	 * the stroke is 46.
	 */
	private final int size;
	private final Paint huePaint;
	private final Paint barPaint;
	final Paint colorPaint;
	private final Paint handleFillPaint;
	private final Paint shadowPaint;
	private final int[] hueColors;
	private ImageButton resetButton;
	private EditText hexInput;
	private final float[] hsv = new float[3];
	private HandleType dragHandle = null;
	/** the total radius of the color wheel on screen */
	private final float ringRadius;
	ColorHolder preference;

	public ColorPickerView(final Context context) {
		super(context);

		this.size = (int) TypedValue.applyDimension(
		    TypedValue.COMPLEX_UNIT_DIP, 70,
		    context.getResources().getDisplayMetrics());

		// The first and last stops are the same color, so the sweep closes without a seam at angle
		// 0.
		this.hueColors = new int[]
       {0xffff0000,
		0xffff00ff,
        0xff0000ff,
        0xff00ffff,
        0xff00ff00,
        0xffffff00,
        0xffff0000};

		final SweepGradient gradient = new SweepGradient(0, 0, this.hueColors,
		    null);
		this.huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.huePaint.setShader(gradient);
		this.huePaint.setStyle(Paint.Style.STROKE);
		this.huePaint.setStrokeWidth(this.size / 3);

		this.barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.barPaint.setStyle(Paint.Style.STROKE);
		this.barPaint.setStrokeWidth(this.size / 3);

		this.colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.colorPaint.setStrokeWidth(5);

		this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.shadowPaint.setColor(Color.BLACK);
		this.shadowPaint.setAlpha(120);

		this.handleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.handleFillPaint.setStyle(Paint.Style.FILL);
		// Insets the ring by half its stroke so the stroke's outer edge lands at size: with size
		// 140, ringRadius is 140 - 23 = 117.
		this.ringRadius = this.size - this.huePaint.getStrokeWidth() * 0.5f;
	}

    public ColorPickerView(final Context context, final AttributeSet attrs) {
        this(context);
		}

    /**
     * Sets the color and re-derives hsv from it. With updateHex true it also rewrites the hex
     * field, which needs hexInput, so createContentView must have run first.
     */
    final void setColorInternal(final int color, final boolean updateHex) {
        this.colorPaint.setColor(color);
        if (updateHex) {
            // substring(2) drops the alpha digits of an opaque color, so 0xff336699 is shown as
            // 0x336699.
            this.hexInput.setText("0x" + Integer.toHexString(color).substring(2));
            this.hexInput.setSelection(this.hexInput.getText().length());
        }

        Color.colorToHSV(this.colorPaint.getColor(), this.hsv);
        invalidate();
    }

	// draws a handle with a shadow at the given position
	private void drawHandle(final Canvas canvas, final float x, final float y) {
		final int[] colors = new int[]
       {0xffC5C5C5,
        0xff5C5C5C,
		0xffC5C5C5,
		0xff5C5C5C,
		0xffC5C5C5};

		final SweepGradient gradient = new SweepGradient(x, y, colors, null);
		this.handleFillPaint.setShader(gradient);

		canvas.drawCircle(x, y, this.huePaint.getStrokeWidth() / 2, this.shadowPaint);
		canvas.drawCircle(x, y, this.huePaint.getStrokeWidth() / 2.5f, this.handleFillPaint);
	}

	// copies the current user-color hsv-values into hsv
	private void copyHsv(final float[] hsv) {
		hsv[0] = this.hsv[0];
		hsv[1] = this.hsv[1];
		hsv[2] = this.hsv[2];
	}

	/**
	 * gets the currently selected color
	 *
	 * @return the currently selected color
	 */
	public final int getColor() {
		return this.colorPaint.getColor();
	}

	public final void bindPreference(final ColorHolder pref) {
		this.preference = pref;
		// ORing with 0xFF000000 forces full alpha, so a stored color without alpha still shows as
		// opaque.
		this.colorPaint.setColor(0xFF000000 | pref.getStoredColor());
		Color.colorToHSV(0xFF000000 | pref.getStoredColor(), this.hsv);
		invalidate();
	}

	public final Dialog createDialog()
	{
		final AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
		ab.setView(createContentView());
		ab.setTitle("Color");

		ab.setPositiveButton(getContext().getString(android.R.string.ok), new ColorConfirmListener(this));
		ab.setNegativeButton(getContext().getString(android.R.string.cancel), new ColorCancelListener(this));

		return ab.create();
	}
	/**
	 * Places this view and the reset button in a row above the hex field. This view gets a parent
	 * here, so the method can run only once per instance.
	 */
	public final View createContentView()
	{
		 final LinearLayout wrapper = new LinearLayout(getContext());
		wrapper.setOrientation(LinearLayout.VERTICAL);

		 final LinearLayout topLayout = new LinearLayout(getContext());
		topLayout.setOrientation(LinearLayout.HORIZONTAL);

		final LinearLayout innerLayout = new LinearLayout(getContext());
		innerLayout.setOrientation(LinearLayout.VERTICAL);

		 final LinearLayout.LayoutParams horizWeight = new LinearLayout.LayoutParams
            (0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		horizWeight.weight = 1.0f;
		horizWeight.setMargins(5, 5, 5, 5);

        topLayout.setPadding(6, 6, 6, 6);
		horizWeight.gravity = Gravity.CENTER;

		 final LinearLayout.LayoutParams fillHorizWrapVert = new LinearLayout.LayoutParams
            (ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		fillHorizWrapVert.gravity = Gravity.BOTTOM;

		 final LinearLayout.LayoutParams h_w_v = new LinearLayout.LayoutParams
            (ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		h_w_v.gravity = Gravity.CENTER;

		this.resetButton = new ImageButton(getContext());
		this.resetButton.setImageResource(android.R.drawable.ic_menu_revert);
		this.resetButton.setBackgroundColor(Color.TRANSPARENT);
		this.resetButton.setOnClickListener(this);

		topLayout.setLayoutParams(fillHorizWrapVert);

		topLayout.addView(this, horizWeight);
		topLayout.addView(this.resetButton, fillHorizWrapVert);

		innerLayout.addView(topLayout, h_w_v);

		 final LinearLayout.LayoutParams wrapHoriz = new LinearLayout.LayoutParams
            (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		this.hexInput = new EditText(getContext());
		this.hexInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		this.hexInput.setSingleLine(true);
		this.hexInput.setFilters(new InputFilter[] { new HexInputFilter() });
		this.hexInput.addTextChangedListener(new HexTextWatcher(this));
		innerLayout.addView(this.hexInput, wrapHoriz);

		wrapper.addView(innerLayout, h_w_v);

		setColorInternal(this.colorPaint.getColor(), true);

		return wrapper;
	}

	@Override
    public void onClick(final View v) {
        // Restores the preference's default color at full alpha and rewrites the hex field.
        if (v == this.resetButton) {
            Color.colorToHSV(this.colorPaint.getColor(), this.hsv);
            setColorInternal(0xFF000000 | this.preference.getDefaultColor(), true);
        }
    }

	@Override
	protected void onDraw(final Canvas canvas) {
		canvas.translate(this.size, this.size);
		canvas.drawCircle(0, 0, this.ringRadius, this.huePaint);
		canvas.drawCircle(0, 0, this.size / 3, this.colorPaint);

		final float[] tmp = new float[3];
		float x, y;

		copyHsv(tmp);
		tmp[1] = 0;
        final int low = Color.HSVToColor(tmp);
        tmp[1] = 1;
        final int high = Color.HSVToColor(tmp);
		// The gradient runs from full saturation at the top (y = -ringRadius) to zero at the
		// bottom; hue and value come from the current color.
		this.barPaint.setShader(new LinearGradient(0, -this.ringRadius, 0, this.ringRadius, high, low,
		    Shader.TileMode.CLAMP));
		canvas.drawLine(this.ringRadius + this.huePaint.getStrokeWidth() * 1.5f, -this.ringRadius,
		    this.ringRadius + this.huePaint.getStrokeWidth() * 1.5f, this.ringRadius, this.barPaint);

		x = this.ringRadius + this.huePaint.getStrokeWidth() * 1.5f;
		// Saturation 1 puts the handle at the top, 0 at the bottom, and 0.5 on the center line.
		y = this.ringRadius - 2 * this.ringRadius * this.hsv[1];
		drawHandle(canvas, x, y);

		copyHsv(tmp);
		tmp[2] = 0;
        final int low1 = Color.HSVToColor(tmp);
        tmp[2] = 1;
        final int high1 = Color.HSVToColor(tmp);
		this.barPaint.setShader(new LinearGradient(0, -this.ringRadius, 0, this.ringRadius, high1, low1,
		    Shader.TileMode.CLAMP));
		// The value bar sits three stroke widths past the ring radius. Its right edge lands at
		// 2*size + 3*stroke, which is 418 at size 140, inside the 420 measured width.
		canvas.drawLine(this.ringRadius + this.huePaint.getStrokeWidth() * 3, -this.ringRadius,
		    this.ringRadius + this.huePaint.getStrokeWidth() * 3, this.ringRadius, this.barPaint);

		x = this.ringRadius + this.huePaint.getStrokeWidth() * 3;
		y = this.ringRadius - 2 * this.ringRadius * this.hsv[2];
		drawHandle(canvas, x, y);

		copyHsv(tmp);

		tmp[0] = (float) Math.toRadians(tmp[0]);
		x = (float) Math.cos(tmp[0]) * this.ringRadius;
		// Negating sin makes hue grow counterclockwise on screen, where y points down, so hue 270
		// puts the handle straight below the center.
		y = -(float) Math.sin(tmp[0]) * this.ringRadius;
		drawHandle(canvas, x, y);
    }

	@Override
	protected void onMeasure(final int widthMeasureSpec,
	    final int heightMeasureSpec)
	{
		// Ignores the measure specs and always requests 3*size by 2*size, for example 420 by 280
		// at size 140.
		setMeasuredDimension(3 * this.size, 2 * this.size);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
    {
        final float r = this.size - this.huePaint.getStrokeWidth() * 0.5f;
        final float x = event.getX() - this.size;
        final float y = event.getY() - this.size;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A press picks its region by x alone, relative to the center: with size 140, x of
                // 232 or more picks the outer bar, 163 or more the middle bar, and anything else
                // the ring, even outside it.
                if (x >= r + this.huePaint.getStrokeWidth() * 2.5f) {
                    this.dragHandle = HandleType.HUE_HANDLE;
                }
                else if (x >= r + this.huePaint.getStrokeWidth()) {
                    this.dragHandle = HandleType.SATURATION_HANDLE;
                }
                else {
                    this.dragHandle = HandleType.VALUE_HANDLE;
                }
                break;
            case MotionEvent.ACTION_UP:
                this.dragHandle = null;
                // Release clears the drag and passes updateHex true, so the hex field is rewritten
                // on release but not during moves.
                setColorInternal(Color.HSVToColor(this.hsv), event.getAction() == MotionEvent.ACTION_UP);
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                setColorInternal(Color.HSVToColor(this.hsv), event.getAction() == MotionEvent.ACTION_UP);
                return true;
        }

        if (this.dragHandle == HandleType.HUE_HANDLE) {
            // HUE_HANDLE writes hsv[2], the outer bar's value. y is clamped to [-r, r] and mapped
            // so that the top gives 1, the bottom gives 0 and y = 0 gives 0.5.
            this.hsv[2] = 1 - ((Math.min(Math.max(y, -r), r) + r) / (2 * r));
        }
        else if (this.dragHandle == HandleType.SATURATION_HANDLE) {
            this.hsv[1] = 1 - ((Math.min(Math.max(y, -r), r) + r) / (2 * r));
        }
        else if (this.dragHandle == HandleType.VALUE_HANDLE) {
            // VALUE_HANDLE sets the hue: atan2 gives a clockwise screen angle in (-180, 180]
            // degrees, and negative angles are shifted up by 360.
            float angle = (float) Math.atan2(y, x) / (float) (2 * Math.PI) * 360;

            if (angle < 0) {
                angle = angle + 360;
            }
            // Converts the clockwise angle into the counterclockwise hue that onDraw uses: a touch
            // straight below the center gives an angle of 90 and a hue of 270.
            this.hsv[0] = 360 - angle;
        }
        setColorInternal(Color.HSVToColor(this.hsv), event.getAction() == MotionEvent.ACTION_UP);

        return true;
    }
}
