/*
 * Tests JSON parsing for Post and RadioBanner. Post titles and content lose their HTML, and null
 * links, categories and pdf become empty strings. Banners are read only from the requested key
 * under result, need a non-empty image_url, and get a timer of 0 when it is missing.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvenia.temponews.AppTestBase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PostParsingTest extends AppTestBase {

    @Test
    public void postsTurnHtmlIntoTextAndNullLinksIntoEmpty() throws Exception {
        // The first post has entities, a tag and JSON nulls. The second has plain strings and no
        // title or content.
        List<Post> posts = Post.parseList(new JSONArray("[{id:7, title:'Qualit&agrave; dell&#8217;<b>aria</b>',"
                + " content:'<p>Uno</p><p>Due &amp; tre</p>', categories:null, link:null, pdf:null},"
                + " {id:8, categories:'Cronaca', link:'https://x.example/8', pdf:'https://x.example/8.pdf'}]"));
        Post post = posts.get(0);
        assertEquals("Qualità dell’aria", post.title);
        // Two paragraphs become text separated by a blank line. trim drops the trailing
        // whitespace.
        assertEquals("Uno\n\nDue & tre", post.content.trim());
        assertEquals("", post.categories);
        assertEquals("", post.link);
        assertEquals("", post.pdf);
        Post other = posts.get(1);
        assertEquals("Cronaca", other.categories);
        assertEquals("https://x.example/8", other.link);
        assertEquals("https://x.example/8.pdf", other.pdf);
        // The key exists but holds an object rather than an array, and the parse yields an empty
        // list.
        assertTrue(Post.parseListFromObject(new JSONObject("{'19':{}}"), "19").isEmpty());
    }

    @Test
    public void bannersNeedAResultAndAnImageAndDefaultTheirTimerToZero() throws Exception {
        // Without a top-level result object, nothing is parsed, even with a valid home list.
        assertTrue(RadioBanner.parseList(new JSONObject("{home:[{image_url:'u', link:'l'}]}"), "home").isEmpty());
        // Of four home entries, the one without image_url and the one with an empty image_url are
        // dropped, which leaves 2. The news list is ignored because only home was asked for.
        List<RadioBanner> banners = RadioBanner.parseList(new JSONObject("{result:{home:[{link:'a'},"
                + " {image_url:'', link:'b'}, {image_url:'u', link:'c'}, {image_url:'v', link:'d', timer:7}],"
                + " news:[{image_url:'w', link:'e'}]}}"), "home");
        assertEquals(2, banners.size());
        assertEquals("u", banners.get(0).imageUrl);
        assertEquals("c", banners.get(0).link);
        assertEquals(0, (int) banners.get(0).timer);
        assertEquals("v", banners.get(1).imageUrl);
        assertEquals(7, (int) banners.get(1).timer);
    }
}
