/*
 * Follows Home's videos entry into VideosActivity and checks the list built from the video search
 * answer. It checks the list's count and the first row's title, description and image. A
 * send_comment click must leave the screen open, and a row tap must start an ACTION_VIEW intent
 * with the watch URL.
 */
package com.valnonix.followme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home's videos entry: the YouTube search answered over https, listed, a tap opens the watch link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideosTest {

    @Test
    public void videosAreListedAndATapOpensTheWatchLink() {
        MainActivity main = TestApp.start();
        TestApp.click(main.findViewById(R.id.frame_container), R.id.videos_parent);
        VideosActivity videos = TestApp.follow(main, VideosActivity.class);
        final RecyclerView list = (RecyclerView) videos.findViewById(R.id.videos_list);
        TestApp.until(() -> list.getAdapter() != null);
        // The stand-in has 14 videos; the screen drops three of them.
        assertEquals(11, list.getAdapter().getItemCount());
        TestApp.until(() -> list.getLayoutManager().findViewByPosition(0) != null);
        // The row is read only after the condition above finds it laid out, so findViewByPosition
        // cannot return null here.
        final View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("غرائب الحيوانات", ((TextView) row.findViewById(R.id.post_title)).getText().toString());
        assertEquals("أغرب الحيوانات في العالم.",
                ((TextView) row.findViewById(R.id.post_description)).getText().toString());
        // The thumbnail counts as loaded only once the image view has a drawable.
        TestApp.until(() -> ((ImageView) row.findViewById(R.id.post_image)).getDrawable() != null);
        // Videos give no comment callback: the send icon does nothing.
        row.findViewById(R.id.send_comment).performClick();
        // A screen that stays unfinished shows that the click did not close it.
        assertFalse(videos.isFinishing());

        // The first row's watch link must match this URL exactly. Any change in how the link is
        // built, or in which videos the screen drops, shows up here.
        TestApp.tap(list, 0);
        Intent watch = TestApp.next(videos);
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals("https://www.youtube.com/watch?v=vid00000002", watch.getDataString());
    }
}
