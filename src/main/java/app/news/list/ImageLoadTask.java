/*
 * Loads a post's preview image into a bound row's image view through Glide, as a delayed task
 * posted by the adapter at bind time; the holder's random gradient serves as both placeholder and
 * error image.
 */
package app.news.list;

import com.telvenia.temponews.TempoNewsApplication;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.model.Post;
import jp.wasabeef.glide.transformations.CropTransformation;

public class ImageLoadTask implements Runnable {
    public final PostAdapter.PostViewHolder holder;
    public final Post post;

    public ImageLoadTask(PostAdapter.PostViewHolder holder, Post post) {
        this.holder = holder;
        this.post = post;

    }

    @Override
    public void run() {

        RequestBuilder<Drawable> request = Glide
                .with(TempoNewsApplication.appContext)
                .load(post.imagePreview)
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .placeholder(holder.background)
                .error(holder.background);

        // Outside the Archivio section the crop uses the image view's width and height at the
        // moment the task runs, keeping the top of the picture.
        if (!holder.adapter.section.equals("Archivio")) {
            request.transform(new CropTransformation(holder.image.getWidth(), holder.image.getHeight(), CropTransformation.CropType.TOP));
        }
        request.into(holder.image);
    }
}
