/*
 * Home screen that shows live gold and silver rates, market rate tables, a scrolling news line and
 * an auto-scrolling promotional pager, and refreshes the rate data once a second while the
 * live-rate view is showing. onCreate binds the views, sets up a banner and four interstitial ads,
 * then starts up to seven HTTP POST requests, each on its own thread and tagged with a numeric
 * request code. onResponse switches on that code to parse the JSON reply and fill the matching
 * views or fields. The refresh runnable is posted in onResume and removed in onPause, and it
 * re-requests only while selectedOption is 1. News, notification and graph clicks show an
 * interstitial when one is loaded, and that ad's close listener reloads the ad and then performs
 * the deferred navigation.
 */
package com.talnerel;

import adapter.CityPartyWiseRateAdapter;
import adapter.MCXLiveRateAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import autoscrollvp.AutoScrollViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import http.HttpCallback;
import http.HttpPostRequest;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;

import listview.ExpandableListViewScroll;
import listview.ListViewScroll;

import model.COMPANY;
import model.HighLowChange;
import model.PRODUCT;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.SharedPreferenceUtil;

import utils.CTextView;
import utils.K;
import utils.Urls;
import utils.Utility;

public class HomeActivity extends AppCompatActivity implements HttpCallback, View.OnClickListener {
    private CTextView tvPoweredBy;
    private CTextView txtLiveGOLD, txtLiveGOLDPrice, txtGOLDHPrice, txtGOLDLPrice;
    private CTextView txtNewsLine;
    private ListViewScroll lvMCXRate;
    private CTextView txtLiveSILVER, txtLiveSILVERPrice, txtSILVERHPrice, txtSILVERLPrice;

    /**
     * Held as a field so anonymous listeners and the request objects can use the activity as their
     * context without qualifying HomeActivity.this.
     */
    private Activity mActivity = this;
    /**
     * Reassigned by both fillGoldCompany and fillSilverCompany, so it only points at whichever
     * list was filled last; each list view keeps its own adapter reference.
     */
    private CityPartyWiseRateAdapter cityPartyWiseRateAdapter;
    /**
     * Created in initToolBar before any request starts. It is shown by getAdvertise and by the
     * gold and silver requests when isShow is true, and dismissed at the top of every onResponse
     * call, whatever the request code.
     */
    private ProgressDialog mPd;
    /**
     * Rebuilt from scratch on every gold response (code 1), and likewise the silver list on code
     * 2.
     */
    private ArrayList<COMPANY> listGoldCompany = new ArrayList<>();
    private ArrayList<COMPANY> listSilverCompany = new ArrayList<>();
    /**
     * Refilled on every market-rate response (code 6) and handed to a new MCXLiveRateAdapter.
     */
    private ArrayList<HighLowChange> listHighLowChange = new ArrayList<>();
    private ArrayList<HighLowChange> listMCXLowHigh = new ArrayList<>();
    /**
     * Set only by the company-profile response (code 8) and null until then; the WhatsApp and
     * Facebook menu items check them with TextUtils.isEmpty, which treats null as empty, so those
     * items do nothing before the profile arrives.
     */
    private String strWhatsApp, strFaceBook;
    private ExpandableListViewScroll lvGoldRate;
    private ExpandableListViewScroll lvSilverRate;
    private RecyclerView rvMCXLiveRate;

    private AdView mAdView;
    /**
     * Interstitials are kept per feature because each one's close listener navigates to a
     * different screen after the ad is dismissed.
     */
    private InterstitialAd mInterstitialOnGraphClick;
    private InterstitialAd mInterstitialAdProducts;
    private InterstitialAd mInterstitialAdNews;
    private InterstitialAd mInterstitialAdNotification;

    /**
     * Builds the promo pager only when the list from K.getAdvertiseA() has entries, so an empty
     * list leaves the pager without an adapter. Called from response code 7 right after the
     * advertisement array is written to shared preferences, and it installs a new adapter on every
     * call.
     */
    private void fillAdvertisement() {
        if (K.getAdvertiseA().size() > 0) {
            MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
            AutoScrollViewPager viewPager = findViewById(R.id.avpPromoAd);
            viewPager.setAdapter(adapter);
            viewPager.startAutoScroll();
            viewPager.setAutoScrollDurationFactor(1);
            // The interval is in milliseconds, so 1000 * 10 gives ten seconds per page;
            // setCycle(true) wraps from the last page back to the first.
            viewPager.setInterval(1000 * 10);
            viewPager.setCycle(true);
        }
    }

    /**
     * Called after each gold response with a freshly filled list. Expanding every group shows each
     * company's rate rows without a tap: with three companies the loop expands groups 0, 1 and 2,
     * and with an empty list it expands none.
     */
    private void fillGoldCompany() {
        cityPartyWiseRateAdapter = new CityPartyWiseRateAdapter(mActivity, listGoldCompany);
        lvGoldRate.setAdapter(cityPartyWiseRateAdapter);
        for (int i = 0; i < listGoldCompany.size(); i++) {
            lvGoldRate.expandGroup(i);
        }
    }

    /**
     * Mirror of fillGoldCompany for the silver list and list view, called after each silver
     * response (code 2).
     */
    private void fillSilverCompany() {
        cityPartyWiseRateAdapter = new CityPartyWiseRateAdapter(mActivity, listSilverCompany);
        lvSilverRate.setAdapter(cityPartyWiseRateAdapter);
        for (int i = 0; i < listSilverCompany.size(); i++) {
            lvSilverRate.expandGroup(i);
        }
    }

    /**
     * This no-argument overload binds views and listeners, then initialises the Mobile Ads SDK,
     * the banner and the interstitials. It must run after setContentView, since findViewById only
     * finds views in the inflated layout, and before any request, since onResponse writes straight
     * into these fields.
     */
    private void findViewById() {
        txtNewsLine = findViewById(R.id.txtNewsLine);
        txtNewsLine.setSelected(true);

        tvPoweredBy = findViewById(R.id.tvPoweredBy);
        tvPoweredBy.setOnClickListener(this);

        rvMCXLiveRate = findViewById(R.id.rvMCXLiveRate);
        lvMCXRate = findViewById(R.id.lvMCXRate);

        lvGoldRate = findViewById(R.id.lvGoldRate);
        lvSilverRate = findViewById(R.id.lvSilverRate);

        txtLiveGOLD = findViewById(R.id.txtLiveGOLD);
        txtLiveGOLDPrice = findViewById(R.id.txtLiveGOLDPrice);
        // Tapping a live price goes through onGraphClick and may show an interstitial first.
        txtLiveGOLDPrice.setOnClickListener(this);
        txtGOLDHPrice = findViewById(R.id.txtGOLDHPrice);
        txtGOLDLPrice = findViewById(R.id.txtGOLDLPrice);

        txtLiveSILVER = findViewById(R.id.txtLiveSILVER);
        txtLiveSILVERPrice = findViewById(R.id.txtLiveSILVERPrice);
        txtLiveSILVERPrice.setOnClickListener(this);
        txtSILVERHPrice = findViewById(R.id.txtSILVERHPrice);
        txtSILVERLPrice = findViewById(R.id.txtSILVERLPrice);
        // The two target rows open GraphActivity directly in onClick, with no interstitial, unlike
        // the price text above.
        findViewById(R.id.linearCityGOLDTarget).setOnClickListener(this);
        findViewById(R.id.linearCitySILVERTarget).setOnClickListener(this);


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        mInterstitialAdNews = new InterstitialAd(mActivity);
        mInterstitialAdNews.setAdUnitId(getString(R.string.interstitial_app_id));
        // Preloads the ad so the first news tap can show it; the listener set below reloads it
        // after each close and then opens the catalog.
        requestInterstitialNews();
        mInterstitialAdNews.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialNews();
                onNewsClick();
            }
        });

        mInterstitialAdNotification = new InterstitialAd(this);
        mInterstitialAdNotification.setAdUnitId(getString(R.string.interstitial_app_id));
        mInterstitialAdNotification.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNotificationInterstitial();
                // Navigation happens only after the ad closes, so the user sees the ad before the
                // notification screen.
                gotoNotification();
            }
        });
        // Preloaded here so isLoaded() can be true by the time the message icon is tapped.
        requestNotificationInterstitial();

        mInterstitialAdProducts = new InterstitialAd(this);
        mInterstitialAdProducts.setAdUnitId(getString(R.string.interstitial_app_id));
        mInterstitialAdProducts.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestProductInterstitial();
                gotoProduct();
            }
        });
        requestProductInterstitial();

        mInterstitialOnGraphClick = new InterstitialAd(this);
        mInterstitialOnGraphClick.setAdUnitId(getString(R.string.interstitial_app_id));
        mInterstitialOnGraphClick.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestGraphInterstitial();
                // gotoGraphScreen reads selectedScriptForGraph, which onGraphClick sets before
                // calling show().
                gotoGraphScreen();
            }
        });
        requestGraphInterstitial();
    }

    // Ads Work Starts

    private void requestGraphInterstitial() {
        // Each call builds a new AdRequest and starts loading; the same helper runs at setup and
        // again from the close listener, so a fresh ad is loading once the previous one has been
        // shown.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialOnGraphClick.loadAd(adRequest);
    }

    private void requestProductInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdProducts.loadAd(adRequest);
    }

    private void requestInterstitialNews() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdNews.loadAd(adRequest);
    }

    private void requestNotificationInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdNotification.loadAd(adRequest);
    }

    // Ads Work Ends


    private void getAdvertise() {
        // Shows the progress dialog and posts with request code 7, which onResponse handles by
        // storing the advertisement array and filling the pager.
        if (Utility.isOnline(mActivity)) {
            Utility.dialogShow(mActivity, mPd);
            HashMap<String, String> params = new HashMap<>();
            params.put(K.companyname, K.AJ_JEWELLERS);
            HttpPostRequest mRequest = new HttpPostRequest(Urls.partyadvertise, params, 7, HomeActivity.this, mActivity);
            Thread t = new Thread(mRequest);
            t.start();
        } else {
            Utility.showToast(mActivity, Utility.NO_INTERNET);
        }
    }

    private void getCompanyProfile() {
        // Request code 8. Unlike the other requests, it stays silent when offline and shows no
        // dialog.
        if (Utility.isOnline(mActivity)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(K.companyname, K.AJ_JEWELLERS);
            HttpPostRequest mRequest = new HttpPostRequest(Urls.CompanyProfile, params, 8, HomeActivity.this, mActivity);
            Thread t = new Thread(mRequest);
            t.start();
        }
    }

    private void getFirstTargetForHomePage() {
        if (Utility.isOnline(mActivity)) {
            // Sends no parameters; the reply is handled as code 5, which fills the gold and silver
            // headline rows.
            HttpPostRequest mRequest = new HttpPostRequest(Urls.FirstTargetForHomePage, null, 5, HomeActivity.this, mActivity);
            Thread t = new Thread(mRequest);
            t.start();
        } else {
            Utility.showToast(mActivity, Utility.NO_INTERNET);
        }
    }

    /**
     * isShow is true for the first load from onCreate and false from the one-second refresh, so
     * the periodic refresh never reopens the progress dialog. The reply is handled as code 1.
     */
    private void getGoldRate(boolean isShow) {
        if (Utility.isOnline(mActivity)) {
            if (isShow)
                Utility.dialogShow(mActivity, mPd);
            HashMap<String, String> params = new HashMap<>();
            params.put(K.city, K.CityName);
            params.put(K.companyname, K.AJ_JEWELLERS);
            HttpPostRequest mRequest = new HttpPostRequest(Urls.partygoldrate, params, 1, HomeActivity.this, mActivity);
            Thread t = new Thread(mRequest);
            t.start();
        } else {
            Utility.showToast(mActivity, Utility.NO_INTERNET);
        }
    }

    private void getLiveRateForHomePage() {
        if (Utility.isOnline(mActivity)) {
            // Sends no parameters; the reply is handled as code 6, which fills the market-rate
            // RecyclerView.
            HttpPostRequest mRequest = new HttpPostRequest(Urls.LiveRateForHomePage, null, 6, HomeActivity.this, mActivity);
            Thread t = new Thread(mRequest);
            t.start();
        } else {
            Utility.showToast(mActivity, Utility.NO_INTERNET);
        }
    }

    /**
     * The given party name is sent as the company name; the reply (code 4) replaces the news line
     * text.
     */
    private void getNewsLine(String partyName) {
        if (Utility.isOnline(mActivity)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(K.companyname, partyName);
            HttpPostRequest mRequest = new HttpPostRequest(Urls.partynewsline, params, 4, HomeActivity.this, mActivity);
            Thread t = new Thread(mRequest);
            t.start();
        } else {
            Utility.showToast(mActivity, Utility.NO_INTERNET);
        }
    }

    /**
     * Same flow as getGoldRate, but against the silver endpoint with request code 2.
     */
    private void getSilverRate(boolean isShow) {
        if (Utility.isOnline(mActivity)) {
            if (isShow)
                Utility.dialogShow(mActivity, mPd);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(K.city, K.CityName);
            params.put(K.companyname, K.AJ_JEWELLERS);
            HttpPostRequest mRequest = new HttpPostRequest(Urls.partysilverrate, params, 2, HomeActivity.this, mActivity);
            Thread t = new Thread(mRequest);
            t.start();
        } else {
            Utility.showToast(mActivity, Utility.NO_INTERNET);
        }
    }

    private void gotoContactUs() {
        startActivity(new Intent(mActivity, CompanyContactUsActivity.class));
    }

    private void gotoGraphScreen() {
        // selectedScriptForGraph starts as an empty string, so this is a no-op until onGraphClick
        // has set a script; the graph ad's close listener relies on this check.
        if (!TextUtils.isEmpty(selectedScriptForGraph)) {
            Intent i = new Intent(mActivity, GraphActivity.class);
            i.putExtra("scripname", selectedScriptForGraph);
            mActivity.startActivity(i);
        }
    }

    private void gotoNotification() {
        startActivity(new Intent(mActivity, NotificationActivity.class));
    }

    private void gotoProduct() {
        startActivity(new Intent(mActivity, ProductActivity.class));
    }

    private void initToolBar() {
        // The progress dialog must exist before onCreate starts the requests that show it.
        mPd = Utility.initProgress(mActivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Toggles between the rates scroll view and the promo pager via selectedOption.
        toolbar.findViewById(R.id.ivLiveRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLiveRate();
            }
        });
        toolbar.findViewById(R.id.ivPromoAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPromoAds();
            }
        });
        findViewById(R.id.ivNews).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an ad is ready it is shown and its close listener opens the catalog;
                // otherwise a reload starts and the catalog opens at once, so the tap never waits
                // on the ad.
                if (mInterstitialAdNews.isLoaded()) {
                    mInterstitialAdNews.show();
                } else {
                    requestInterstitialNews();
                    onNewsClick();
                }
            }
        });
        toolbar.findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Utility.shareApp(mActivity);
            }
        });
        findViewById(R.id.ivMessage).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no ad loaded, the notification screen opens directly.
                if (mInterstitialAdNotification.isLoaded()) {
                    mInterstitialAdNotification.show();
                } else {
                    gotoNotification();
                }
            }
        });
        findViewById(R.id.ivContactUs).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gotoContactUs();
            }
        });


    }

    private void onNewsClick() {
        // The fixed product id is written to preferences before CatalogActivity starts, so it is
        // already stored when that screen opens.
        SharedPreferenceUtil.putValue(K.productid, "2343");
        startActivity(new Intent(mActivity, CatalogActivity.class));
    }

    private void selectedLiveRate() {
        // selectedOption 1 means the live-rate view: the refresh runnable re-requests rates only
        // in this state.
        selectedOption = 1;
        findViewById(R.id.svLiveRate).setVisibility(View.VISIBLE);
        findViewById(R.id.avpPromoAd).setVisibility(View.GONE);
    }

    private void selectedPromoAds() {
        // selectedOption 2 means the promo pager is showing; onBackPressed uses it to return to
        // the live-rate view instead of leaving.
        selectedOption = 2;
        findViewById(R.id.svLiveRate).setVisibility(View.GONE);
        findViewById(R.id.avpPromoAd).setVisibility(View.VISIBLE);
    }

    /**
     * Builds a dialog with a centred custom title and a body whose email addresses and phone
     * number become tappable links. It is not cancelable, so only OK closes it.
     */
    private void showPoweredByAlert(Activity mActivity) {
        TextView textTitle = new TextView(mActivity);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setTextSize(18);
        textTitle.setPadding(20, 20, 20, 20);
        textTitle.setText("Acme Software");

        TextView textBody = new TextView(mActivity);
        textBody.setGravity(Gravity.CENTER);
        final SpannableString s = new SpannableString("sales@acme.example\nsupport@acme.example\nWup. India No- +91 5550100200");
        // Linkify.ALL adds spans for web, email, phone and map patterns; LinkMovementMethod is
        // then needed so taps on those spans reach the links.
        Linkify.addLinks(s, Linkify.ALL);
        textBody.setText(s);
        textBody.setMovementMethod(LinkMovementMethod.getInstance());


        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCustomTitle(textTitle);
        builder.setView(textBody).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
        // Called after show() because an AlertDialog creates its buttons only when it is shown.
        Utility.setAlertDialogButtonTextColor(alert);
    }

    private void updateMenuTitles(Menu menu) {
        MenuItem textStyleItem = menu.findItem(R.id.action_textstyle);
        // The title names the style the tap will switch to: when the current style is bold it
        // reads "Normal Style", otherwise "Bold Style".
        String menuTitle = K.getFontStyle().equalsIgnoreCase(K.BOLD) ? "Normal Style" : "Bold Style";
        textStyleItem.setTitle(menuTitle);
    }

    @Override
    public void onBackPressed() {
        // From the promo pager, back returns to the live-rate view; from the live-rate view, it
        // shows the rate dialog instead of closing at once.
        if (selectedOption == 2) {
            selectedLiveRate();
        } else {
            showRateDialog();
        }
    }

    @Override
    public void onClick(View view) {
        Intent i;
        // The target rows open the graph at once, while the price text goes through onGraphClick;
        // both pass the same script names.
        switch (view.getId()) {
            case R.id.tvPoweredBy:
                showPoweredByAlert(mActivity);
                break;
            case R.id.linearCityGOLDTarget:
                i = new Intent(mActivity, GraphActivity.class);
                i.putExtra("scripname", "GOLD 1ST");
                startActivity(i);
                break;
            case R.id.linearCitySILVERTarget:
                i = new Intent(mActivity, GraphActivity.class);
                i.putExtra("scripname", "SILVER 1ST");
                startActivity(i);
                break;
            case R.id.txtLiveGOLDPrice:
                onGraphClick("GOLD 1ST");
                break;
            case R.id.txtLiveSILVERPrice:
                onGraphClick("SILVER 1ST");
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be inflated before views are bound, and views and the
        // progress dialog must exist before the requests below can deliver responses into them.
        setContentView(R.layout.activity_home);
        findViewById();
        initToolBar();
        CookieManager cookieManager = new CookieManager();
        // CookieHandler.setDefault installs the manager for the whole process, and it is done
        // before the requests below start.
        CookieHandler.setDefault(cookieManager);

        getNewsLine(K.AJ_JEWELLERS);
        getGoldRate(true);
        getSilverRate(true);
        getFirstTargetForHomePage();
        getLiveRateForHomePage();
        getAdvertise();
        getCompanyProfile();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_main, menu);
        // Sets the text-style item's title to match the current font style each time the menu is
        // created.
        updateMenuTitles(menu);
        return true;
    }

    /**
     * Written by onGraphClick before an ad is shown and read by gotoGraphScreen after it closes,
     * so the chosen script survives the ad.
     */
    private String selectedScriptForGraph = "";

    public void onGraphClick(String selectedScript) {
        selectedScriptForGraph = selectedScript;
        // If the ad is ready, the graph opens from the ad's close listener; otherwise it opens
        // straight away.
        if (mInterstitialOnGraphClick.isLoaded()) {
            mInterstitialOnGraphClick.show();
        } else {
            gotoGraphScreen();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        Intent i;
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_enquiry:
                i = new Intent(mActivity, EnquiryActivity.class);
                startActivity(i);
                break;
            case R.id.action_bankdetail:
                i = new Intent(mActivity, BankDetailActivity.class);
                startActivity(i);
                break;
            case R.id.action_whatsapp:
                if (!TextUtils.isEmpty(strWhatsApp)) {
                    Utility.openUrl(mActivity, strWhatsApp);
                }
                break;
            case R.id.action_signin:
                // Opens the admin sign-in page in an external browser instead of inside the app.
                Intent j = new Intent(Intent.ACTION_VIEW, Uri.parse("http://admin.acme.example/"));
                mActivity.startActivity(j);
                break;
            case R.id.action_about_us:
                // Stores the company name under K.productname before AboutUsActivity starts.
                SharedPreferenceUtil.putValue(K.productname, K.AJ_JEWELLERS);
                mActivity.startActivity(new Intent(mActivity, AboutUsActivity.class));
                break;
            case R.id.action_catalogue:
                gotoProduct();
                break;
            case R.id.action_contact_us:
                gotoContactUs();
                break;
            case R.id.action_facebook:
                if (!TextUtils.isEmpty(strFaceBook)) {
                    Utility.openUrl(mActivity, strFaceBook);
                }
                break;
            case R.id.action_moreapps:
                Intent moreApps = new Intent(Intent.ACTION_VIEW);
                moreApps.setData(Uri.parse(K.DeveloperLink));
                startActivity(moreApps);
                break;
            case R.id.action_textstyle:
                // Flips the stored style: bold becomes K.Normal, anything else becomes K.BOLD.
                String setvalue = K.getFontStyle().equalsIgnoreCase(K.BOLD) ? K.Normal : K.BOLD;
                SharedPreferenceUtil.putValue(K.FontStyle, setvalue);
                // Relaunch the screen so the new font style is applied
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(getIntent());
                        finish();
                    }
                }, 1000);

                break;
        }

        // Every branch falls through to the superclass, so its return value decides whether the
        // selection counts as handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper, and the
     * UI-touching request methods run there.
     */
    private Handler mHandler = new Handler();
    // Refreshes the live rates every second while the live rate view is selected and the device
    // is online; an offline tick is skipped without a toast
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (selectedOption == 1 && Utility.isOnline(mActivity)) {
                getFirstTargetForHomePage();
                getLiveRateForHomePage();
                getGoldRate(false);
                getSilverRate(false);
            }
            // The repost happens even when the tick is skipped, so after switching back to the
            // live-rate view the next refresh comes within a second; the loop stops only when
            // onPause removes the pending post.
            mHandler.postDelayed(refreshRunnable, 1000);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The runnable reposts itself only when it runs, so removing the pending post stops the
        // loop until onResume posts it again.
        mHandler.removeCallbacks(refreshRunnable);
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onResponse(String Response, int requestCode) throws JSONException {
        // Dismissed first for every request code, because several requests may share the one
        // dialog and any reply may be the last.
        Utility.dialogDismiss(mActivity, mPd);
        // A reply of "NO" in any letter case is treated as a timeout; anything else is parsed as
        // JSON, and new JSONObject throws JSONException if it is not valid.
        if (Response.equalsIgnoreCase("NO")) {
            Utility.showToast(mActivity, Utility.TIMEOUT);
        } else {
            JSONObject mainJson = new JSONObject(Response);
            String message;
            int i;
            switch (requestCode) {
                case 1:
                    // The list is cleared before the status check, so a failure reply empties it;
                    // fillGoldCompany runs only on success, though, so the list view keeps its
                    // previous adapter.
                    listGoldCompany.clear();
                    Utility.log("Response " + Response);
                    if (mainJson.getString(K.Status).equals(K.success)) {
                        if (mainJson.has(K.Company)) {
                            JSONArray cityArray = mainJson.getJSONArray(K.Company);
                            for (i = 0; i < cityArray.length(); i++) {
                                JSONObject cityJson = cityArray.getJSONObject(i);
                                ArrayList<PRODUCT> listRate = new ArrayList<>();
                                // A company without a rate array gets an empty row list. For
                                // example, two companies where the first has three rates and the
                                // second has no rate key produce two groups, with 3 and 0 rows.
                                if (cityJson.has(K.LiveRate)) {
                                    JSONArray rateArray = cityJson.getJSONArray(K.LiveRate);
                                    if (rateArray.length() > 0) {
                                        for (int j = 0; j < rateArray.length(); j++) {
                                            JSONObject rateObj = rateArray.getJSONObject(j);
                                            // getString throws when a rate object lacks a script
                                            // name, rate or flag, which aborts the whole parse
                                            // before fillGoldCompany runs.
                                            listRate.add(new PRODUCT(rateObj.getString(K.ScripName), rateObj.getString(K.Rate), rateObj.getString(K.flag)));
                                        }
                                    }
                                }
                                listGoldCompany.add(new COMPANY(cityJson.getString(K.CompanyName), listRate));
                            }
                        }
                        fillGoldCompany();

                    } else {
                        // The failure message is read with getString, so a failure reply without a
                        // message key throws.
                        message = mainJson.getString(K.Message);
                    }
                    break;
                case 2:
                    listSilverCompany.clear();
                    Utility.log("Response " + Response);
                    if (mainJson.getString(K.Status).equals(K.success)) {
                        if (mainJson.has(K.Company)) {
                            JSONArray cityArray = mainJson.getJSONArray(K.Company);

                            for (i = 0; i < cityArray.length(); i++) {
                                JSONObject cityJson = cityArray.getJSONObject(i);
                                ArrayList<PRODUCT> listRate = new ArrayList<>();
                                if (cityJson.has(K.LiveRate)) {
                                    JSONArray rateArray = cityJson.getJSONArray(K.LiveRate);
                                    if (rateArray.length() > 0) {
                                        for (int j = 0; j < rateArray.length(); j++) {
                                            JSONObject rateObj = rateArray.getJSONObject(j);
                                            listRate.add(new PRODUCT(rateObj.getString(K.ScripName), rateObj.getString(K.Rate), rateObj.getString(K.flag)));
                                        }
                                    }
                                }
                                listSilverCompany.add(new COMPANY(cityJson.getString(K.CompanyName), listRate));
                            }
                        }
                        fillSilverCompany();

                    } else {
                        message = mainJson.getString(K.Message);
                    }

                    break;
                case 4:
                    Utility.log("Response " + Response);
                    if (mainJson.getString(K.Status).equals(K.success)) {
                        // optString does not throw when the message key is missing, unlike the
                        // getString used on the failure branch.
                        txtNewsLine.setText(mainJson.optString(K.Message));
                    } else {
                        message = mainJson.getString(K.Message);
                    }
                    break;
                case 5:
                    Utility.log("Response " + Response);
                    listMCXLowHigh.clear();
                    if (mainJson.getString(K.Status).equals(K.success)) {
                        if (mainJson.has(K.FirstTargetC)) {
                            JSONArray FirstTargetArray = mainJson.getJSONArray(K.FirstTargetC);
                            for (i = 0; i < FirstTargetArray.length(); i++) {
                                JSONObject FirstTargetJson = FirstTargetArray.getJSONObject(i);

                                // Only the first two entries are used: index 0 fills the gold row
                                // and index 1 the silver row, and any further entries are read but
                                // ignored.
                                if (i == 0) {

                                    // The flag is matched case-insensitively against no-change,
                                    // down and up, each with its own background colour; an
                                    // unmatched flag leaves the colours from the previous refresh.
                                    if (FirstTargetJson.optString(K.flag).equalsIgnoreCase(K.nochange)) {
                                        txtLiveGOLDPrice.setBackgroundColor(Color.parseColor("#212B5D"));
                                        txtLiveGOLDPrice.setTextColor(Color.WHITE);
                                    } else if (FirstTargetJson.optString(K.flag).equalsIgnoreCase(K.down)) {
                                        txtLiveGOLDPrice.setBackgroundColor(Color.parseColor("#E5001D"));
                                        txtLiveGOLDPrice.setTextColor(Color.WHITE);
                                    } else if (FirstTargetJson.optString(K.flag).equalsIgnoreCase(K.up)) {
                                        txtLiveGOLDPrice.setBackgroundColor(Color.parseColor("#129A41"));
                                        txtLiveGOLDPrice.setTextColor(Color.WHITE);
                                    }

                                    txtLiveGOLD.setText(FirstTargetJson.optString(K.Name));
                                    txtLiveGOLDPrice.setText(FirstTargetJson.optString(K.Rate));
                                    // High and Low use literal keys and get a one-letter prefix,
                                    // so a High value of 59000 shows as "H 59000".
                                    txtGOLDHPrice.setText("H " + FirstTargetJson.optString("High"));
                                    txtGOLDLPrice.setText("L " + FirstTargetJson.optString("Low"));
                                } else if (i == 1) {

                                    if (FirstTargetJson.optString(K.flag).equalsIgnoreCase(K.nochange)) {
                                        txtLiveSILVERPrice.setBackgroundColor(Color.parseColor("#212B5D"));
                                        txtLiveSILVERPrice.setTextColor(Color.WHITE);
                                    } else if (FirstTargetJson.optString(K.flag).equalsIgnoreCase(K.down)) {
                                        txtLiveSILVERPrice.setBackgroundColor(Color.parseColor("#E5001D"));
                                        txtLiveSILVERPrice.setTextColor(Color.WHITE);
                                    } else if (FirstTargetJson.optString(K.flag).equalsIgnoreCase(K.up)) {
                                        txtLiveSILVERPrice.setBackgroundColor(Color.parseColor("#129A41"));
                                        txtLiveSILVERPrice.setTextColor(Color.WHITE);
                                    }

                                    txtLiveSILVER.setText(FirstTargetJson.optString(K.Name));
                                    txtLiveSILVERPrice.setText(FirstTargetJson.optString(K.Rate));
                                    txtSILVERHPrice.setText("H " + FirstTargetJson.optString("High"));
                                    txtSILVERLPrice.setText("L " + FirstTargetJson.optString("Low"));
                                }
                            }
                        }

                    } else {
                        message = mainJson.getString(K.Message);
                        // Unlike the gold and silver replies, a failure here shows the server
                        // message as a toast, and it can repeat on each one-second refresh.
                        Utility.showToast(mActivity, message);
                    }

                    break;
                case 6:
                    Utility.log("Response " + Response);
                    listHighLowChange.clear();
                    if (mainJson.getString(K.Status).equals(K.success)) {
                        if (mainJson.has(K.LiveRateC)) {
                            JSONArray MCX = mainJson.getJSONArray(K.LiveRateC);
                            for (i = 0; i < MCX.length(); i++) {
                                JSONObject MCXJson = MCX.getJSONObject(i);
                                // Every field is read with getString, so one entry missing Ask,
                                // High, Low, Change or the flag throws and the RecyclerView keeps
                                // its previous adapter.
                                listHighLowChange.add(new HighLowChange(MCXJson.getString(K.Name),
                                        MCXJson.getString(K.Ask), MCXJson.getString("High"),
                                        MCXJson.getString("Low"),
                                        MCXJson.getString("Change"), MCXJson.getString(K.flag)));
                            }
                            // A new adapter is created on each reply instead of updating the old
                            // one, so the list is rebound once per refresh.
                            MCXLiveRateAdapter adapter = new MCXLiveRateAdapter(mActivity, listHighLowChange);
                            rvMCXLiveRate.setAdapter(adapter);

                        }
                    } else {
                        message = mainJson.getString(K.Message);
                        Utility.showToast(mActivity, message);
                    }
                    break;
                case 7:
                    Utility.log("Response " + Response);
                    if (mainJson.getString(K.Status).equals(K.success)) {
                        if (mainJson.has(K.AdvertiseA)) {
                            JSONArray AdvertiseA = mainJson.getJSONArray(K.AdvertiseA);
                            // The array is stored as its JSON string under the K.AdvertiseA key
                            // before fillAdvertisement runs.
                            SharedPreferenceUtil.putValue(K.AdvertiseA, AdvertiseA.toString());
                            fillAdvertisement();
                        }
                    } else {
                        message = mainJson.getString(K.Message);
                    }
                    break;

                case 8:
                    Utility.log("Response " + Response);
                    if (mainJson.getString(K.Status).equals(K.success)) {
                        if (mainJson.has(K.CompanyProfileA)) {
                            JSONArray CompanyProfileA = mainJson.getJSONArray(K.CompanyProfileA);
                            // Only the first profile entry is read; an empty array or a failure
                            // status leaves the Facebook and WhatsApp links unchanged.
                            if (CompanyProfileA.length() > 0) {
                                JSONObject profile = CompanyProfileA.getJSONObject(0);
                                strFaceBook = profile.optString(K.FaceBook);
                                strWhatsApp = profile.optString(K.WhatsApp);
                            }
                        }
                    }
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the refresh loop one second after the screen becomes visible again; onPause
        // removes it, so the post is not left pending in the background.
        mHandler.postDelayed(refreshRunnable, 1000);
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Count and pages are read from K.getAdvertiseA() on every call.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // With no advertisements the count is 0 and the pager shows no pages.
            return K.getAdvertiseA().size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment gets its position and the image URL of the advertisement at that
            // position.
            return FirstFragment.newInstance(position, K.getAdvertiseA().get(position).getImageUrl());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are zero-based, so the first page is "Page 0".
            return "Page " + position;
        }

    }

    /**
     * Starts at 1 so the live-rate view and the refresh loop are active from launch; only
     * selectedLiveRate (1) and selectedPromoAds (2) change it.
     */
    private int selectedOption = 1;

    /**
     * Shown from the back key on the live-rate view. It is not cancelable, so one of its three
     * buttons must be pressed.
     */
    public void showRateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setTitle(mActivity.getResources().getString(R.string.app_name));
        alertDialog.setMessage("If you enjoy using " + mActivity.getResources().getString(R.string.app_name) + ", would you mind taking a moment to rate it? Thanks for your support!");
        // "Rate It Now" sits in the negative slot; it opens this app's Play Store page, built from
        // getPackageName(), and then finishes the activity.
        alertDialog.setCancelable(false).setNegativeButton("Rate It Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(intent);
                        finish();
                    }
                }).setPositiveButton("Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Exit closes the home screen without rating.
                finish();
            }
        }).setNeutralButton("No, thanks", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "No, thanks" only dismisses the dialog, and the user stays on the home screen.
                dialog.dismiss();

            }
        });
        AlertDialog alert = alertDialog.create();
        // show() is wrapped so that an exception while showing the dialog is printed instead of
        // propagating out of onBackPressed.
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
