/*
 * Tests PostAdapter's slicing and row binding. With a start of 1 and an end of 5, it must show
 * posts 1 to 4, and the end is capped by the list size. A bound row must show the date in Italian
 * form or as the raw text with a capital letter, must show the category tag only in the Home
 * section, and must use white text on red in Archivio.
 */
package app.news.list;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.mumble.nooko.iltempo.R;
import com.telvenia.temponews.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.model.Post;

public class PostAdapterTest extends AppTestBase {
    /**
     * The app theme is applied so that inflating the row layouts resolves their theme attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_TempoNews);

    /**
     * Builds n posts with ids 0 to n-1, all with the same date and the category "Primo piano".
     */
    private static ArrayList<Post> posts(int n, String date) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < n; i++)
            list.put(new JSONObject().put("id", i).put("date", date).put("title", "T" + i)
                    .put("content", "c").put("categories", "Primo piano"));
        return Post.parseList(list);
    }

    private PostAdapter.PostViewHolder row(String section, String date) throws Exception {
        // Binds a single post in the given section, with null for both the start and end
        // arguments.
        PostAdapter adapter = new PostAdapter(posts(1, date), null, R.layout.fragment_homeslider_item, section, null, null);
        PostAdapter.PostViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void showsTheSliceFromStartToEndCappedAtTheListSize() throws Exception {
        // The slice is start 1, end 5 (exclusive), over a list that starts empty.
        PostAdapter adapter = new PostAdapter(new ArrayList<>(), null, R.layout.fragment_cronaca_item, "Cronaca", 1, 5);
        adapter.updateItems(posts(7, ""));
        assertEquals(List.of("1", "2", "3", "4"), ids(adapter.visibleItems));
        // With only 3 posts, the end is capped at 3, so the adapter shows ids 1 and 2 and counts 2
        // items.
        adapter.updateItems(posts(3, ""));
        assertEquals(List.of("1", "2"), ids(adapter.visibleItems));
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void rowShowsItalianDateArchivioColoursAndTheTagOnlyInHome() throws Exception {
        // An ISO date is shown as weekday, day, month and year in Italian with a capital first
        // letter. The tag shows the post's category only in Home.
        PostAdapter.PostViewHolder home = row("Home", "2026-12-16T08:00:00");
        assertEquals("Mercoledì 16 dicembre 2026", home.date.getText().toString());
        assertEquals("T0", home.title.getText().toString());
        assertEquals(View.VISIBLE, home.tag.getVisibility());
        assertEquals("Primo piano", home.tag.getText().toString());

        // A date that is not ISO is shown as given, with its first letter capitalised.
        PostAdapter.PostViewHolder cronaca = row("Cronaca", "ieri");
        assertEquals(View.GONE, cronaca.tag.getVisibility());
        assertEquals("Ieri", cronaca.date.getText().toString());

        // Archivio rows use white title and date on a red background, and hide the tag.
        PostAdapter.PostViewHolder archivio = row("Archivio", "2026-12-16T08:00:00");
        int white = context.getColor(R.color.white);
        assertEquals(white, archivio.title.getCurrentTextColor());
        assertEquals(white, archivio.date.getCurrentTextColor());
        assertEquals(context.getColor(R.color.red), ((ColorDrawable) archivio.layout.getBackground()).getColor());
        assertEquals(View.GONE, archivio.tag.getVisibility());
    }

    private static List<String> ids(List<Post> posts) {
        List<String> ids = new ArrayList<>();
        for (Post post : posts) ids.add(post.id);
        return ids;
    }
}
