/*
 * Converts a YouTube search style response into Post models. Each entry in items whose id.kind is
 * youtube#video becomes a Post with its video id, title, description, publish time, watch link and
 * thumbnail image. Entries of any other kind are skipped.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Post;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsVideosParser implements Parser {
    @Override
    public ArrayList parse(String data) throws JSONException {
        JSONObject mainObject = new JSONObject(data);
        JSONArray jsonArray = mainObject.getJSONArray("items");
        int length = jsonArray.length();
        ArrayList<Post> posts = new ArrayList<>();
        JSONObject object;
        for (int i = 0; i < length; i++) {
            object = jsonArray.getJSONObject(i);
            // Entries of other kinds are dropped, so the list can be shorter than items.
            if (object.getJSONObject("id").getString("kind").equals("youtube#video")) {
                Post post = new Post();
                post.setIdString(object.getJSONObject("id").getString("videoId"));
                // object now points at the snippet, so every later read comes from it and not from
                // the item.
                object = object.getJSONObject("snippet");
                post.setName(object.getString("title"));
                post.setText(object.getString("description"));
                // The link is built from the id stored above, so setIdString must run first.
                post.setLink("https://www.youtube.com/watch?v=" + post.getIdString());
                // isNull is true for a missing or null thumbnails value, and either case uses a
                // fixed image URL. When thumbnails is present, a medium entry with a url is
                // required.
                if (!object.isNull("thumbnails"))
                    post.setImageUrl(object.getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
                else
                    post.setImageUrl("https://knect365.imgix" +
                            ".net/uploads/Optimized-iStock-000065756809-Large-8b97841d7b607c684e6493e5ce5c41ba" +
                            ".jpg?w=780&h=780&fit=max&or=0&compress=true");
                post.setCreatedAt(object.getString("publishedAt"));
                posts.add(post);
            }
        }
        return posts;
    }
}
