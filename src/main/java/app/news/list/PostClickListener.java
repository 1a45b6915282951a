/*
 * Opens a post pager fragment when a row is tapped, passing the tapped post's index in the
 * adapter's full list and the adapter's section.
 */
package app.news.list;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.contacts.PostPagerFragment;
import app.model.Post;

public class PostClickListener implements View.OnClickListener {
    public final Post post;
    public final int position;
    public final PostAdapter adapter;

    public PostClickListener(PostAdapter adapter, Post post, int position) {
        this.adapter = adapter;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // notify the main app of an item click
        if (adapter.callback != null && post != null && !post.content.equals("")) {

            // The bound position counts within the visible window, so startIndex is added: with
            // startIndex 2, row 1 becomes index 3. A tap does nothing if there is no callback, no
            // post or empty content.
            int clickedPosition = position;
            if (adapter.startIndex!=null) {
                clickedPosition += adapter.startIndex;
            }
            Fragment fragment = new PostPagerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("param2", clickedPosition);
            bundle.putInt("param3", 0);
            bundle.putString("param4", adapter.section);
            fragment.setArguments(bundle);
            adapter.callback.showFragment(fragment, 4, false, true);
        }
    }
}
