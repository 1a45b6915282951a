/*
 * Checks small helpers: the null checks in Influence, OutcomeSource.toString, the three view
 * models' text, FixedDurationScroller's duration, and AppUtils conversions and drawing.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.channel.Channel;
import app.influence.Influence;
import app.influence.OutcomeBody;
import app.influence.OutcomeSource;
import app.scroll.FixedDurationScroller;
import app.ui.gallery.GalleryViewModel;
import app.ui.home.HomeViewModel;
import app.ui.slideshow.SlideshowViewModel;
import app.util.AppUtils;

public class SmallPiecesTest extends AppTestBase {

    @Test
    public void influenceRejectsANullIdOrChannel() {
        // The exception message names the parameter that was null.
        assertTrue(assertThrows(NullPointerException.class, () -> new Influence(null, new Channel()))
                .getMessage().contains("influenceId"));
        assertTrue(assertThrows(NullPointerException.class, () -> new Influence("id", null))
                .getMessage().contains("channel"));
    }

    @Test
    public void outcomeSourceNamesItsBodies() {
        OutcomeBody body = new OutcomeBody();
        // Each body appears through its own toString, and a missing one as null.
        assertEquals("OSOutcomeSource{directBody=" + body + ", indirectBody=null}",
                new OutcomeSource(body, null).toString());
    }

    @Test
    public void viewModelsHoldTheirText() {
        assertEquals("This is home fragment", new HomeViewModel().text.getValue());
        assertEquals("This is gallery fragment", new GalleryViewModel().text.getValue());
        assertEquals("This is slideshow fragment", new SlideshowViewModel().text.getValue());
    }

    @Test
    public void scrollerAlwaysTakesItsOwnDuration() {
        FixedDurationScroller scroller = new FixedDurationScroller(RuntimeEnvironment.getApplication(), null);
        scroller.startScroll(0, 0, 100, 0, 50);
        // The 50 ms passed in is ignored: the scroller uses its duration field, 600 until changed.
        assertEquals(600, scroller.getDuration());
        scroller.duration = 300;
        scroller.startScroll(0, 0, 100, 0);
        // Setting the field to 300 also governs the overload without a duration.
        assertEquals(300, scroller.getDuration());
    }

    @Test
    public void appUtilsConvertsAndDraws() {
        // At Robolectric's default density of 1, 10 dp stays 10 px.
        assertEquals(10, AppUtils.dpToPx(10, RuntimeEnvironment.getApplication()));
        assertFalse(AppUtils.isTablet());
        // The added qualifiers give a smallest width of 600dp, which isTablet reports, and
        // xxhdpi's density of 3, so 10 dp becomes 30 px.
        RuntimeEnvironment.setQualifiers("+sw600dp-xxhdpi");
        assertEquals(30, AppUtils.dpToPx(10, RuntimeEnvironment.getApplication()));
        assertTrue(AppUtils.isTablet());
        // Tags are dropped and the entity decoded; trim removes the line breaks the paragraph
        // leaves.
        assertEquals("A & B", AppUtils.fromHtml("<p>A &amp; <b>B</b></p>").trim());
        GradientDrawable gradient = (GradientDrawable) AppUtils.createGradientBackground();
        assertEquals(GradientDrawable.RADIAL_GRADIENT, gradient.getGradientType());
        assertEquals(3, gradient.getColors().length);
    }
}
