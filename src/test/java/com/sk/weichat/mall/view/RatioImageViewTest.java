package com.sk.weichat.mall.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.sk.weichat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatioImageViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static int heightFor300(RatioImageView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    @Test
    public void heightFollowsTheRatioAttributes() {
        RatioImageView view = new RatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.widthRatio, "4")
                .addAttribute(R.attr.heightRatio, "3")
                .build());
        assertEquals(225, heightFor300(view));
    }

    @Test
    public void squareWithoutRatios() {
        assertEquals(300, heightFor300(new RatioImageView(activity)));
    }
}
