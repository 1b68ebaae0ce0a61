/*
 * Drives HomeActivity through Robolectric against a local HttpServer that answers from the replies
 * map. It checks what each screen shows and what each control opens. The static block starts the
 * server on a free port and points talnerel.server at it, so every URL the app builds reaches it.
 * setUp fills a full set of successful replies before each test, and tests then change single
 * entries to force failures. launch builds and sets up the activity, settle lets worker threads
 * reply and runs what they post, and passSeconds moves the main looper's clock forward to fire
 * timers.
 */
package com.talnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import autoscrollvp.AutoScrollViewPager;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import storage.SharedPreferenceUtil;
import utils.K;
import utils.Utility;

/**
 * HomeActivity's jobs, run against replies this test serves on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /** The reply and the last request body of each address; one with no reply answers HTTP 500. */
    static final Map<String, String> replies = new ConcurrentHashMap<>();
    static final Map<String, String> requests = new ConcurrentHashMap<>();
    /**
     * Counts every request, image fetches included, so a test can show that no new calls were
     * made.
     */
    static final AtomicInteger requestCount = new AtomicInteger();
    /**
     * Set once in the static block, ending in the slash Urls needs.
     */
    static final String BASE;

    static {
        try {
            // Port 0 lets the system pick a free port, so runs never clash over a fixed one.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                // The key is the path without its leading slash. For example, /partygoldrate
                // becomes partygoldrate.
                String path = exchange.getRequestURI().getPath().substring(1);
                requests.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                requestCount.incrementAndGet();
                // ad.png is always served as a generated image, whatever the replies map holds.
                byte[] body = path.equals("ad.png") ? png() : replies.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
                // The answer is 500 only for an unmapped path with an empty body. A mapped empty
                // reply gets 200, and a length of -1 means no body. Removing partynewsline
                // therefore gives 500.
                exchange.sendResponseHeaders(replies.containsKey(path) || body.length > 0 ? 200 : 500, body.length > 0 ? body.length : -1);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            BASE = "http://localhost:" + server.getAddress().getPort() + "/";
            // Set here so that Urls, when it first loads, reads this server's address into BASE.
            System.setProperty("talnerel.server", BASE);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 by 4 black image is enough for BitmapFactory to decode into a drawable.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Builds a reply with two companies, each with two scrips. Only A's first scrip takes the
     * given rate. Example: companies("GOLD","7") puts 7 on A GOLD's GOLD 999, while B's second
     * scrip stays 4 with flag up.
     */
    static String companies(String metal, String rate) {
        return "{Status:'success',Company:[{CompanyName:'A " + metal + "',LiveRate:[{ScripName:'" + metal + " 999',Rate:'" + rate
                + "',flag:'up'},{ScripName:'" + metal + " 995',Rate:'2',flag:'down'}]},{CompanyName:'B " + metal
                + "',LiveRate:[{ScripName:'" + metal + " 999',Rate:'3',flag:'nochange'},{ScripName:'" + metal + " 995',Rate:'4',flag:'up'}]}]}";
    }

    /**
     * Only the gold rate varies. High and low stay fixed, so the H and L checks hold across
     * refreshes.
     */
    static String firstTarget(String goldRate) {
        return "{Status:'success',FirstTargetC:[{Name:'GOLD 1ST',Rate:'" + goldRate + "',High:'76100',Low:'75900',flag:'up'},"
                + "{Name:'SILVER 1ST',Rate:'91000',High:'91100',Low:'90900',flag:'down'}]}";
    }

    @Before
    public void setUp() {
        // The maps are static and shared by all tests, so clearing them keeps one test's changes
        // out of the next.
        replies.clear();
        requests.clear();
        replies.put("partynewsline", "{Status:'success',Message:'Gold opens higher'}");
        replies.put("partygoldrate", companies("GOLD", "1"));
        replies.put("partysilverrate", companies("SILVER", "5"));
        replies.put("FirstTargetForHomePage", firstTarget("76000"));
        replies.put("LiveRateForHomePage", "{Status:'success',LiveRateC:[{Name:'GOLDM',Ask:'75980',High:'76000',Low:'75900',Change:'-20',flag:'down'}]}");
        // Two ads, both pointing at the generated image on this server.
        replies.put("partyadvertise", "{Status:'success',AdvertiseA:[{ImageUrl:'" + BASE + "ad.png'},{ImageUrl:'" + BASE + "ad.png'}]}");
        replies.put("CompanyProfile", "{Status:'success',CompanyProfileA:[{FaceBook:'https://fb.example/aj',WhatsApp:'https://wa.example/aj'}]}");
    }

    ActivityController<HomeActivity> controller;

    HomeActivity launch() throws InterruptedException {
        // The controller is kept so a test can pause the activity later.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        return controller.get();
    }

    /** Lets the requests' threads answer and runs what they post to the main thread. */
    static void settle() throws InterruptedException {
        // Thirty rounds of 50 ms give the threads about 1.5 seconds. Each idle runs whatever
        // callbacks were posted in the meantime.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text a plain screen shows. */
    static String shown(Activity screen) {
        // The plain screen's content frame holds only its text view, as the first child.
        return text(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }

    static int background(View view) {
        // Works only for views whose background was set as a colour, as setRateColor does.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    static Intent next() {
        // Takes the oldest started intent not yet taken, or null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen started next, which must be of the given class. */
    static Intent opened(Class<?> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void passSeconds(int seconds) {
        // Moves the main looper's clock forward, firing every delayed post that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startShowsToolbarLiveRatesAndBanner() throws Exception {
        HomeActivity a = launch();
        assertNotNull(a.getSupportActionBar());
        assertEquals(View.VISIBLE, a.findViewById(R.id.svLiveRate).getVisibility());
        // The promo pager starts hidden until its button is pressed.
        assertEquals(View.GONE, a.findViewById(R.id.avpPromoAd).getVisibility());
        assertEquals("Ad", text(a.findViewById(R.id.adView)));
    }

    @Test
    public void newsLineShowsTheCompanysNews() throws Exception {
        HomeActivity a = launch();
        assertEquals("Gold opens higher", text(a.findViewById(R.id.txtNewsLine)));
        // The company name is sent form-encoded, with its space as +.
        assertEquals("companyname=AJ+JEWELLERS", requests.get("partynewsline"));
    }

    @Test
    public void goldAndSilverListsShowEachCompanyExpandedWithItsScrips() throws Exception {
        HomeActivity a = launch();
        for (int id : new int[]{R.id.lvGoldRate, R.id.lvSilverRate}) {
            ExpandableListView list = a.findViewById(id);
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            assertEquals(2, adapter.getGroupCount());
            // Both groups must be expanded as soon as the data loads, without any tap.
            assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
            assertEquals(2, adapter.getChildrenCount(1));
            // Group B's second scrip has rate 4 and flag up, so its background must be green.
            View row = adapter.getChildView(1, 1, true, null, list);
            assertEquals("4", text(row.findViewById(R.id.txtRate)));
            assertEquals(Color.parseColor("#129A41"), background(row.findViewById(R.id.txtRate)));
        }
        ExpandableListView silver = a.findViewById(R.id.lvSilverRate);
        assertEquals("B SILVER", text(silver.getExpandableListAdapter().getGroupView(1, true, null, silver)));
        // Only containment is checked, since the HashMap fixes no order for the encoded pairs.
        assertTrue(requests.get("partysilverrate").contains("city=MUMBAI"));
    }

    @Test
    public void liveRowsShowNameRateHighLowAndFlagColour() throws Exception {
        HomeActivity a = launch();
        assertEquals("GOLD 1ST", text(a.findViewById(R.id.txtLiveGOLD)));
        assertEquals("76000", text(a.findViewById(R.id.txtLiveGOLDPrice)));
        assertEquals("H 76100", text(a.findViewById(R.id.txtGOLDHPrice)));
        // Silver's low comes from the second FirstTargetC entry, 90900.
        assertEquals("L 90900", text(a.findViewById(R.id.txtSILVERLPrice)));
        assertEquals(Color.parseColor("#129A41"), background(a.findViewById(R.id.txtLiveGOLDPrice)));
        // Gold's flag is up, giving green; silver's is down, giving red.
        assertEquals(Color.parseColor("#E5001D"), background(a.findViewById(R.id.txtLiveSILVERPrice)));
    }

    @Test
    public void mcxListShowsEachRow() throws Exception {
        HomeActivity a = launch();
        RecyclerView list = a.findViewById(R.id.rvMCXLiveRate);
        assertNotNull(list.getLayoutManager());
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // Creating and binding a holder by hand checks the adapter without waiting for a layout
        // pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("GOLDM", text(holder.itemView.findViewById(R.id.txtName)));
        assertEquals("75900", text(holder.itemView.findViewById(R.id.txtLow)));
        assertEquals("-20", text(holder.itemView.findViewById(R.id.txtChange)));
        assertEquals(Color.parseColor("#E5001D"), background(holder.itemView.findViewById(R.id.txtAsk)));
    }

    @Test
    public void promoPagerShowsTheAdsAndTurnsEveryTenSeconds() throws Exception {
        HomeActivity a = launch();
        a.findViewById(R.id.ivPromoAds).performClick();
        AutoScrollViewPager pager = a.findViewById(R.id.avpPromoAd);
        assertEquals(View.GONE, a.findViewById(R.id.svLiveRate).getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // Waits for the fragments' threads to fetch the image and post it.
        settle();
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        // Ten seconds moves page 0 to 1, and ten more wrap page 1 back to 0. This shows the
        // interval is ten seconds and cycling is on.
        passSeconds(10);
        assertEquals(1, pager.getCurrentItem());
        passSeconds(10);
        assertEquals(0, pager.getCurrentItem());
        a.findViewById(R.id.ivLiveRate).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.svLiveRate).getVisibility());
        assertEquals(View.GONE, pager.getVisibility());
    }

    @Test
    public void noAdvertisementsSetNoPager() throws Exception {
        // An empty ad list must leave the pager with no adapter at all.
        replies.put("partyadvertise", "{Status:'success',AdvertiseA:[]}");
        HomeActivity a = launch();
        assertNull(((AutoScrollViewPager) a.findViewById(R.id.avpPromoAd)).getAdapter());
    }

    @Test
    public void profileLinksOpenOnlyOnceTheProfileArrives() throws Exception {
        // With no profile reply the server answers 500, and the WhatsApp and Facebook items must
        // then start nothing.
        replies.remove("CompanyProfile");
        HomeActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.action_whatsapp);
        shadowOf(a).clickMenuItem(R.id.action_facebook);
        assertNull(next());

        replies.put("CompanyProfile", "{Status:'success',CompanyProfileA:[{FaceBook:'https://fb.example/aj',WhatsApp:'https://wa.example/aj'}]}");
        // A second launch gets the restored profile, so both links must open.
        a = launch();
        shadowOf(a).clickMenuItem(R.id.action_whatsapp);
        assertEquals("https://wa.example/aj", next().getDataString());
        shadowOf(a).clickMenuItem(R.id.action_facebook);
        assertEquals("https://fb.example/aj", next().getDataString());
    }

    @Test
    public void ratesRefreshEverySecondOnlyWhileLiveRatesShow() throws Exception {
        HomeActivity a = launch();
        replies.put("FirstTargetForHomePage", firstTarget("76050"));
        replies.put("partygoldrate", companies("GOLD", "7"));
        // One second later the screen must have fetched again and shown both the new target and
        // the new gold rate.
        passSeconds(1);
        settle();
        assertEquals("76050", text(a.findViewById(R.id.txtLiveGOLDPrice)));
        ExpandableListView gold = a.findViewById(R.id.lvGoldRate);
        assertEquals("7", text(gold.getExpandableListAdapter().getChildView(0, 0, false, null, gold).findViewById(R.id.txtRate)));

        a.findViewById(R.id.ivPromoAds).performClick();
        settle();
        // The count is taken once promo shows. No request may follow while promo shows, nor after
        // returning and pausing.
        int count = requestCount.get();
        passSeconds(2);
        settle();
        a.findViewById(R.id.ivLiveRate).performClick();
        // Pausing right after returning to live rates must still keep the refresh from running.
        controller.pause();
        passSeconds(2);
        settle();
        assertEquals(count, requestCount.get());
    }

    @Test
    public void offlineToastsAndSendsNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With a null active network, Utility.isOnline returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals(Utility.NO_INTERNET, ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isEmpty());
        int toasts = ShadowToast.shownToastCount();
        // No further toasts may appear over time while offline, so nothing retries on a timer.
        passSeconds(3);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void failedRequestToastsTimeout() throws Exception {
        // Removing the reply makes the server answer 500, which post turns into the failure
        // marker.
        replies.remove("partynewsline");
        launch();
        assertEquals(Utility.TIMEOUT, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveRateFailuresToastTheirMessage() throws Exception {
        // A Status other than success must be toasted with its Message field.
        replies.put("FirstTargetForHomePage", "{Status:'fail',Message:'Market closed'}");
        replies.put("LiveRateForHomePage", "{Status:'fail',Message:'MCX closed'}");
        launch();
        assertTrue(ShadowToast.showedToast("Market closed"));
        assertTrue(ShadowToast.showedToast("MCX closed"));
    }

    @Test
    public void graphOpensForLivePricesAndCityTargets() throws Exception {
        HomeActivity a = launch();
        a.findViewById(R.id.txtLiveGOLDPrice).performClick();
        Intent graph = opened(GraphActivity.class);
        assertEquals("GOLD 1ST", graph.getStringExtra("scripname"));
        // The extra reaches GraphActivity's text through getShownText.
        assertEquals("GOLD 1ST", shown(Robolectric.buildActivity(GraphActivity.class, graph).setup().get()));
        a.findViewById(R.id.linearCitySILVERTarget).performClick();
        assertEquals("SILVER 1ST", next().getStringExtra("scripname"));
        a.findViewById(R.id.linearCityGOLDTarget).performClick();
        assertEquals("GOLD 1ST", next().getStringExtra("scripname"));
    }

    @Test
    public void newsButtonStoresTheProductAndOpensTheCatalog() throws Exception {
        HomeActivity a = launch();
        a.findViewById(R.id.ivNews).performClick();
        // The news button must store a product id before opening the catalog, which shows it.
        assertEquals("2343", shown(Robolectric.buildActivity(CatalogActivity.class, opened(CatalogActivity.class)).setup().get()));
    }

    @Test
    public void toolbarButtonsOpenTheirScreens() throws Exception {
        HomeActivity a = launch();
        a.findViewById(R.id.ivMessage).performClick();
        opened(NotificationActivity.class);
        a.findViewById(R.id.ivContactUs).performClick();
        opened(CompanyContactUsActivity.class);
        a.findViewById(R.id.ivShare).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with this app's package as its id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.talnerel"));
    }

    @Test
    public void poweredByDialogClosesOnOk() throws Exception {
        HomeActivity a = launch();
        a.findViewById(R.id.tvPoweredBy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // OK must close the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuItemsOpenTheirScreensAndLinks() throws Exception {
        HomeActivity a = launch();
        // Each pair gives a menu id and the screen it must start, checked in order.
        Object[][] items = {{R.id.action_enquiry, EnquiryActivity.class}, {R.id.action_bankdetail, BankDetailActivity.class},
                {R.id.action_catalogue, ProductActivity.class}, {R.id.action_contact_us, CompanyContactUsActivity.class}};
        for (Object[] item : items) {
            shadowOf(a).clickMenuItem((Integer) item[0]);
            opened((Class<?>) item[1]);
        }
        shadowOf(a).clickMenuItem(R.id.action_signin);
        // Sign-in and more-apps must open view intents to fixed addresses instead of screens.
        assertEquals("http://admin.acme.example/", next().getDataString());
        shadowOf(a).clickMenuItem(R.id.action_moreapps);
        assertEquals(K.DeveloperLink, next().getDataString());
        shadowOf(a).clickMenuItem(R.id.action_about_us);
        // About us shows the stored product name, so the launch must have stored the company
        // constant under productname.
        assertEquals(K.AJ_JEWELLERS, shown(Robolectric.buildActivity(AboutUsActivity.class, opened(AboutUsActivity.class)).setup().get()));
    }

    @Test
    public void textStyleSwitchesAndRelaunchesTheScreen() throws Exception {
        HomeActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.action_textstyle);
        // The clock is moved forward before checking that the relaunch has started.
        passSeconds(1);
        opened(HomeActivity.class);
        assertTrue(a.isFinishing());
        HomeActivity relaunched = launch();
        // A news line built after the switch must come out bold.
        assertEquals(Typeface.BOLD, ((TextView) relaunched.findViewById(R.id.txtNewsLine)).getTypeface().getStyle());
        Menu menu = new PopupMenu(relaunched, null).getMenu();
        relaunched.onCreateOptionsMenu(menu);
        // The menu offers the other style, so it reads Normal Style while bold is active.
        assertEquals("Normal Style", menu.findItem(R.id.action_textstyle).getTitle().toString());
        assertEquals(K.BOLD, SharedPreferenceUtil.getValue(K.FontStyle, ""));
    }

    @Test
    public void backLeavesPromoThenAsksForARating() throws Exception {
        HomeActivity a = launch();
        a.findViewById(R.id.ivPromoAds).performClick();
        // Back from promo returns to live rates without a dialog.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.svLiveRate).getVisibility());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        a.onBackPressed();
        // Neutral must close the dialog and keep the activity open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // Positive must finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(a.isFinishing());

        a = launch();
        a.onBackPressed();
        // Negative must open the store page and also finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("https://play.google.com/store/apps/details?id=com.talnerel", next().getDataString());
        assertTrue(a.isFinishing());
    }
}
