/*
 * Starts the app as a user would and waits for Home's places, categories and top slider to be
 * filled from the server's answers. It then renders the whole window to a PNG.
 */
package com.valnonix.followme.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.valnonix.followme.FollowMe;
import com.valnonix.followme.R;
import com.valnonix.followme.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The README's start: Splash opens MainActivity, which shows Home filled from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void splashOpensHomeWithTheServersData() throws Exception {
        final MainActivity main = TestApp.start();
        assertEquals(16, FollowMe.getInstance().getAds().size());
        final RecyclerView places = (RecyclerView) main.findViewById(R.id.places_list);
        final RecyclerView categories = (RecyclerView) main.findViewById(R.id.categories_list);
        TestApp.until(() -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0
                && categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        final ViewPager topSlider = (ViewPager) main.findViewById(R.id.top_ads_pager).findViewById(R.id.image_slider_pager);
        // The lists are checked first. The slider's pages appear only after its adapter creates
        // them, and settle then gives the first image time to load.
        TestApp.until(() -> topSlider.getChildCount() > 0);
        TestApp.settle();
        assertNotNull(((ImageView) topSlider.getChildAt(0)).getDrawable());

        // The qualifiers give 360×640 dp at xhdpi, twice the baseline density, so 720×1280 pixels.
        // The decor view is measured and laid out to exactly that size before drawing.
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // Native graphics mode makes draw write real pixels into this bitmap. The file only has to
        // be non-empty; its contents are not compared.
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }
}
