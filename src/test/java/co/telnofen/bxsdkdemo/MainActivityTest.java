/*
 * Drives MainActivity's WebView callbacks by hand. Each test opens the activity either through the
 * launch path (the app's own site) or with a foreign url extra. It then fetches the WebViewClient
 * or WebChromeClient that the activity registered on the platform WebView and invokes a callback
 * as the engine would. Assertions cover started Intents, loaded URLs, view visibility, toasts and
 * logs. open() reassigns the shared fields main and sys, so a test that opens twice must fetch
 * clients and shadows again afterwards.
 */
package co.telnofen.bxsdkdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.util.JS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowRecordingWebView.class)
public class MainActivityTest {

    // 原生 ShadowWebView 只保留最后一个 url，这里记下每次 loadUrl
    @Implements(android.webkit.WebView.class)
    public static class ShadowRecordingWebView extends ShadowWebView {
        /**
         * Every URL that reaches the two-argument loadUrl, in call order, including javascript:
         * URLs; tests clear it right before the step they compare.
         */
        final List<String> loaded = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
            loaded.add(url);
            // Delegating keeps the stock shadow's last-URL and last-headers accessors working.
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    private MainActivity main;
    /**
     * Platform WebView inside the SDK view; every client lookup and load assertion goes through
     * it.
     */
    private android.webkit.WebView sys;

    /**
     * Builds a fresh MainActivity and replaces both fields, leaving the previous activity's view
     * behind.
     */
    private void open(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        sys = AppTest.systemWebView(main);
    }

    private void openLocalApp() throws Exception {
        open(AppTest.launch());
    }

    private void openOtherSite() {
        // A host other than the app's own site, used to show which routes apply only on that site.
        open(new Intent().putExtra("url", "https://example.com/"));
    }

    private android.webkit.WebViewClient client() {
        return shadowOf(sys).getWebViewClient();
    }

    private android.webkit.WebChromeClient chromeClient() {
        return shadowOf(sys).getWebChromeClient();
    }

    private ShadowRecordingWebView shadow(android.webkit.WebView view) {
        return Shadow.extract(view);
    }

    /**
     * Minimal main-frame GET with a user gesture; only getUrl carries test data, and the other
     * answers just satisfy the interface.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void linksAreRouted() throws Exception {
        openLocalApp();
        // On the own site, protocol links are consumed (true) and turned into the agreement
        // screen.
        assertTrue(client().shouldOverrideUrlLoading(sys, request("https://m.acc5.com/home/protocol?id=1")));
        AppTest.assertAgreementFor(nextStarted(), "丙示例企业");

        // The customer-service URL goes to the forwarding activity instead of loading in place.
        client().shouldOverrideUrlLoading(sys, request("https://m.acc5.com/custom_qq"));
        assertEquals(ServiceMallActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Other own-site links load in the same view with the site root sent as Referer.
        client().shouldOverrideUrlLoading(sys, request("https://m.acc5.com/lesson/1"));
        assertEquals("https://m.acc5.com/lesson/1", shadowOf(sys).getLastLoadedUrl());
        assertEquals("https://m.acc5.com/", shadowOf(sys).getLastAdditionalHttpHeaders().get("Referer"));

        // A non-http scheme leaves the app through a browsable ACTION_VIEW, and the view reloads
        // the site root (the previous load was the lesson page).
        client().shouldOverrideUrlLoading(sys, request("weixin://dl/chat"));
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("weixin://dl/chat", out.getDataString());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://m.acc5.com/", shadowOf(sys).getLastLoadedUrl());
        // History is cleared only once the main looper has advanced 500 ms, so the test checks
        // both before and after.
        assertFalse(shadowOf(sys).wasClearHistoryCalled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf(sys).wasClearHistoryCalled());

        openOtherSite();
        // On a foreign site links load plainly: no extra headers and no started Intent.
        client().shouldOverrideUrlLoading(sys, request("https://example.com/a"));
        assertEquals("https://example.com/a", shadowOf(sys).getLastLoadedUrl());
        assertNull(shadowOf(sys).getLastAdditionalHttpHeaders());
        assertNull(nextStarted());
    }

    // 页面的 window.open：系统 web view 的 chrome client 收到 onCreateWindow，返回新窗口
    private android.webkit.WebView newWindow() {
        // Idling the main looper runs anything the callback posted, before the transport is read
        // for the new window.
        android.webkit.WebView.WebViewTransport transport = sys.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // Arguments are isDialog false and isUserGesture true; a true result means the activity
        // accepted the window.
        assertTrue(chromeClient().onCreateWindow(sys, false, true, msg));
        shadowOf(Looper.getMainLooper()).idle();
        return transport.getWebView();
    }

    private static void click(android.webkit.WebView window, String url) {
        // Goes through the popup window's own client, not the main view's.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, request(url));
    }

    @Test
    public void newWindowsAreRouted() throws Exception {
        openLocalApp();
        android.webkit.WebView window = newWindow();
        // A protocol URL on another host, clicked in a popup, also opens the agreement, with a
        // different company name than in-page protocol links.
        click(window, "http://www.xieyi/my/protocol");
        AppTest.assertAgreementFor(nextStarted(), "乙示例企业");
        click(window, "https://m.acc5.com/news/2");
        // An own-site link clicked in a popup loads in the main view, not in the popup.
        assertEquals("https://m.acc5.com/news/2", shadowOf(sys).getLastLoadedUrl());

        openOtherSite();
        // On a foreign site, popup links leave the app through ACTION_VIEW instead.
        click(newWindow(), "https://example.com/w");
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://example.com/w", out.getDataString());

        // 没有应用能打开的链接不会让应用崩溃
        shadowOf(main.getApplication()).checkActivities(true);
        // checkActivities makes startActivity throw when nothing resolves, so this passes only if
        // that failure is caught and nothing is recorded as started.
        click(newWindow(), "nosuchapp://open");
        assertNull(nextStarted());
    }

    @Test
    public void pageStatesShowSpinnerAndErrorView() throws Exception {
        openLocalApp();
        View spinner = main.findViewById(R.id.spin_kit);
        View error = main.findViewById(R.id.net_error);
        String url = "https://m.acc5.com/lesson/3";

        client().onPageStarted(sys, url, null);
        // Error code -2 is the host-lookup failure code.
        client().onReceivedError(sys, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        // The error hides the spinner and shows the error view, and the later finish must not hide
        // that view again.
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        client().onPageFinished(sys, url);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Clicking the error view reloads the URL that failed.
        error.performClick();
        assertEquals(url, shadowOf(sys).getLastLoadedUrl());

        client().onPageStarted(sys, url, null);
        // A new page start clears the error view.
        assertEquals(View.GONE, error.getVisibility());
        // The spinner is forced visible so the finish callback alone is shown to hide it.
        spinner.setVisibility(View.VISIBLE);
        client().onPageFinished(sys, url);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void finishedPagesAndResourcesGetCleanUpScripts() throws Exception {
        // Expected injections in order: the first hides the first h3 in the login box, and the
        // rest hide elements by class.
        List<String> scripts = Arrays.asList(
                JS.getHideNodeByClassAndTagName("new-login-box", "h3", 0),
                JS.getHiddenNodeByClassName("download"),
                JS.getHiddenNodeByClassName("hot-news"),
                JS.getHiddenNodeByClassName("share-acc5"),
                JS.getHiddenNodeByClassName("to-down"),
                JS.getHiddenNodeByClassName("lesson-foot"),
                JS.getHiddenNodeByClassName("my-about"),
                JS.getHiddenNodeByClassName("login-ad"),
                JS.getHiddenNodeByClassName("set-list"));
        openLocalApp();
        List<String> loaded = shadow(sys).loaded;
        // Loads from setup are cleared, so only the scripts from a single callback are compared.
        loaded.clear();
        client().onPageFinished(sys, "https://m.acc5.com/");
        assertEquals(scripts, loaded);
        loaded.clear();
        // Each resource load on the own site injects the same full list in the same order as a
        // page finish.
        client().onLoadResource(sys, "https://m.acc5.com/static/app.js");
        assertEquals(scripts, loaded);

        openOtherSite();
        client().onPageFinished(sys, "https://example.com/");
        // Finishing a foreign page injects nothing; the only recorded load is the initial one from
        // setup.
        assertEquals(Collections.singletonList("https://example.com/"), shadow(sys).loaded);
    }

    @Test
    public void logosAreAnsweredFromAssets() throws Exception {
        openLocalApp();
        // A logo.png request is answered from the bundled asset even with a query string. Other
        // images return null, so the engine fetches them itself.
        WebResourceResponse response =
                client().shouldInterceptRequest(sys, request("https://m.acc5.com/icons/logo.png?v=2"));
        assertArrayEquals(main.getAssets().open("logo.png").readAllBytes(), response.getData().readAllBytes());
        assertNull(client().shouldInterceptRequest(sys, request("https://m.acc5.com/icons/banner.png")));
    }

    @Test
    public void sslErrorCancelsTheLoad() throws Exception {
        openLocalApp();
        // Shadow.newInstanceOf gives a handler whose shadow records cancel and proceed calls.
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        client().onReceivedSslError(sys, handler,
                new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://m.acc5.com/"));
        // The activity must cancel the load rather than proceed past the certificate error.
        assertTrue(shadowOf(handler).wasCancelCalled());
    }

    @Test
    public void alertShowsToastAndConfirms() throws Exception {
        openLocalApp();
        final List<Boolean> answers = new ArrayList<>();
        // The receiver records each confirm or cancel, so a single true entry proves confirm ran
        // exactly once.
        JsResult result = new JsResult(r -> answers.add(r.getResult()));
        // Returning true tells the engine the page's alert was handled by the app.
        assertTrue(chromeClient().onJsAlert(sys, "https://m.acc5.com/", "已保存", result));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(true), answers);
    }

    private boolean pressBack() {
        // Calls onKeyDown directly; its return value says whether the press was consumed.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyConfirmsExitOrGoesBack() throws Exception {
        openLocalApp();
        // At the root with no history, the first press only warns and keeps the activity open.
        assertTrue(pressBack());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        sys.loadUrl("https://m.acc5.com/lesson/4");
        // With history available, back navigates inside the WebView.
        shadowOf(sys).setCanGoBack(true);
        assertTrue(pressBack());
        assertEquals(1, shadowOf(sys).getGoBackInvocations());

        // On this URL back is consumed but neither goes back nor loads another page.
        sys.loadUrl("https://u.jd.com/7dDMJB");
        assertTrue(pressBack());
        assertEquals(1, shadowOf(sys).getGoBackInvocations());
        assertEquals("https://u.jd.com/7dDMJB", shadowOf(sys).getLastLoadedUrl());

        // With no history and the warning already shown, this press finishes the activity.
        shadowOf(sys).setCanGoBack(false);
        pressBack();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageBridgeLogs() throws Exception {
        openLocalApp();
        // The bridge is registered as local_obj; calling its methods directly takes the place of
        // page JavaScript calls.
        MainActivity.InJavaScriptLocalObj bridge =
                (MainActivity.InJavaScriptLocalObj) shadowOf(sys).getJavascriptInterface("local_obj");
        bridge.showSource("<html>源码</html>");
        bridge.showLog("页面日志");
        // showSource logs under one tag with the HTML inside the message; showLog logs under
        // another tag with the text verbatim.
        assertTrue(ShadowLog.getLogsForTag("ssssssss").stream().anyMatch(l -> l.msg.contains("<html>源码</html>")));
        assertEquals("页面日志", ShadowLog.getLogsForTag("localobj").get(0).msg);
    }

    @Test
    public void qqBrowserBadgeIsHiddenAfterLayout() throws Exception {
        openLocalApp();
        // A labelled TextView is added after setup; idling runs a layout pass, during which the
        // activity must find and hide it.
        TextView badge = new TextView(main);
        badge.setText("QQ浏览器");
        ((ViewGroup) main.getWindow().getDecorView()).addView(badge);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
