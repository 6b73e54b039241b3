/*
 * Launches the home screen as the system launcher would, then checks the intent started by each
 * tile, footer link, info link and custom ad. An AdServer on the port from the ad.server system
 * property serves one ad per run. The home screen fetches that ad in the background, so waitFor
 * polls while running main-looper work. Robolectric records started intents instead of launching
 * them; tile tests follow each intent by building the target activity from it.
 */
package com.jallatra.calculator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import adserver.AdServer;

import app.ads.api.AdResponse;

import com.google.firebase.FirebaseApp;
import com.jallatra.calculator.R;
import com.jallatra.calculator.ThisApplication;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Only the port of the configured URI is used; if the property is missing, URI.create fails
     * when the class loads.
     */
    private static final int AD_PORT = URI.create(System.getProperty("ad.server")).getPort();

    private static HomeActivity launch() {
        // Resolving through the package manager checks the manifest's launcher entry, not just the
        // class name.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        // The application must have set up the default Firebase app before any screen starts.
        assertEquals(FirebaseApp.DEFAULT_APP_NAME, FirebaseApp.getInstance().getName());
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Null when the click started nothing, which the ad and footer checks rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s; each pass runs posted main-thread work so the fetched
        // image can be applied.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tilesOpenTheirScreens() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ThisApplication);
        HomeActivity home = launch();
        int[][] tiles = {
                {R.id.calculator, R.id.panel}, {R.id.gst_calculator, R.id.gst_i4},
                {R.id.emi_calculator, R.id.button_calculate}, {R.id.loan_compare_calculator, R.id.button_details_2},
                {R.id.cash_calculator, R.id.counter11}, {R.id.number_to_words, R.id.number_input_panel},
                {R.id.footer_app_info, R.id.privacy_policy_link}};
        for (int[] tile : tiles) {
            Intent intent = click(home, tile[0]);
            // Building the screen from the clicked intent keeps whatever extras the tile put in
            // it.
            Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            // 100 ms covers screens whose input section is inflated 50 ms after start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each pair is a tile and a view expected in its target screen's layout; the short
            // class name labels a failure.
            assertNotNull(intent.getComponent().getShortClassName(), screen.findViewById(tile[1]));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void footerRatesAndSharesTheApp() {
        HomeActivity home = launch();
        Intent rate = click(home, R.id.footer_rate_app);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link opens the store page for this app's package.
        assertEquals("market://details?id=com.jallatra.calculator", rate.getDataString());
        Intent share = click(home, R.id.footer_share_app);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.jallatra.calculator"));
    }

    @Test
    public void adIsShownAndActsByItsType() throws Exception {
        // Each row is an ad type and its target: a web link, an app package, or a banner that
        // opens nothing.
        String[][] ads = {{"link", "http://ads.example/offer"}, {"app", "com.example.other"}, {"banner", "http://ads.example/x"}};
        for (String[] ad : ads) {
            // A new server for each ad, stopped in finally so the port is free for the next row
            // even after a failed assertion.
            AdServer server = new AdServer(AD_PORT, ad[0], ad[1]);
            try {
                HomeActivity home = launch();
                ImageView image = home.findViewById(R.id.custom_ad_image_view);
                // The image appears only after the background fetch, so polling stands in place of
                // a fixed sleep.
                waitFor(() -> image.getDrawable() != null);
                Intent intent = click(home, R.id.custom_ad_image_view);
                if (ad[0].equals("banner")) {
                    assertNull(intent);
                } else {
                    assertEquals(Intent.ACTION_VIEW, intent.getAction());
                    // App ads open the store page of the served package; link ads open the served
                    // URL unchanged.
                    assertEquals(ad[0].equals("link") ? ad[1] : "market://details?id=" + ad[1], intent.getDataString());
                }
            } finally {
                server.stop();
            }
        }
    }

    @Test
    public void noAdOrAnIncompleteAdDoesNothing() throws Exception {
        HomeActivity home = launch();
        // With no server, nothing arrives; the pause gives any background fetch time to end before
        // state is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.customAd);
        assertNull(home.customAdImageView.getDrawable());
        assertNull(click(home, R.id.custom_ad_image_view));
        // An ad with a type but no target must still start nothing.
        home.customAd = new AdResponse();
        home.customAd.adType = "link";
        assertNull(click(home, R.id.custom_ad_image_view));
    }

    @Test
    public void infoLinksOpenTheBrowser() {
        Activity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("http://www.calcmaker.example", click(info, R.id.website_link).getDataString());
        Intent privacy = click(info, R.id.privacy_policy_link);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.calcmaker.example/privacy", privacy.getDataString());
    }
}
