/*
 * Binds a list of posts to recycler rows, showing a date, a title, an optional category tag and a
 * preview image loaded after a delay, with colors picked by the section name. The adapter keeps
 * its own copy of the posts in items and displays visibleItems, which updateItems narrows to the
 * startIndex to endIndex window when both bounds are set. Each bind posts an ImageLoadTask and
 * attaches a PostClickListener that carries the row position, which the listener maps back into
 * the full list using startIndex.
 */
package app.news.list;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.TempoNewsApplication;

import app.radio.TempoNewsInterface;
import app.model.Post;
import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

    public static final String LOG_TAG = PostAdapter.class.getSimpleName();
    public ArrayList<Post> items = new ArrayList<>();
    public ArrayList<Post> visibleItems;
    public final TempoNewsInterface callback;
    public Integer layoutId;
    public String section;
    /**
     * Window bounds into the full list: startIndex is inclusive, endIndex is exclusive and clamped
     * to the list size, and a null in either turns windowing off in updateItems.
     */
    public Integer endIndex;
    public Integer startIndex;
    private ArrayList<String> sections = new ArrayList<>(Arrays.asList("Archivio"));

    public PostAdapter(ArrayList<Post> postList, TempoNewsInterface cb, int layoutId, String section, Integer startIndex, Integer endIndex) {
        // The given list itself becomes the visible list, while items gets its own copy, so until
        // updateItems narrows it the adapter shows exactly what the caller passed.
        visibleItems = postList;
        Log.d(LOG_TAG, "PostRecyclerViewAdapter " + visibleItems.size() );
        this.callback = cb;
        items.addAll(postList);
        this.layoutId = layoutId;
        this.section = section;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, final int position) {
        final Post post = visibleItems.get(position);
        holder.post = post;

        // The image task runs 50 ms later on this thread's looper, so it reads the image view's
        // size then rather than during binding.
        Handler handler = new Handler();
        handler.postDelayed(new ImageLoadTask(holder, post), 50);

        if (holder.adapter.section.equals("Archivio")) {
            holder.title.setTextColor(TempoNewsApplication.appContext.getColor(R.color.white));
            holder.date.setTextColor(TempoNewsApplication.appContext.getColor(R.color.white));
            holder.layout.setBackgroundResource(R.color.red);
        }
        else {
            // se ha un tag
            if (holder.tag!=null) {
                // se si trova nella home
                if (holder.adapter.section.equals("Home")){
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.tag.setText(post.categories);
                }
            }
        }


        holder.date.setVisibility(View.VISIBLE);

        // Turning the T separator into a space lets the input pattern below match text of the form
        // yyyy-MM-ddTHH:mm:ss.
        CharSequence date = post.date.replaceAll("T", " ");

        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "EEEE d MMMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);

        try {
            Date d1 = inputFormat.parse(date.toString());
            // No locale is given here, so weekday and month names follow the device's default
            // locale.
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            date = outputFormat.format(d1);

        } catch (ParseException e) {
            // On a parse failure the date keeps its space-separated input form and is still
            // capitalized and shown.
            Log.e(LOG_TAG, e.toString());
        }
        date = StringUtils.capitalize(date.toString());
        holder.date.setText(date);
        holder.title.setText(post.title);

        holder.rootView.setOnClickListener(new PostClickListener(this, post , position));
    }




    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    public void updateItems(ArrayList<Post> list) {
        items.clear();
        items.addAll(list);

        // With startIndex 2, endIndex 10 and a six-post list, the window is positions 2 through 5,
        // four posts; subList needs startIndex no larger than the clamped end. When either bound
        // is null, visibleItems stays the list it already was.
        if ((startIndex!=null) && (endIndex!=null)) {
            visibleItems = new ArrayList<>(list.subList(startIndex, Math.min(endIndex, list.size())));
        }

        notifyDataSetChanged();
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final LinearLayout layout;
        // the adapter this holder belongs to
        public final PostAdapter adapter = PostAdapter.this;
        public Post post;
        public final AppCompatImageView image;
        public final AppCompatTextView tag;
        public final AppCompatTextView date;
        public final AppCompatTextView title;

        public Drawable background;
        {
            // Each holder gets its own gradient of three random colors, which ImageLoadTask uses
            // as both placeholder and error image.
            background = AppUtils.createGradientBackground();
        }



        public PostViewHolder(View view) {
            super(view);
            rootView = view;
            layout = view.findViewById(R.id.item_layout);
            image = view.findViewById(R.id.item_img_imageview);
            tag = view.findViewById(R.id.item_tag_textview);
            date = view.findViewById(R.id.item_date_textview);
            title = view.findViewById(R.id.item_title_textview);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + post.id + " " + post.title + "'";
        }
    }

}
