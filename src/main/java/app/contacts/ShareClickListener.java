/*
 * Click handler that shares a text through a system chooser, with the app name placed as its first
 * line.
 */
package app.contacts;

import android.content.Intent;
import android.view.View;

import com.mumble.nooko.iltempo.R;

public final class ShareClickListener implements View.OnClickListener {

    public final PostDetailsFragment fragment;
    public final String text;

    public ShareClickListener(PostDetailsFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // Both strings come from the fragment's resources, so the fragment must be attached when
        // the click arrives.
        String title = fragment.getString(R.string.app_name);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        // For example, app name "A" and text "B" give the shared body "A\nB". No subject extra is
        // set.
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text);
        String share_msg = fragment.getString(R.string.share_msg);
        fragment.startActivity(Intent.createChooser(shareIntent, share_msg));
    }
}
