/*
 * Parses a profile response by turning its User object into a single User model and returning it
 * as a one-element list.
 */
package com.valnonix.followme.parsing;

import com.valnonix.followme.models.User;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileParser implements Parser {
    @Override
    public ArrayList parse(String data) throws JSONException {
        JSONObject mainObject = new JSONObject(data);

        JSONObject mObject = mainObject.getJSONObject("User");
        ArrayList<User> users = new ArrayList<>();
        users.add(getUser(mObject));
        return users;
    }

    /**
     * A missing required field throws JSONException. A birth_date equal to the text "null" becomes
     * empty. A gender that is not an integer string is skipped, so the gender is never set for
     * that user.
     */
    private User getUser(JSONObject object) throws JSONException {
        User user = new User();
        user.setId(object.getInt("id"));
        user.setUserName(object.getString("name"));
        user.setEmail(object.getString("email"));
        user.setAddress(object.getString("address"));
        user.setMobile(object.getString("phone"));
        user.setBirthDate(check(object.getString("birth_date")));
        try {
            user.setGender(Integer.parseInt(object.getString("gender")));
        } catch (NumberFormatException ignore) {
        }
        // The photo file name is added to the users upload path, even when the name is empty.
        user.setUrl("http://app-server.example/public/upload/users/" + object.getString("photo"));
        return user;
    }

    private String check(String birthDate) {
        return birthDate.equals("null") ? "" : birthDate;
    }
}
