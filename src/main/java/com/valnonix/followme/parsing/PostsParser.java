/*
 * Converts the "blog" array into Post objects, one per entry in order. Each "photo" file name
 * becomes a full URL under the blog upload path.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.Post;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostsParser implements Parser {

    @Override
    public ArrayList parse(String startPoint) throws JSONException {
        JSONObject allData = new JSONObject(startPoint);
        JSONArray posts = allData.getJSONArray("blog");

        ArrayList<Post> postsData = new ArrayList<>();
        int postsLength = posts.length();
        for(int i = 0; i< postsLength; i++){
            JSONObject postObject = posts.getJSONObject(i);
            Post post = new Post();
            // All four fields are required; any missing one throws JSONException and the whole
            // parse fails with no partial list.
            post.setId(postObject.getInt("id"));
            post.setImageUrl("http://media-host.example/public/upload/store/blog/" + postObject.getString("photo"));
            post.setText(postObject.getString("text"));
            post.setName(postObject.getString("name"));
            postsData.add(post);
        }
        return postsData;
    }
}
