/*
 * Robolectric tests of the dashboard that Dash2WheelActivity shows first. Its banner pager gets
 * one page and one dot per fetchslider image, and only the shown page's dot is blue. Each card
 * opens its tab, and a single banner gets no dots. Leaving the dashboard stops its slide timer
 * thread, a reply that arrives after the activity is destroyed is handled without failing, and a
 * refused banner request is sent once. Tests that swap the data file or the server repoint the app
 * before the activity is built, since it asks for banners as it starts.
 */
package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.dev.dash2wheel.fragments.CartFragment;
import com.dev.dash2wheel.fragments.HomeFragment;
import com.dev.dash2wheel.fragments.InsuranceFragment;
import com.dev.dash2wheel.fragments.MapFragment;
import com.dev.dash2wheel.fragments.OrdersFragment;
import com.dev.dash2wheel.fragments.SubscriptionFragment;
import com.dev.dash2wheel.server.WebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DashBoardFragmentTest extends AppTestCase {
    /**
     * The two dot colours the tests expect, compared as ARGB ints with each dot drawable's default
     * colour.
     */
    static final int BLUE = 0xFF37A1FB, GRAY = 0xFFBDBDBD;

    /** The colour of a page dot: circle_gray_new (the page shown) or circle_gray. */
    static int colour(View dot) {
        // Dot backgrounds are read as GradientDrawable shapes; any other background type would
        // make this cast throw.
        return ((GradientDrawable) dot.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Native graphics mode, so the loaded banner bitmaps hold real pixels that getPixel can check.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannersGetOnePageAndDotEachAndCardsOpenTheirTabs() throws Exception {
        signIn();
        Dash2WheelActivity activity = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        ViewGroup dots = activity.findViewById(R.id.no_of_images);
        // The test takes a set adapter as the sign that the banner reply has been handled.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pager.getChildCount());
        assertEquals(2, dots.getChildCount());
        // each page shows its image from the stand-in (stubs/images/banner1.png blue, banner2.png green)
        int[] banners = {0xFF1565C0, 0xFF2E7D32};
        // Images load in the background, so each page waits until its ImageView holds a bitmap,
        // then checks the centre pixel against the colour expected for that banner.
        for (int i = 0; i < 2; i++) {
            ImageView image = (ImageView) pager.getChildAt(i);
            waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
            assertEquals(banners[i], bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
        // the shown page's dot is the blue one (the slide timer may already have moved on)
        int page = pager.getCurrentItem();
        // page is 0 or 1, so 1 - page is the other page; the check follows whichever page the
        // timer left current.
        assertEquals(BLUE, colour(dots.getChildAt(page)));
        assertEquals(GRAY, colour(dots.getChildAt(1 - page)));
        // Moving to the other page must recolour the same two dots in place rather than adding
        // more.
        pager.setCurrentItem(1 - page);
        assertEquals(2, dots.getChildCount());
        assertEquals(BLUE, colour(dots.getChildAt(1 - page)));
        assertEquals(GRAY, colour(dots.getChildAt(page)));

        int[] cards = {R.id.repairServiceCard, R.id.buySellCard, R.id.insuranceCard, R.id.subscriptionCard, R.id.bookingCard, R.id.myCarsCard};
        Class<?>[] tabs = {MapFragment.class, HomeFragment.class, InsuranceFragment.class, SubscriptionFragment.class, CartFragment.class, OrdersFragment.class};
        // Cards and tabs are paired by index; each pass returns to the dashboard at position 0,
        // where the cards are found, and idles so the fragment transaction commits before the
        // click and again before the check.
        for (int i = 0; i < cards.length; i++) {
            activity.displayView(0);
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(cards[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], activity.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());
        }
    }

    @Test
    public void oneBannerGetsNoDots() throws Exception {
        File data = File.createTempFile("slider", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), "{\"slider\":[{\"image1\":\"uploads/slider/one.jpg\"}]}".getBytes());
        webService.stop();
        // Replaces the default web service with one whose data file holds a single slider entry,
        // then repoints the app at its new port before building the activity.
        webService = new WebService(0, data);
        pointAt(webService.port());
        signIn();
        Dash2WheelActivity activity = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, pager.getChildCount());
        // With one banner the dot container stays empty.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.no_of_images)).getChildCount());
    }

    @Test
    public void leavingTheDashboardStopsItsSlidesAndDropsALateReply() throws Exception {
        signIn();
        // Threads alive before the activity starts, so the slide timer can be told apart as the
        // first new thread whose name starts with Timer-, the default name java.util.Timer gives
        // its thread.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Dash2WheelActivity activity = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        Thread slides = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> !before.contains(thread) && thread.getName().startsWith("Timer-")).findFirst().get();
        // Switching to position 1 replaces the dashboard; its timer thread must end within the two
        // seconds join waits.
        activity.displayView(1);
        shadowOf(Looper.getMainLooper()).idle();
        slides.join(2000);
        assertFalse(slides.isAlive());

        // the banners come after the main screen is closed
        CountDownLatch reply = new CountDownLatch(1);
        // A server that holds its one-banner reply until reply is counted down, so the activity
        // can be destroyed between request and answer.
        Map<String, Integer> requests = serve(200, "{\"message\":\"success\",\"result\":[{\"image1\":\"images/banner1.png\"}]}", reply);
        ActivityController<Dash2WheelActivity> closed = Robolectric.buildActivity(Dash2WheelActivity.class).setup();
        // Waits for the request to reach the server before tearing the activity down.
        waitUntil(() -> requests.containsKey("fetchslider"));
        closed.pause().stop().destroy();
        reply.countDown();
        // Runs the main looper for about a second so the late reply reaches the destroyed
        // activity; the test passes as long as handling it throws nothing.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void aRefusedBannerRequestIsAskedOnce() throws Exception {
        // The refusing server is set up before sign-in and build, so the first fetchslider request
        // gets the 403; one counted request means it was not sent again.
        Map<String, Integer> requests = refuse();
        signIn();
        Robolectric.buildActivity(Dash2WheelActivity.class).setup();
        waitUntil(() -> REFUSAL.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, (int) requests.get("fetchslider"));
    }
}
