/*
 * Drives a ColorPickerView directly, outside any dialog, with a colour holder whose stored colour
 * is 0x3060ff and whose setColor does nothing. The constructor builds the content view before each
 * test so that the private hexInput field can be read through reflection. The tests then type into
 * that field or send touch events, and read the result back through getColor.
 */
package com.zaldetro.android.livewallpaper.commons.preference;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerViewTest {
    private final ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication());
    private final EditText hex;

    public ColorPickerViewTest() {
        picker.bindPreference(new ColorHolder() {
            public void setColor(int color) {
            }

            public int getDefaultColor() {
                return 0;
            }

            public int getStoredColor() {
                return 0x3060ff;
            }
        });
        picker.createContentView();
        hex = ReflectionHelpers.getField(picker, "hexInput");
    }

    @Test
    public void hexFieldKeepsItsPrefixAndLengthAndRejectsOtherCharacters() {
        assertEquals("0x3060ff", hex.getText().toString());
        // Appending a seventh digit and overwriting the 'x' are both refused, so the text stays
        // 0x3060ff. Setting text that cannot be a hex value empties the field, and the colour
        // stays the stored one with full alpha, 0xFF3060FF.
        hex.getText().append("1");
        hex.getText().replace(1, 2, "q");
        assertEquals("0x3060ff", hex.getText().toString());
        hex.setText("0x12zz");
        assertEquals("", hex.getText().toString());
        assertEquals(0xFF3060FF, picker.getColor());
    }

    @Test
    public void typedHexAppliesOnlyWhenCompleteAndIsNotRewritten() {
        // Four digits are not yet a colour, so the colour stays 0xFF3060FF. Six digits give
        // 0xFF3366AA, and the field keeps the upper-case text as typed instead of rewriting it.
        hex.setText("0x3366");
        assertEquals(0xFF3060FF, picker.getColor());
        hex.setText("0x3366AA");
        assertEquals(0xFF3366AA, picker.getColor());
        assertEquals("0x3366AA", hex.getText().toString());
    }

    private float[] touch(float x, float y) {
        // Each touch is offset by size, so x and y are measured from the point (size, size). A
        // DOWN and an UP are sent at the same spot, and the resulting colour is returned as hue,
        // saturation and value.
        int size = ReflectionHelpers.getField(picker, "size");
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            picker.onTouchEvent(MotionEvent.obtain(0, 0, action, size + x, size + y, 0));
        }
        float[] hsv = new float[3];
        Color.colorToHSV(picker.getColor(), hsv);
        return hsv;
    }

    @Test
    public void wheelSetsHueCounterClockwiseAndBarsSetSaturationAndValue() {
        float r = ReflectionHelpers.getField(picker, "ringRadius");
        float stroke = (int) ReflectionHelpers.getField(picker, "size") / 3;
        // Straight up from the centre (y = -r) gives hue 90 and straight left gives 180, so hue
        // grows counter-clockwise on screen. Points 1.5 strokes right of the ring set saturation,
        // from 0 at y = r to 1 at y = -r. Points 3 strokes right set value, which is 0.5 at
        // mid-height. After these touches the hex field shows the same colour without its alpha
        // byte.
        assertEquals(90, touch(0, -r)[0], 1);
        assertEquals(180, touch(-r, 0)[0], 1);
        assertEquals(0, touch(r + 1.5f * stroke, r)[1], 0.01);
        assertEquals(1, touch(r + 1.5f * stroke, -r)[1], 0.01);
        assertEquals(0.5, touch(r + 3 * stroke, 0)[2], 0.01);
        assertEquals("0x" + Integer.toHexString(picker.getColor()).substring(2), hex.getText().toString());
    }
}
