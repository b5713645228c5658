/*
 * Builds a BoxLayout from an attribute set that carries only box_padding, then reads back its four
 * paddings converted from pixels to dp. Each test string thus maps to left, top, right and bottom
 * values.
 */
package com.evrelix.myapplication.myapplication.views;

import static org.junit.Assert.assertArrayEquals;

import android.util.AttributeSet;

import com.evrelix.myapplication.myapplication.R;
import com.evrelix.myapplication.myapplication.views.flow.BoxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BoxLayout's padding attribute: dp values for left, top, right and bottom, a missing right or bottom taking its opposite. */
@RunWith(RobolectricTestRunner.class)
public class BoxLayoutTest {

    private static int[] padding(String value) {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.box_padding, value).build();
        BoxLayout box = new BoxLayout(RuntimeEnvironment.getApplication(), attrs);
        float density = box.getResources().getDisplayMetrics().density;
        // Dividing by density undoes the dp-to-pixel scaling, and the cast truncates. For example,
        // "8 4 2" comes back as 8, 4, 2 and 4, with the missing bottom taking top's 4.
        return new int[]{(int) (box.getPaddingLeft() / density), (int) (box.getPaddingTop() / density),
                (int) (box.getPaddingRight() / density), (int) (box.getPaddingBottom() / density)};
    }

    @Test
    public void paddingTakesOneToFourValues() {
        assertArrayEquals(new int[]{6, 6, 6, 6}, padding("6"));
        // Runs of spaces between values, and spaces around them, must be tolerated.
        assertArrayEquals(new int[]{8, 4, 8, 4}, padding("8  4"));
        assertArrayEquals(new int[]{8, 4, 2, 4}, padding(" 8 4 2 "));
        assertArrayEquals(new int[]{1, 2, 3, 4}, padding("1 2 3 4"));
    }
}
