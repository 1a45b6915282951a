/*
 * Fills a detail screen from the Post passed in the arguments. onCreate reads the post and its
 * tag. onCreateView binds the views: Glide loads the cover, the date is parsed and reformatted,
 * placeholder characters are stripped from the body, and the share and PDF actions are shown or
 * hidden according to the post's links. onResume passes the tag to the host listener.
 */
package app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.radio.TempoNewsInterface;
import app.model.Post;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.mumble.nooko.iltempo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows one post: cover image, tag, formatted date, title, body text, and share and PDF actions
 * when the post carries links. The host activity must implement TempoNewsInterface.
 */
public class PostDetailsFragment extends Fragment {
    public static final String TAG = PostDetailsFragment.class.getSimpleName();
    /**
     * Read from argument param1 in onCreate; onCreateView dereferences it at once, so the
     * arguments must carry a post.
     */
    public Post post;
    public String tag;
    public TempoNewsInterface listener;

    public View rootView;
    public ImageView coverImageView;
    public ImageView shareImageView;
    public TextView tagTextView;
    public TextView dateTextView;
    public TextView titleTextView;
    public TextView descriptionTextView;
    public CardView pdfCardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The keys match what PostPagerFragment's adapter writes: the post, its position, and
            // the post's categories as the tag.
            post = (Post) getArguments().getSerializable("param1");
            getArguments().getInt("param2");
            this.tag = getArguments().getString("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_post_details, container, false);

        coverImageView = rootView.findViewById(R.id.post_details_cover_imageview);
        shareImageView = rootView.findViewById(R.id.post_details_share_imageview);
        dateTextView = rootView.findViewById(R.id.post_details_date_textview);
        tagTextView = rootView.findViewById(R.id.post_details_tag_textview);
        titleTextView = rootView.findViewById(R.id.post_details_title_textview);
        descriptionTextView = rootView.findViewById(R.id.post_details_description_textview);
        ImageView play = rootView.findViewById(R.id.post_details_play_button);
        TextView darkLayer = rootView.findViewById(R.id.post_details_dark_layer);
        pdfCardView = rootView.findViewById(R.id.post_details_pdf_cardview);

        // If loading fails, Glide shows the generated gradient instead of the image.
        Glide.with(getContext()).load(post.imagePreview)
                .error(AppUtils.createGradientBackground())
                .into(coverImageView);

        // A null or empty tag hides the label with GONE, so it takes no space.
        if (tag != null && !tag.equals("")) {
            tagTextView.setText(tag.toUpperCase());
        } else {
            tagTextView.setVisibility(View.GONE);
        }

        String postDate = post.date;
        // The post date has a "T" between its date and time parts, which becomes a space so it
        // matches the parse pattern; if parsing still fails, this raw string is what is shown.
        postDate = postDate.replaceAll("T", " ");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            Date date = format.parse(postDate);
            // Full weekday, day, full month name and year, in the device's default locale;
            // capitalize below uppercases the first letter, since some locales give weekday names
            // in lowercase.
            format = new SimpleDateFormat("EEEE d MMMM yyyy");
            postDate = format.format(date);
        } catch (ParseException e) {
            Log.e(TAG, e.toString());
        }
        dateTextView.setText(StringUtils.capitalize(postDate));
        titleTextView.setText(post.title);
        // Removes U+FFFC object-replacement characters, first those preceded by two newlines so
        // the blank lines go with them, then any that are left.
        descriptionTextView.setText(post.content.replaceAll("\\n\\n\\uFFFC", "")
                .replaceAll("\\uFFFC", ""));

        // Share uses the PDF link when there is one and the plain link otherwise; with neither,
        // the icon is made INVISIBLE, so it keeps its space in the layout.
        if (post != null && (!post.pdf.equals("") || !post.link.equals(""))) {
            String itemLink;
            if (!post.pdf.equals("")) {
                itemLink = post.pdf;
            } else {
                itemLink = post.link;
            }
            shareImageView.setVisibility(View.VISIBLE);
            shareImageView.setOnClickListener(new ShareClickListener(this, itemLink));
        } else {
            shareImageView.setVisibility(View.INVISIBLE);
        }

        // The PDF card appears only when the post has a PDF, and is otherwise set to GONE.
        if (post != null && !post.pdf.equals("")) {
            pdfCardView.setVisibility(View.VISIBLE);
            pdfCardView.setOnClickListener(new PdfClickListener(this));
        } else {
            pdfCardView.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        listener.showMessage(tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on a host that is not a TempoNewsInterface, because later listener calls
        // assume it is set.
        if (context instanceof TempoNewsInterface) {
            listener = (TempoNewsInterface) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement TempoNewsInterface");
        }
    }
}
