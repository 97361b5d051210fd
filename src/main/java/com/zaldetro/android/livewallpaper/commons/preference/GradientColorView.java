package com.zaldetro.android.livewallpaper.commons.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

/**
 * View used to interact with a color gradient
 */
public final class GradientColorView extends View implements View.OnClickListener, View.OnLongClickListener, ColorHolder {
  /** The gradient holder that has the gradient to edit */
  GradientHolder            gradientHolder;
  /** The gradient being edited */
  ParticleEmitter.GradientColorValue gradientValue;
  /** The base size in pixels of the view and its handles */
  private final int         size;
  /** The paint used to draw the gradient */
  private Paint             fillPaint;
  /** The paint used to draw the color of a handle */
  private Paint             colorPaint;
  /** The paint used to draw the outline of a handle */
  private Paint             strokePaint;
  /** The bounds of the gradient bar */
  private RectF             bounds;
  /** The icon to add a new handle */
  private Bitmap            addIcon;
  /** The button used to reset the gradient with the default value */
  private ImageButton       resetButton;
  /** The X coordinate of the finger when the touch has started */
  private float             touchDownX      = 0;
  /** The Y coordinate of the finger when the touch has started */
  private float             touchDownY      = 0;
  /** The index of the handle to edit */
  private int               selectedIndex   = -1;
  /** The index of the color to edit */
  private int               colorIndex      = -1;
  
  /**
   * Constructor
   * @param context The application context
   * @param holder The color holder with data
   */
  public GradientColorView(Context context, GradientHolder holder) {
    super(context);
    this.gradientHolder = holder;
    gradientValue = new ParticleEmitter.GradientColorValue();
    // The view edits its own copy, so cancelling leaves the holder's gradient untouched.
    gradientValue.load(holder.getStoredColorgradient());
    setLongClickable(true);
    setOnLongClickListener(this);
    
    // size is 100dp in pixels. The bar is size/3 high and inset size/6 on each side, and handles
    // are size/3 wide. At density 2, size is 200, the inset is 33px and the handles are 66px.
    this.size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
    
    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);
    
    colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    colorPaint.setStyle(Paint.Style.FILL);
    
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(Color.WHITE);
    strokePaint.setStrokeWidth(1.0f);
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
    
    bounds = new RectF();
    
    addIcon = BitmapFactory.decodeResource(this.getContext().getResources(), android.R.drawable.ic_menu_add);
  }
  private float positionToX(float p) {
    // Timeline positions are fractions of the bar, from 0 at its left edge to 1 at its right.
    // xToPosition is the inverse.
    return p * bounds.width() + bounds.left;
  }
  private boolean isValidHandle(int i) {
    // The first and last stops are fixed ends. They can never be dragged or removed.
    return i > 0 && i < gradientValue.getTimeline().length - 1; 
  }
  private float xToPosition(float x) {
    return (x - bounds.left) / bounds.width();
  }
  /** Updates the gradient shader for gradient drawing */
  private void updateShader() {
    int[] colors = buildColors();
    // Recomputed on each call because the width is only known after measuring.
    this.bounds.set(this.size / 6, 0, this.getWidth() - this.size / 6, this.size / 3);
    // LinearGradient needs as many colors as positions. This holds only while the colors array has
    // exactly three floats per timeline entry.
    LinearGradient gradient = new LinearGradient(bounds.left, 0, bounds.right, 0, colors, gradientValue.getTimeline(), TileMode.CLAMP);
    fillPaint.setShader(gradient);
  }
  /** @return the gradient colors, as RGB values */
  private int[] buildColors() {
    int[] colors = new int[gradientValue.getColors().length / 3 ];
    for (int i = 0 ; i < colors.length ; i++) {
      // Components in 0..1 are scaled and truncated. For example, 1.0 becomes 255 and 0.5 becomes
      // 127.
      colors[i] = Color.rgb((int)(gradientValue.getColors()[i * 3] * 255), (int)(gradientValue.getColors()[i * 3 + 1] * 255), (int)(gradientValue.getColors()[i * 3 + 2] * 255));
    }
    return colors;
  }
  
  /** @return a dialog containing the gradient edition part and Save/Cancel button */
  public final Dialog createDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    
    // A layout contains GradientView and the reset button
    LinearLayout layout = new LinearLayout(getContext());
    layout.setOrientation(LinearLayout.VERTICAL);
    
    LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(10, 10, 10, 10);
    layout.setPadding(10, 10, 10, 10);
    params.gravity = Gravity.CENTER;
    
    // Reset button
    LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    p2.gravity = Gravity.RIGHT;
    resetButton = new ImageButton(getContext());
    resetButton.setImageResource(android.R.drawable.ic_menu_revert);
    resetButton.setBackgroundColor(Color.TRANSPARENT);
    resetButton.setOnClickListener(this);
    
    layout.setLayoutParams(p2);
    // Adds this view to the new layout, so createDialog can run only once per view. A second call
    // fails because the view already has a parent.
    layout.addView(this, params);
    layout.addView(resetButton, p2);
    
    // Dialog creation
    builder.setView(layout);
    builder.setTitle("Color Gradient");
    builder.setPositiveButton(this.getContext().getString(android.R.string.ok), new SaveGradientListener(this));
    builder.setNegativeButton(this.getContext().getString(android.R.string.cancel), new CancelGradientListener(this));
    
    return builder.create();
  }
  @Override
  public final int getDefaultColor() {
    // Both return the current color of the stop chosen on touch. colorIndex must be set first,
    // because the initial -1 throws.
    return buildColors()[this.colorIndex];
  }
  @Override
  public final int getStoredColor() {
    return buildColors()[this.colorIndex];
  }
  @Override
  public final void onClick(View v) {
    if (v == resetButton) {
      // Only the working copy is reset. Nothing reaches the holder until OK.
      this.gradientValue.load(this.gradientHolder.getDefaultColorgradient());
      updateShader();
      invalidate();
    }
  }
  @Override
  protected final void onDraw(Canvas canvas) {
    updateShader();
    int[] colors = buildColors();
    canvas.drawRect(this.bounds, fillPaint);
    float previousHandleX = 0;
    float[] gradientPositions = gradientValue.getTimeline(); 
    for (int i = 0 ; i < gradientPositions.length ; i++) {
      float x1 = positionToX(gradientPositions[i]);
      float y1 = bounds.height();
      int color = colors[i];
      Path handle = new Path();
      handle.moveTo(x1, y1);
      // Each handle is a triangle under the bar with its tip at the stop and a base size/3 wide.
      handle.lineTo(x1 + size / 6, y1 + size / 3);
      handle.lineTo(x1 - size / 6, y1 + size / 3);
      handle.lineTo(x1, y1);
      handle.close();
      canvas.drawPath(handle, strokePaint);
      colorPaint.setColor(color);
      canvas.drawPath(handle, colorPaint);
      // Do not draw '+' icon for first point
      if (i > 0) {
        // Do not draw '+' icon if we can't place a new handle
        if (x1 - previousHandleX >= 2 * size /3) {
          float aX = (previousHandleX + x1) / 2 - addIcon.getWidth() / 2;
          float aY = y1 + (size / 6) - addIcon.getHeight() / 2;
          canvas.drawBitmap(this.addIcon, aX, aY, strokePaint);
        }
      }
      previousHandleX = x1;
    }
  }
  @Override
  public final boolean onLongClick(View v) {
    // selectedIndex comes from ACTION_DOWN. End stops are excluded, so at least two stops remain.
    if (isValidHandle(selectedIndex)) {
      int index = selectedIndex;
      // Getting handle positons
      float[] gradientPositions = gradientValue.getTimeline();
      // Getting color
      float[] gradientColors = gradientValue.getColors();
      // Creating resulting array
      float[] positions = new float[gradientPositions.length - 1]; // New size
      // One stop is three floats (r, g, b), so three are removed per stop.
      float[] colors = new float[gradientColors.length - 3]; // New size
      int out = 0; // Output index      
      for (int i = 0 ; i < gradientPositions.length ; i++) {
        if (i == index) {
          continue; // Do not copy to array, this is the handle to remove
        }
        positions[out] = gradientPositions[i];
        colors[out * 3] = gradientColors[i * 3];
        colors[out * 3 + 1] = gradientColors[i * 3 + 1];
        colors[out * 3 + 2] = gradientColors[i * 3 + 2];
        out++;
      }
      // Change colors
      gradientValue.setColors(colors);
      // Change positions
      gradientValue.setTimeline(positions);
      updateShader();
      invalidate();
      // Cleared so that later moves do not drag a stop at the removed index.
      selectedIndex = -1;
    }
    // Returning true consumes the long click.
    return true;
  }
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Size-dependig initialization
    this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.size);
    updateShader();
  }
  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Memorize event position in case of long click
        touchDownX = event.getX();
        touchDownY = event.getY();
        // Search for selected handle
        float x = touchDownX;
        int found = -1;
        for (int i = 0 ; i < gradientValue.getTimeline().length ; i++) {
          float px = positionToX(gradientValue.getTimeline()[i]);
          // Only x is checked. The first stop within size/6 of the touch wins.
          if (x >= px - size / 6 && x <= px + size / 6) {
            found = i;
            break;
          }
        }
        selectedIndex = found;
        // Long-click removal is enabled only over a movable stop.
        if (isValidHandle(selectedIndex)) {
          setOnLongClickListener(this);
          this.setLongClickable(true);
        } else {
          setOnLongClickListener(null);
        }
        break;
      case MotionEvent.ACTION_UP:
        if (this.isLongClickable()) {
          // Handle click
          if (event.getEventTime() - event.getDownTime() < 500) {
            float upX = event.getX();
            if (this.selectedIndex == -1) {
              // No selected item, create on here
              float v = xToPosition(upX);
              float[] gradientPositions = gradientValue.getTimeline();
              for (int i = 1 ; i < gradientPositions.length ; i++) {
                if (gradientPositions[i - 1] < v && gradientPositions[i] > v) {
                  float positionX = positionToX(gradientPositions[i]);
                  float previousX = positionToX(gradientPositions[i - 1]);
                  // Gaps narrower than 2*size/3 cannot hold a new handle and are skipped.
                  if (positionX - previousX < this.size * 2 / 3) {
                    // Insuffisant room, this point will not be added
                    continue;
                  }
                  // The new stop goes midway. For example, stops at 0.2 and 0.6 give 0.4.
                  float median = (gradientPositions[i] + gradientPositions[i - 1]) / 2;
                  // Getting handle positons
                  float[] positions = gradientValue.getTimeline();
                  // Getting color
                  float[] colors = gradientValue.getColors();
                  // Creating resulting array
                  float[] newPositions = new float[positions.length + 1]; // New size
                  float[] newColors = new float[colors.length + 3]; // New size
                  int out = 0; // Output index
                  for (int k = 0 ; k < positions.length ; k++) {
                    newPositions[out] = positions[k];
                    newColors[out * 3] = colors[k * 3];
                    newColors[out * 3 + 1] = colors[k * 3 + 1];
                    newColors[out * 3 + 2] = colors[k * 3 + 2];
                    // out == k holds only until the stop is inserted, so it is added once. The
                    // last position is never below median, so positions[k + 1] is not read past
                    // the end.
                    if (out == k && positions[k] < median && positions[k + 1] > median) {
                      // Compute new color
                      out++;
                      // Sampled before the timeline is replaced, so the new stop keeps the
                      // gradient's current look.
                      float[] newColor = this.gradientValue.getColor(median);
                      newPositions[out] = median;
                      newColors[out * 3] = newColor[0];
                      newColors[out * 3 + 1] = newColor[1];
                      newColors[out * 3 + 2] = newColor[2];
                    }
                    out++;
                  }
                  // Replace positions
                  this.gradientValue.setTimeline(newPositions);
                  // Replace colors
                  this.gradientValue.setColors(newColors);
                  updateShader();
                  invalidate();
                }
              }
            } else {
              // Selected item, edit color
              this.colorIndex = this.selectedIndex;
              ColorPickerView cpv = new ColorPickerView(getContext());
              cpv.bindPreference(this);
              cpv.createDialog().show();
            }
          }
        }
        this.selectedIndex = -1;
        break;
      case MotionEvent.ACTION_MOVE:
        // Test for long click cancellation
        double distance = Math.sqrt(Math.pow(event.getX() - touchDownX, 2) + Math.pow(event.getY() - touchDownY, 2));
        // A move of more than size/9 (22px when size is 200) turns off the long click, so a drag
        // never deletes the stop.
        if (isLongClickable() && distance > this.size / 9) {// Rule of thumb
          setOnLongClickListener(null);
          this.setLongClickable(false);
        }
        // Test on selected item, eventually move the handle
        if (isValidHandle(selectedIndex)) {
          int i = selectedIndex;
          float x1 = event.getX();
          float pX = positionToX(gradientValue.getTimeline()[i - 1]) + this.size / 3;
          float nX = positionToX(gradientValue.getTimeline()[i + 1]) - this.size / 3;
          // Keeps the stop at least size/3 from both neighbours. This keeps the timeline sorted
          // and stops handles from overlapping.
          x1 = Math.min(Math.max(x1, pX), nX);
          gradientValue.getTimeline()[i] = xToPosition(x1);
          updateShader();
          invalidate();
        }
        break;
    }
    return super.onTouchEvent(event);
  }
  @Override
  public final void setColor(int color) {
    float[] colors = gradientValue.getColors();
    // Alpha is ignored. Channels go from 0..255 back to 0..1.
    colors[colorIndex * 3] = Color.red(color) / 255f;
    colors[colorIndex * 3 + 1] = Color.green(color) / 255f;
    colors[colorIndex * 3 + 2] = Color.blue(color) / 255f;
    this.updateShader();
    this.invalidate();
  }
}
