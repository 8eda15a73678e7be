/*
 * Fetches a post page and extracts its embedded JSON to build a PostInfo. The result is reported
 * through the callback, which must be a FetchResultHandler because every report casts to it. The
 * page text is sorted three ways by marker substrings. A page without "logged-in" reports null. A
 * page with "not-logged-in" is parsed from "window._sharedData =" with isPublic false. Any other
 * page is parsed from its "graphql" object with isPublic true. Each branch calls onPreviewReceived
 * when the parse succeeds and onInfoReceived otherwise. Only the last branch also saves the
 * viewer's username to default SharedPreferences, once.
 */
package app.repost;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.MediaItem;
import util.MediaDownloader;

public final class FetchPostTask extends AsyncTask<Void, Void, String> {

    public final Context context;
    public final FetchCallback callback;
    public final String url;

    public FetchPostTask(Context context, String url, FetchCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public String doInBackground(Void... voids) {
        String response = null;
        try {
            // A read failure gives an empty string instead of null, so onPostExecute can search
            // the text without a null check and lands in the "no logged-in marker" case.
            response = MediaDownloader.fetchPage(context, url);
        } catch (IOException e) {
            e.printStackTrace();
            response = "";
        }
        return response;
    }

    @Override
    public void onPostExecute(String responseHtml) {
        super.onPostExecute(responseHtml);
        // "not-logged-in" itself contains "logged-in", so this branch is taken only when neither
        // marker appears; for example, the empty string from a failed fetch reports null.
        if (responseHtml.toString().indexOf("logged-in") == -1) {
            ((FetchResultHandler) callback).onInfoReceived(null);
        } else if (responseHtml.toString().indexOf("not-logged-in") != -1) {
            // Reached when the page carries the "not-logged-in" marker; the result is flagged
            // private, yet a successful parse still goes to onPreviewReceived.
            String response = responseHtml.toString();
            PostInfo info = new PostInfo();
            info.isPublic = false;
            int startIndex = response.indexOf("window._sharedData =");
            // Without the data marker, onInfoReceived gets the private PostInfo, which leads to
            // the login prompt.
            if (startIndex == -1) {
                ((FetchResultHandler) callback).onInfoReceived(info);
                return;
            }
            String responseCropped = response.substring(startIndex);
            // The JSON is taken to end before the first following JavaScript script tag.
            int endIndex = responseCropped.indexOf("<script type=\"text/javascript\"");
            if (endIndex == -1) {
                ((FetchResultHandler) callback).onInfoReceived(info);
                return;
            }
            responseCropped = responseCropped.substring(0, endIndex);
            JSONObject json = null;
            try {
                // Strip the "window._sharedData =" prefix and the trailing script text
                responseCropped = responseCropped.substring(20);
                // The prefix "window._sharedData =" is exactly 20 characters. The JSON must end
                // exactly 10 characters before the cut; otherwise JSONObject throws and the catch
                // below reports onInfoReceived.
                responseCropped = responseCropped.substring(0, responseCropped.length() - 10);
                json = new JSONObject(responseCropped);
                // Any missing key or index on the path
                // entry_data.PostPage[0].graphql.shortcode_media throws JSONException and ends in
                // the catch.
                JSONObject media = json
                        .getJSONObject("entry_data")
                        .getJSONArray("PostPage").getJSONObject(0).getJSONObject("graphql")
                        .getJSONObject("shortcode_media");
                JSONObject owner = media.getJSONObject("owner");
                info.profilePicUrl = owner.getString("profile_pic_url");
                info.username = owner.getString("username");
                info.sourceUrl = url;
                JSONArray edges = media.getJSONObject("edge_media_to_caption").getJSONArray("edges");
                String caption = "";
                // A post with no caption edges keeps the empty caption rather than null.
                if (edges.length() > 0) {
                    caption = edges.getJSONObject(0).getJSONObject("node").getString("text");
                }
                info.caption = caption;
                List<MediaItem> items = new ArrayList<>();
                // A post with sidecar children is a carousel. Each child node becomes one
                // MediaItem: it takes video_url when is_video is true, otherwise display_url.
                // info.isVideo is left false for carousels.
                if (media.has("edge_sidecar_to_children")) {
                    JSONArray child = media.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                    for (int i = 0; i < child.length(); i++) {
                        JSONObject object = child.getJSONObject(i).getJSONObject("node");
                        boolean isVideo = object.getBoolean("is_video");
                        String url2 = "";
                        if (isVideo) {
                            url2 = object.getString("video_url");
                        } else {
                            url2 = object.getString("display_url");
                        }
                        MediaItem item = new MediaItem(isVideo, url2);
                        items.add(item);
                    }
                } else {
                    // A single-media post gives a list of exactly one item, and info.isVideo
                    // copies that item's flag.
                    boolean isVideo = media.getBoolean("is_video");
                    String videoUrl = "";
                    if (isVideo) {
                        videoUrl = media.getString("video_url");
                    } else {
                        videoUrl = media.getString("display_url");
                    }
                    MediaItem item = new MediaItem(isVideo, videoUrl);
                    items.add(item);
                    info.isVideo = isVideo;
                }
                info.items = items;
                ((FetchResultHandler) callback).onPreviewReceived(info);
            } catch (JSONException e) {
                // On a parse failure the PostInfo still has isPublic false, so the handler shows
                // the private-account prompt.
                e.printStackTrace();
                ((FetchResultHandler) callback).onInfoReceived(info);
            }
        } else {
            // Taken when "logged-in" appears but "not-logged-in" does not; the post is treated as
            // public.
            String html = responseHtml.toString();
            PostInfo info = new PostInfo();
            info.isPublic = true;
            int startIndex = html.indexOf("graphql");
            if (startIndex == -1) {
                ((FetchResultHandler) callback).onInfoReceived(info);
            } else {
                // Backs up 9 characters before "graphql". If the marker sits within the first 9
                // characters, the negative index throws StringIndexOutOfBoundsException, which the
                // JSONException catch does not handle.
                html = html.substring(startIndex - 9);
                int endIndex = html.indexOf("<script type=\"text/javascript\"");
                if (endIndex == -1) {
                    ((FetchResultHandler) callback).onInfoReceived(info);
                } else {
                    html = html.substring(0, endIndex);

                    JSONObject json = null;
                    try {
                        // Strip the text before the JSON object and the trailing script text
                        html = html.substring(7);
                        html = html.substring(0, html.length() - 10);
                        json = new JSONObject(html);
                        // The same media walk as the private branch, but starting at
                        // graphql.shortcode_media at the top level.
                        JSONObject media = json.getJSONObject("graphql").getJSONObject("shortcode_media");
                        JSONObject owner = media.getJSONObject("owner");
                        info.profilePicUrl = owner.getString("profile_pic_url");
                        info.username = owner.getString("username");
                        info.sourceUrl = url;
                        JSONArray edges = media.getJSONObject("edge_media_to_caption").getJSONArray("edges");
                        String caption = "";
                        if (edges.length() > 0) {
                            caption = edges.getJSONObject(0).getJSONObject("node").getString("text");
                        }
                        info.caption = caption;
                        List<MediaItem> items = new ArrayList<>();
                        if (media.has("edge_sidecar_to_children")) {
                            JSONArray child = media.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                            for (int i = 0; i < child.length(); i++) {
                                JSONObject object = child.getJSONObject(i).getJSONObject("node");
                                boolean isVideo = object.getBoolean("is_video");
                                String url2 = "";
                                if (isVideo) {
                                    url2 = object.getString("video_url");
                                } else {
                                    url2 = object.getString("display_url");
                                }
                                MediaItem item = new MediaItem(isVideo, url2);
                                items.add(item);
                            }
                        } else {
                            boolean isVideo = media.getBoolean("is_video");
                            String videoUrl = "";
                            if (isVideo) {
                                videoUrl = media.getString("video_url");
                            } else {
                                videoUrl = media.getString("display_url");
                            }
                            MediaItem item = new MediaItem(isVideo, videoUrl);
                            items.add(item);
                            info.isVideo = isVideo;
                        }
                        info.items = items;
                        ((FetchResultHandler) callback).onPreviewReceived(info);
                    } catch (JSONException e) {
                        // A failed parse reports the public PostInfo, which the handler answers
                        // with no dialog.
                        e.printStackTrace();
                        ((FetchResultHandler) callback).onInfoReceived(info);
                    }
                }

            }

            // Remember the logged-in user's name if it is not stored yet
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Runs after the callback has already been told the result, and only in this branch;
            // the private branch returns or finishes earlier and never stores a name.
            if (sp.getString("USERNAME", null) == null) {
                String response = responseHtml.toString();
                int startIndex1 = response.indexOf("window._sharedData =");
                if (startIndex1 != -1) {
                    String responseCropped = response.substring(startIndex1);
                    int endIndex = responseCropped.indexOf("<script type=\"text/javascript\"");
                    if (endIndex != -1) {
                        responseCropped = responseCropped.substring(0, endIndex);
                        JSONObject json = null;
                        try {
                            // The same 20-character prefix and 10-character tail cut as in the
                            // private branch.
                            responseCropped = responseCropped.substring(20);
                            responseCropped = responseCropped.substring(0, responseCropped.length() - 10);
                            json = new JSONObject(responseCropped);
                            // Reads config.viewer.username; a missing key throws and is only
                            // logged, so USERNAME stays unset and the next public fetch tries
                            // again.
                            String username = json
                                    .getJSONObject("config")
                                    .getJSONObject("viewer")
                                    .getString("username");
                            SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(context);
                            // apply() writes asynchronously, so a read right after may still see
                            // the old state in storage, though the in-memory preferences update at
                            // once.
                            sp1.edit().putString("USERNAME", username).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
