/*
 * Static helpers for a tablet check, dp-to-pixel conversion, random gradient backgrounds and
 * turning HTML into plain text.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.TempoNewsApplication;

import java.util.Random;

public class AppUtils {
    public static Boolean isTablet() {
        return  TempoNewsApplication.appContext.getResources().getBoolean(R.bool.isTablet);
    }

    public static int dpToPx(float dp, Context context){
        // Scales by screen density over the 160 dpi baseline and truncates: 10 dp at 420 dpi is 10
        // × 2.625 = 26.25, returned as 26.
        float px = dp * ((float)context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return (int)px;
    }

    public static int randomColor() {
        Random rnd = new Random();
        // Alpha is fixed at 255, so colors are opaque; each channel is drawn from 0 to 255.
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    public static Drawable createGradientBackground() {
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[] {AppUtils.randomColor(),AppUtils.randomColor(),AppUtils.randomColor()});
        g.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        g.setGradientRadius(1500.f);
        g.setGradientCenter(0.f, 0.f);
        return g;
    }

    public static String fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        // String.valueOf keeps only the text of the Spanned, so any styling from the HTML is
        // dropped.
        return String.valueOf(result);
    }

}
