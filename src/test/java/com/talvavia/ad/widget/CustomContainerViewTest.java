/*
 * Tests CustomContainerView, which shows the single custom ad registered in WeCustomManager inside
 * layout slots named by a CustomLayoutId. Each test builds the view over a library layout and
 * calls showCustomAd. It then pushes a SplashInfo through the ad's listener, the way the ad itself
 * would, and checks which of three template containers is shown and what text reached them. setUp
 * registers the fake ad with grade 1, and tearDown clears the singleton manager and reopens its
 * switch. The fake's calls list shows the order of load, show, exposure and click.
 */
package com.talvavia.ad.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvavia.ad.WeCustomManager;
import com.talvavia.ad.base.RecordingShowCallback;
import com.talvavia.ad.entity.KeyValueParam;
import com.talvavia.adbase.AdTypeBase;
import com.talvavia.adbase.TestSplashAd;
import com.talvavia.adbase.entity.SplashInfo;
import com.talvavia.libbase.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomContainerViewTest {
    private static int count;
    private final RecordingShowCallback callback = new RecordingShowCallback();
    private final List<String> events = callback.events;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The static counter gives the ad in each test instance a tag of its own.
     */
    private final TestSplashAd ad = new TestSplashAd("CustomContainerViewTest" + count++);

    @Before
    public void setUp() {
        WeCustomManager.getInstance().registerPlatformAd(Collections.<AdTypeBase>singletonList(ad));
        WeCustomManager.getInstance().setServerAdConfig(
                new ArrayList<>(Collections.singletonList(new KeyValueParam<>(ad.getConfig().tag, 1))));
    }

    @After
    public void tearDown() {
        WeCustomManager.getInstance().clearInject();
        WeCustomManager.getInstance().setAdSwitch(true);
    }

    /** A caller's layout: three FrameLayouts stand for the templates, the third hidden. */
    private CustomContainerView newView() {
        // Several ids name the same view: the second template and the large container are both
        // fl_btn_container and the logo ids are shared, so template() can count what the large
        // container kept.
        CustomContainerView.CustomLayoutId ids = new CustomContainerView.CustomLayoutId();
        ids.layoutId = R.layout.native_ad_container_layout;
        ids.firstTypeLayId = R.id.fl_ad_source;
        ids.secondTypeLayId = R.id.fl_btn_container;
        ids.largeAdContainerId = R.id.fl_btn_container;
        ids.midTypeLayId = R.id.fl_native_ad_container;
        ids.titleId = R.id.tv_ad_source;
        ids.descId = R.id.tv_native_ad_desc;
        ids.logoId = R.id.iv_ad_logo;
        ids.largeAdLogoId = R.id.iv_ad_logo;
        ids.logoTextId = R.id.tv_ad_logo;
        ids.largeTextLogoId = R.id.tv_ad_logo;
        ids.largeClickBtnId = R.id.view_custom_timer;
        ids.clickId = R.id.space_container;
        CustomContainerView view = new CustomContainerView(activity);
        view.setLayoutIds(ids);
        view.findViewById(ids.midTypeLayId).setVisibility(View.GONE);
        activity.setContentView(view);
        return view;
    }


    /**
     * Builds a new view as the activity's content, marks the ad ready, shows it, and delivers the
     * info at once; no looper idling happens before the caller reads the view.
     */
    private CustomContainerView show(SplashInfo info) {
        CustomContainerView view = newView();
        ad.ready = true;
        view.showCustomAd(activity, callback);
        ad.getListener().refreshSplashUI(info);
        return view;
    }

    /** Which templates show, and how many children the large container kept. */
    private static String template(View view) {
        // Worked: "first 1" means only the first template shows and fl_btn_container has one
        // child, while "second 0" means the second template shows with that container emptied.
        return (view.findViewById(R.id.fl_ad_source).isShown() ? "first " : "")
                + (view.findViewById(R.id.fl_btn_container).isShown() ? "second " : "")
                + (view.findViewById(R.id.fl_native_ad_container).isShown() ? "mid " : "")
                + ((ViewGroup) view.findViewById(R.id.fl_btn_container)).getChildCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void customAdIsLoadedShownIntoTheLayoutAndClicked() {
        CustomContainerView view = newView();
        view.showCustomAd(activity, callback);
        // Before the ad is ready, showCustomAd fails and checkCustomAd returns false after asking
        // the ad to load; once ready, checkCustomAd returns true without loading a second time.
        assertEquals("[fail:splashAdType is null]", events.toString());
        assertFalse(view.checkCustomAd(activity));
        assertEquals("[load]", ad.calls.toString());
        ad.ready = true;
        assertTrue(view.checkCustomAd(activity));

        view.showCustomAd(activity, callback);
        assertEquals("start:" + ad.getConfig().tag, events.get(1));
        assertEquals("[load, show]", ad.calls.toString());
        SplashInfo info = new SplashInfo();
        info.iconUrl = "http://ad/icon.png";
        info.titleStr = "Title";
        info.descStr = "Desc";
        info.clickBtnText = "Install";
        // Delivering the info fills the title, description and button text into the first template
        // once the looper idles.
        ad.getListener().refreshSplashUI(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("first 1", template(view));
        assertEquals("Title", text(view, R.id.tv_ad_source));
        assertEquals("Desc", text(view, R.id.tv_native_ad_desc));
        assertEquals("Install", text(view, R.id.view_custom_timer));
        // The first click records exposure and then click. With confirm set, the second click adds
        // nothing until the dialog's positive button is pressed and the looper idles.
        view.findViewById(R.id.space_container).performClick();
        assertEquals("[load, show, exposure, click]", ad.calls.toString());
        ad.confirm = true;
        view.findViewById(R.id.space_container).performClick();
        assertEquals(4, ad.calls.size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[load, show, exposure, click, click]", ad.calls.toString());
    }

    @Test
    public void templateFollowsOppoExtDescThenShowTypeThenImages() {
        SplashInfo info = new SplashInfo();
        info.iconUrl = "http://ad/icon.png";
        info.titleStr = "Title";
        // showType stays 4 through these cases while extDesc decides: the large marker gives the
        // second template, "oppo_custom320" the mid one, "oppo_custom" the first, and
        // "oppo_nativecollect" the second with its container emptied.
        info.showType = 4;
        info.extDesc = "oppo_custom_large";
        assertEquals("second 1", template(show(info)));
        info.extDesc = "oppo_custom320";
        assertEquals("mid 1", template(show(info)));
        info.extDesc = "oppo_custom";
        View view = show(info);
        assertEquals("first 1", template(view));
        assertEquals("Title", text(view, R.id.tv_ad_source));
        info.extDesc = "oppo_nativecollect";
        assertEquals("second 0", template(show(info)));

        // With extDesc empty, showType 4 plus a large logo gives the emptied second template. With
        // showType 0 and a logo text, the second template keeps its child, shows the text and
        // hides the image logo. Dropping the large logo falls back to the first template.
        info.extDesc = "";
        info.largeLogoUrl = "http://ad/large.png";
        assertEquals("second 0", template(show(info)));
        info.showType = 0;
        info.logoText = "AD";
        view = show(info);
        assertEquals("second 1", template(view));
        assertEquals("AD", text(view, R.id.tv_ad_logo));
        assertEquals(View.GONE, view.findViewById(R.id.iv_ad_logo).getVisibility());
        info.largeLogoUrl = "";
        assertEquals("first 1", template(show(info)));
    }
}
