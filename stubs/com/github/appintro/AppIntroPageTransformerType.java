// Stand-in for the AppIntro library's com.github.appintro.AppIntroPageTransformerType: the slide
// transition of the pager. Parallax moves the children of a slide at different speeds (the first,
// the title, by titleParallaxFactor; the second, the image, by imageParallaxFactor; the rest by
// descriptionParallaxFactor) while the slide scrolls.
package com.github.appintro;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public abstract class AppIntroPageTransformerType implements ViewPager.PageTransformer {

    public static class Parallax extends AppIntroPageTransformerType {
        /**
         * These factors are fixed here, while AppIntro's Parallax takes all three as constructor
         * arguments and uses these values only as defaults.
         */
        public final double titleParallaxFactor = 1.0;
        public final double imageParallaxFactor = -1.0;
        public final double descriptionParallaxFactor = 2.0;

        @Override
        public void transformPage(View page, float position) {
            if (!(page instanceof ViewGroup) || position <= -1f || position >= 1f) return;
            ViewGroup slide = (ViewGroup) page;
            View root = slide.getChildCount() == 1 && slide.getChildAt(0) instanceof ViewGroup
                    ? slide.getChildAt(0) : slide;
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                double factor = i == 0 ? titleParallaxFactor : i == 1 ? imageParallaxFactor : descriptionParallaxFactor;
                group.getChildAt(i).setTranslationX((float) (-position * page.getWidth() * factor / 2));
            }
        }
    }
}
