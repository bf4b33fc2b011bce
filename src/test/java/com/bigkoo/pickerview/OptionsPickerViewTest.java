/*
 * Robolectric test of the picker's confirm path. It builds a two-level options picker of provinces
 * and cities with (1, 2) preselected and shows it for a TextView. It then finds the two wheels and
 * the submit TextView in the latest dialog's view tree. It checks that the second wheel lists the
 * cities of the preselected province and clicks submit. The callback must then receive indexes 1,
 * 2 and 0 and the same TextView.
 */
package com.bigkoo.pickerview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionsPickerViewTest {

    @Test
    public void confirmCallsBackWithChosenProvinceAndCityIndexes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView addressTv = new TextView(activity);
        // Arrays let the lambda store its values, since locals it captures must be effectively
        // final.
        int[] chosen = new int[3];
        View[] shownFor = new View[1];
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity, (options1, options2, options3, v) -> {
            chosen[0] = options1;
            chosen[1] = options2;
            chosen[2] = options3;
            shownFor[0] = v;
        }).setSelectOptions(1, 2).build();
        List<List<String>> cities = new ArrayList<>();
        cities.add(Arrays.asList("杭州", "宁波"));
        cities.add(Arrays.asList("南京", "苏州", "无锡"));
        picker.setPicker(Arrays.asList("浙江", "江苏"), cities);
        picker.show(addressTv);

        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        NumberPicker provinces = null, cityWheel = null;
        TextView submit = null;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                // Wheels are taken in tree order, so the first NumberPicker found is the province
                // wheel and the second is the city wheel.
                if (provinces == null) provinces = (NumberPicker) view; else cityWheel = (NumberPicker) view;
            } else if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
                submit = (TextView) view;
            }
        }
        assertArrayEquals(new String[]{"浙江", "江苏"}, provinces.getDisplayedValues());
        // The second province's cities show, which proves the preselection set the city wheel.
        assertArrayEquals(new String[]{"南京", "苏州", "无锡"}, cityWheel.getDisplayedValues());
        submit.performClick();

        // The third index is 0 because no third level was given.
        assertArrayEquals(new int[]{1, 2, 0}, chosen);
        assertSame(addressTv, shownFor[0]);
    }

    private static void collect(View view, List<View> out) {
        out.add(view);
        // Stops at a NumberPicker so its internal child views are not collected as well.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
