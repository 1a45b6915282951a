package app.news.list;

import com.telvenia.temponews.TempoNewsApplication;

import app.model.Post;
import d.b.a.h_2;

/**
 * Loads the post's preview image into the holder's image view.
 */
public class ImageLoadTask implements Runnable {
    public final PostAdapter.PostViewHolder holder;
    public final Post post;

    public ImageLoadTask(PostAdapter.PostViewHolder holder, Post post) {
        this.holder = holder;
        this.post = post;

    }

    @Override
    public void run() {

        h_2 request = d.b.a.b_2
                .d(TempoNewsApplication.appContext)
                .m(post.imagePreview)
                .B(d.b.a.m.w.e.c_2.b(200))
                .i(holder.background)
                .e(holder.background);

        // The holder's size is read when the task runs. Before layout it is 0, and the 50 ms delay
        // in PostAdapter gives layout time to run first.
        if (!holder.adapter.section.equals("Archivio")) {
            f.a.a.a.b_2 adapter = new f.a.a.a.b_2(holder.image.getWidth(), holder.image.getHeight(), f.a.a.a.b_2.a.TOP);
            request.o(adapter, true);
        }
        request.x(holder.image);
    }
}
