/*
 * Opens the first home slider post, waits for a PostPagerFragment holding at least three pages,
 * then checks the first page's texts and share text, the third page, which has no PDF, and the PDF
 * card opening an embedded document viewer in the WebFragment. The helpers page, text and shared
 * move the pager, read a TextView and press share.
 */
package com.telvenia.temponews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mumble.nooko.iltempo.R;

import org.junit.Test;

import app.contacts.PostDetailsFragment;
import app.contacts.PostPagerFragment;
import app.contacts.WebFragment;

public class PostDetailsTest extends AppTestBase {

    @Test
    public void postShowsItsDetailsSharesAndOpensItsPdf() {
        MainActivity a = startHome();
        RecyclerView slider = a.findViewById(R.id.homeslider_recycler_view);
        waitUntil(() -> slider.getChildCount() > 0);
        slider.getChildAt(0).performClick();
        // More than two pages are needed because page index 2 is read later.
        waitUntil(() -> shown(a) instanceof PostPagerFragment && ((PostPagerFragment) shown(a)).pagerAdapter.getCount() > 2);
        View page = page(a, 0);
        ImageView cover = page.findViewById(R.id.post_details_cover_imageview);
        // A BitmapDrawable on the cover shows its image has finished loading.
        waitUntil(() -> cover.getDrawable() instanceof BitmapDrawable);
        assertEquals("PRIMO PIANO", text(page, R.id.post_details_tag_textview));
        assertEquals("Mercoledì 16 dicembre 2026", text(page, R.id.post_details_date_textview));
        assertEquals("Mercato & negozi: domenica aperti (3)", text(page, R.id.post_details_title_textview));
        assertEquals("Mercato & negozi: domenica aperti.\n\nServizio con le voci dei cittadini.",
                text(page, R.id.post_details_description_textview).trim());
        String pdf = server.baseUrl() + "/files/1115.pdf";
        // With a PDF, the share text is the "Tempo News" line followed by the PDF URL.
        assertEquals("Tempo News\n" + pdf, shared(a, page));

        View noPdf = page(a, 2);
        assertEquals(View.GONE, noPdf.findViewById(R.id.post_details_pdf_cardview).getVisibility());
        // Without a PDF the card is gone and the post's own URL is shared instead.
        assertEquals("Tempo News\n" + server.baseUrl() + "/post/1111", shared(a, noPdf));

        // The pager was left on index 2, so page moves it back before the card is clicked.
        page(a, 0).findViewById(R.id.post_details_pdf_cardview).performClick();
        waitUntil(() -> shown(a) instanceof WebFragment);
        // The viewer receives the PDF address encoded with Uri.encode as its url parameter.
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(pdf),
                shadowOf((WebView) shown(a).getView()).getLastLoadedUrl());
    }

    private static View page(MainActivity a, int position) {
        PostPagerFragment pager = (PostPagerFragment) shown(a);
        pager.viewPager.setCurrentItem(position, false);
        // instantiateItem is used to reach the fragment at that position; the wait lasts until its
        // view has been created.
        waitUntil(() -> ((PostDetailsFragment) pager.pagerAdapter.instantiateItem(pager.viewPager, position)).getView() != null);
        return ((PostDetailsFragment) pager.pagerAdapter.instantiateItem(pager.viewPager, position)).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String shared(MainActivity a, View page) {
        page.findViewById(R.id.post_details_share_imageview).performClick();
        // getNextStartedActivity removes the intent it returns, so each share press is read on its
        // own.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
