/*
 * Robolectric tests of Dash2WheelActivity's navigation with user 1 signed in and a GPS location
 * set. Bottom tabs, dashboard cards and the drawer's first entries each show their fragment with
 * only the matching tab tinted, and the other drawer entries start the expected intents. Back must
 * be pressed twice within two seconds to finish, info pages open their title and address in
 * AboutUsActivity, calling support asks for CALL_PHONE first, and the toolbar title uses an asset
 * font. Helpers idle the main looper so posted transactions and started activities settle before
 * each check.
 */
package com.dev.dash2wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.dash2wheel.fragments.CartFragment;
import com.dev.dash2wheel.fragments.DashBoardFragment;
import com.dev.dash2wheel.fragments.HomeFragment;
import com.dev.dash2wheel.fragments.InsuranceFragment;
import com.dev.dash2wheel.fragments.MapFragment;
import com.dev.dash2wheel.fragments.OrdersFragment;
import com.dev.dash2wheel.fragments.SettingFragment;
import com.dev.dash2wheel.fragments.SubscriptionFragment;
import com.dev.dash2wheel.webservice.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestCase {
    /**
     * TABS, ICONS and LABELS are parallel: index i is the same bottom tab's layout, icon and
     * label, and assertShows takes that index as the tab number.
     */
    private static final int[] TABS = {R.id.requestLL, R.id.insuranceLL, R.id.marketLL, R.id.ordersLL, R.id.cartLL, R.id.settingsLL};
    private static final int[] ICONS = {R.id.requestIV, R.id.insuranceIV, R.id.marketIV, R.id.ordersIV, R.id.cartIV, R.id.settingsIV};
    private static final int[] LABELS = {R.id.requestTV, R.id.insuranceTV, R.id.marketTV, R.id.ordersTV, R.id.cartTV, R.id.settingsTV};
    private Dash2WheelActivity main;

    @Before
    public void openMainScreen() {
        signIn();
        // Location permissions and a last known location are set before the activity is built, so
        // they are in place when it starts.
        setLocation(22.7196, 75.8577);
        main = Robolectric.buildActivity(Dash2WheelActivity.class).setup().get();
        // Drops intents started while building, so next() returns only those the test triggers.
        shadowOf(main).clearNextStartedActivities();
    }

    /** Idles the looper and checks the shown fragment and that only tab `tab` is tinted. */
    private void assertShows(Class<? extends Fragment> shown, int tab) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, main.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());
        for (int i = 0; i < TABS.length; i++) {
            // The tinted tab's label and icon must be #37A1FB and every other tab's black; the
            // icon check compares filter objects, so the mode must also be SRC_ATOP.
            int color = i == tab ? Color.parseColor("#37A1FB") : Color.BLACK;
            assertEquals(color, ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
            assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), ((ImageView) main.findViewById(ICONS[i])).getColorFilter());
        }
    }

    private Intent next() {
        // Idles first so an activity started from a handler posted to the looper is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The drawer's list, laid out. */
    private RecyclerView drawer() {
        // The drawer fragment's root view is cast to the RecyclerView itself; laying it out on
        // every call makes its rows bound and readable.
        RecyclerView drawer = (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
        layout(drawer);
        return drawer;
    }

    @Test
    public void tabsAndDashboardCardsShowTheirFragmentAndTintTheirTab() {
        assertShows(DashBoardFragment.class, 0);
        Class<?>[] fragments = {MapFragment.class, InsuranceFragment.class, HomeFragment.class, OrdersFragment.class, CartFragment.class, SubscriptionFragment.class};
        int[] cards = {R.id.repairServiceCard, R.id.insuranceCard, R.id.buySellCard, R.id.myCarsCard, R.id.bookingCard, R.id.subscriptionCard};
        // fragments and cards follow TABS order, so each pass checks a tab and then the card for
        // the same tab, returning to the dashboard at position 0 in between because the cards are
        // on it.
        for (int i = 0; i < TABS.length; i++) {
            main.findViewById(TABS[i]).performClick();
            assertShows(fragments[i].asSubclass(Fragment.class), i);
            main.displayView(0);
            assertShows(DashBoardFragment.class, 0);
            main.findViewById(cards[i]).performClick();
            assertShows(fragments[i].asSubclass(Fragment.class), i);
        }
    }

    @Test
    public void drawerListsNineLabelsAndEachOpensItsPosition() {
        // Nine rows in drawer order: positions 0 to 3 show fragments and tint tabs 0, 4, 5 and 1,
        // positions 4 to 7 start other screens or intents, and 8 opens the logout dialog.
        String[] labels = {"Home", "My Bookings", "Settings", "Insurance", "Contact Us", "About Us", "Rate Us", "Share", "Logout"};
        assertEquals(labels.length, drawer().getChildCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) drawer().getChildAt(i)).getText().toString());
        }
        Class<?>[] fragments = {DashBoardFragment.class, CartFragment.class, SettingFragment.class, InsuranceFragment.class};
        int[] tabs = {0, 4, 5, 1};
        for (int i = 0; i < 4; i++) {
            drawer().getChildAt(i).performClick();
            assertShows(fragments[i].asSubclass(Fragment.class), tabs[i]);
        }
        drawer().getChildAt(4).performClick();
        // Contact Us and About Us start a screen whose FROM extra names the page.
        assertEquals("CONTACT_US", next().getStringExtra("FROM"));
        drawer().getChildAt(5).performClick();
        assertEquals("ABOUT_US", next().getStringExtra("FROM"));
        drawer().getChildAt(6).performClick();
        Intent rate = next();
        // Rate Us opens the market: link; Share below starts a chooser around a text intent ending
        // with the store's web address.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.dev.dash2wheel", rate.getDataString());
        drawer().getChildAt(7).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("http://play.google.com/store/apps/details?id=com.dev.dash2wheel"));
        drawer().getChildAt(8).performClick();
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(logout.isShowing());
        assertEquals("Are you sure you want to logout from the app?", shadowOf(logout).getMessage().toString());

        // Rate Us without an app store opens the store's web page
        String page = "http://play.google.com/store/apps/details?id=com.dev.dash2wheel";
        // Registers a browser for the store's web address and makes the shadow application check
        // that started activities resolve; with no market app registered, Rate Us then opens the
        // web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(main.getApplication()).checkActivities(true);
        drawer().getChildAt(6).performClick();
        assertEquals(page, next().getDataString());
    }

    @Test
    public void backOnceShowsAToastTwiceWithinTwoSecondsExits() {
        // The first back only toasts; after 2100 ms of looper time the two-second window has
        // passed, so the next back counts as a first press again and the one right after it
        // finishes the activity.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void infoPagesOpenTheirTitleAndAddress() {
        List<Intent> pages = new ArrayList<>();
        // Positions 4 and 5 start the Contact Us and About Us pages; position 2 shows settings,
        // whose six rows open the other pages.
        main.displayView(4);
        pages.add(next());
        main.displayView(5);
        pages.add(next());
        main.displayView(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int row : new int[]{R.id.faq, R.id.terms_conditions, R.id.privacy_policy, R.id.facebook, R.id.twitter, R.id.instagram}) {
            main.findViewById(row).performClick();
            pages.add(next());
        }
        String[] titles = {"Contact Us", "About Us", "FAQ", "Terms & Conditions", "Privacy Policy", "Facebook", "Twitter", "Instagram"};
        String[] urls = {Constant.CONTACT_US, Constant.ABOUT_US, Constant.FAQ, Constant.TERMS_CONDITIONS, Constant.PRIVACY_POLICY,
                Constant.FACEBOOK_URL, Constant.TWITTER_URL, Constant.INSTAGRAM_URL};
        // Titles, urls and pages share one order; each intent is replayed into AboutUsActivity,
        // which must show its title in headerTV and load its Constant address in the WebView.
        for (int i = 0; i < titles.length; i++) {
            AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, pages.get(i)).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.headerTV)).getText().toString());
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void callSupportCallsWhenAllowedAndAsksOtherwise() {
        // Without CALL_PHONE the click asks for it, which the shadow records as a permission
        // request intent; nothing else is started after it.
        main.findViewById(R.id.call_action).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        assertNull(next());
        // Once granted, the same click starts an ACTION_CALL intent to the support number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.call_action).performClick();
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100000", call.getDataString());
    }

    @Test
    public void toolbarTitleIsDrawnInTheAssetFont() {
        // The toolbar font is checked by the asset path that Robolectric's shadow Typeface records
        // as its family name.
        TextView title = main.findViewById(R.id.toolbar_title);
        assertEquals("Home", title.getText().toString());
        assertEquals("fonts/Roboto-Regular.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
    }
}
