/*
 * Turns JSON post objects into immutable Post values. parseList, or parseListFromObject for a
 * keyed array, reads each object into a PostData holder that normalises the strings, then builds a
 * Post from it. Identity rests on the id alone, and toString is built once and cached.
 */
package app.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

public final class Post implements Serializable {
    private static final String TAG = Post.class.getSimpleName();

    public final String id;
    public final String date;
    public final String slug;
    public final String status;
    public final String link;
    public final String title;
    public final String content;
    public final String categories;
    public final String thumbnail;
    public final String imageSmallUrl;
    public final String imageLargeUrl;
    /**
     * Always a new empty list after construction, and not part of equals, hashCode or toString.
     */
    public ArrayList<Object> comments;
    public ArrayList<Object> tags;
    public final String excerpt;
    public final String pdf;
    public final String imagePreview;


    /**
     * Built on the first toString call; every field it shows is final, so the cached text stays
     * accurate.
     */
    private String cachedToString = null;


    /**
     * Stops at the first element that raises a NullPointerException and returns the posts parsed
     * before it. An element that is not a JSON object raises JSONException, which reaches the
     * caller.
     */
    public static ArrayList<Post> parseList(JSONArray postJSONList) throws JSONException {
        ArrayList<Post> postList = new ArrayList<>();

        for (int i = 0; i < postJSONList.length(); i++) {
            try {
                PostData pd = PostData.parse(postJSONList.getJSONObject(i));

                postList.add(new Post(pd.id, pd.date, pd.slug, pd.status, pd.link, pd.title, pd.content,
                        pd.categories, null, null, null, null, null, pd.excerpt, pd.pdf, pd.imagePreview));

            } catch (NullPointerException e) {
                Log.e(TAG, e.toString());
                break;
            }
        }

        return postList;
    }

    /**
     * thumbnail, imageSmallUrl and imageLargeUrl are always null, and comments and tags start as
     * empty lists, whatever values are passed.
     */
    private Post(String id, String date, String slug, String status, String link, String title, String content, String categories, String thumbnail, String imageSmallUrl, String imageLargeUrl, ArrayList<Object> comments, ArrayList<Object> tags, String excerpt, String pdf, String imagePreview) {
        this.id = id;
        this.date = date;
        this.slug = slug;
        this.status = status;
        this.link = link;
        this.title = title;
        this.content = content;
        this.categories = categories;
        this.thumbnail = null;
        this.imageSmallUrl = null;
        this.imageLargeUrl = null;
        this.comments = new ArrayList<>();
        this.tags = new ArrayList<>();
        this.excerpt = excerpt;
        this.pdf = pdf;
        this.imagePreview = imagePreview;
    }

    /**
     * Returns an empty list when tag is missing or does not hold an array.
     */
    public static ArrayList<Post> parseListFromObject(JSONObject popularResult, String tag) throws JSONException {
        JSONArray result = popularResult.optJSONArray(tag);

        if (result != null)
            return Post.parseList(result);

        return new ArrayList<>();
    }

    @Override
    public boolean equals(Object other) {
        // Posts are equal when their ids match. Parsed ids come from optString, which gives an
        // empty string rather than null for a missing id.
        if (this == other) return true;
        return other != null && this.getClass() == other.getClass() &&
                this.id.equals(((Post) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        if (cachedToString == null) {
            cachedToString = "Post{" +
                    "id='" + id + '\'' +
                    ", date='" + date + '\'' +
                    ", slug='" + slug + '\'' +
                    ", status='" + status + '\'' +
                    ", link='" + link + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", categories='" + categories + '\'' +
                    ", thumbnail='" + thumbnail + '\'' +
                    ", imageSmallUrl='" + imageSmallUrl + '\'' +
                    ", imageLargeUrl='" + imageLargeUrl + '\'' +
                    ", excerpt='" + excerpt + '\'' +
                    ", pdf='" + pdf + '\'' +
                    ", imagePreview='" + imagePreview + '\'' +
                    '}';
        }
        return cachedToString;
    }

    static private class PostData {
        public String id;
        public String date;
        public String slug;
        public String status;
        public String link;
        public String title;
        public String content;
        public String categories;
        public String excerpt;
        public String pdf;
        public String imagePreview;

        /**
         * optString returns "" for a missing key and the text "null" for a JSON null. Only
         * categories, link and pdf map that "null" to "", so {"pdf": null} gives an empty pdf,
         * while a null date stays "null".
         */
        public static PostData parse(JSONObject obj) {
            String idTmp = obj.optString("id");

            PostData p = new PostData(idTmp);
            p.date = obj.optString("date");
            p.title = AppUtils.fromHtml(obj.optString("title"));
            p.content = AppUtils.fromHtml(obj.optString("content"));
            String cats = obj.optString("categories");
            p.categories = cats.equals("null") ? "" : cats;
            p.slug = obj.optString("slug");
            p.status = obj.optString("status");
            String link = obj.optString("link");
            p.link = AppUtils.fromHtml(link.equals("null") ? "" : link);
            p.excerpt = obj.optString("excerpt");
            String pdf = obj.optString("pdf");
            p.pdf = AppUtils.fromHtml(pdf.equals("null") ? "" : pdf);
            p.imagePreview = obj.optString("image_preview");
            return p;
        }

        PostData(String idTmp) {
            this.id = idTmp;
        }
    }
}
