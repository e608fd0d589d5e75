/*
 * Hosts a web page in the X5 WebView from the com.tencent.smtt SDK and adapts it to this app,
 * taking the start URL and options from intent extras. onCreate reads the extras, decides whether
 * the start URL is the built-in home page (isLocalApp), and hands off to initWebView. initWebView
 * configures settings, installs the chrome and view clients, and loads the page. In local mode
 * those clients send certain links to native screens, swap some images for bundled assets, and
 * re-run element-hiding scripts after loads. The net_err flag and the error panel are shared by
 * onPageStarted, onReceivedError and onPageFinished, while onKeyDown drives back navigation and a
 * two-press exit.
 */
package co.telnofen.bxsdkdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import co.telnofen.bxsdkdemo.ui.start.UserAgreementActivity;
import co.telnofen.bxsdkdemo.ui.util.JS;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
    private WebChromeClient webChromeClient;
    private WebSettings webSettings;
    private WebView webView;
    /**
     * Read from the gotoqq extra in onCreate; when true, onResume clears the web view's top and
     * bottom margins.
     */
    private boolean gotoqq = false;
    private RelativeLayout net_error;
    private SpinKitView spin_kit;
    /**
     * Time of the last Back press on the home page, in milliseconds; starting at 0 makes the first
     * press always show the exit hint.
     */
    private long mPressedTime = 0l;
    private LinearLayout mUserAgreementLayout;
    /**
     * Enables the agreement link, native link routing, image swapping and element hiding in the
     * clients below.
     */
    private boolean isLocalApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The url extra is the start page passed on to initWebView and reused later as the page to
        // return to after an external hand-off.
        String url = getIntent().getStringExtra("url");
        gotoqq = getIntent().getBooleanExtra("gotoqq", false);
        webView = findViewById(R.id.webview);
        net_error = findViewById(R.id.net_error);
        spin_kit = findViewById(R.id.spin_kit);

        // True only when the start URL equals the home page literal exactly; a missing url extra
        // gives false because equals is called on the literal.
        isLocalApp = "https://m.acc5.com/".equals(url);

        // The agreement layout and link are only wired in local mode; elsewhere
        // mUserAgreementLayout stays null.
        if (isLocalApp) {
            mUserAgreementLayout = findViewById(R.id.layout_user_agreement);
            findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the agreement screen with a company_name extra; both WebViewClients
                    // below also open this screen, each with a different name.
                    Intent intent = new Intent(MainActivity.this, UserAgreementActivity.class);
                    intent.putExtra("company_name", "甲示例企业");
                    MainActivity.this.startActivity(intent);
                }
            });
        }

        // initWebView must run after the views are looked up, since its callbacks use net_error
        // and spin_kit.
        initWebView(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cast throws if the web view's parent does not use RelativeLayout params; the catch
        // only logs it and the margins stay as they were.
        if (gotoqq) {
            try {
                ((RelativeLayout.LayoutParams) webView.getLayoutParams()).topMargin = 0;
                ((RelativeLayout.LayoutParams) webView.getLayoutParams()).bottomMargin = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by onReceivedError and cleared by onPageStarted, so onPageFinished can tell whether the
     * load that just ended failed.
     */
    private boolean net_err = false;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(final String url_top) {
        webView.setDrawingCacheEnabled(true);

        webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // The alert text goes to a Toast instead of a dialog; confirming the result lets
                // the page's script continue, and returning true suppresses the default dialog.
                Log.e("ssssssss", "onJsAlert" + " s=" + url + "  s1=" + message + " jsResult= " + result.toString());
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public boolean onCreateWindow(WebView webView, boolean dialog, boolean userGesture, Message resultMsg) {
                // Reached for script-opened windows because multiple windows and automatic window
                // opening are enabled below. The new WebView is never attached to the layout; it
                // only catches the popup's first navigation, which its client sends elsewhere.
                Log.e("ssssssss", "onCreateWindow");
                WebView newWebView = new WebView(webView.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("ssssssss", "onCreateWindow" + "   shouldOverrideUrlLoading= " + url);
                        // In local mode the popup URL either opens the agreement screen (matched
                        // by substring) or is loaded in the opening web view, so no second window
                        // is shown.
                        if (isLocalApp) {
                            if (url.contains("http://www.xieyi/my/protocol")) {
                                Intent intent = new Intent(MainActivity.this, UserAgreementActivity.class);
                                intent.putExtra("company_name", "乙示例企业");
                                MainActivity.this.startActivity(intent);
                            } else {
                                webView.loadUrl(url);
                            }
                        } else {
                            // Otherwise the URL goes to an external app through a browsable VIEW
                            // intent; if no app can take it the exception is logged and nothing
                            // opens.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });
                // resultMsg carries a WebViewTransport; placing the new view in it and sending the
                // message completes window creation, and returning true tells the engine a window
                // was supplied.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        };
        webView.setWebChromeClient(webChromeClient);

        //赋值WebSettings
        webSettings = webView.getSettings();
        //比例显示
        webSettings.setLoadWithOverviewMode(false);

        //保存表单数据
        webSettings.setSaveFormData(true);
        // 设置启用或禁用缓存

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置是否支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //关闭缩放控件，只支持双击缩放和二指张缩放
        webSettings.setDisplayZoomControls(false);

        webView.requestFocus();
        //设置是否具有焦点
        webView.setFocusable(true);
        //设置网页自适应大小
        webSettings.setUseWideViewPort(true);
        //设置运行保存密码
        webSettings.setSavePassword(true);
        //允许地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置是否允许DOM存储API
        webSettings.setDomStorageEnabled(true);
        // 设置WebView是否支持使用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置应用缓存可用
        webSettings.setAppCacheEnabled(true);
        // 设置进入缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 适当 自适应屏幕大小
        webSettings.setUseWideViewPort(true);   //将图片调整到适合webView的大小
        webSettings.setSupportZoom(true);        //支持缩放
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDomStorageEnabled(true);// 设置是否允许DOM存储API
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Together with setJavaScriptCanOpenWindowsAutomatically below, this makes window-opening
        // calls reach onCreateWindow instead of loading in place.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);   //将图片调整到适合webView的大小
        webSettings.setAllowFileAccess(true);    //允许加载本地文件 html file:协议
        //设置自适应屏幕
        webSettings.setUseWideViewPort(true);
        // This later call replaces the setLoadWithOverviewMode(false) made above; the last value
        // set is the one in effect.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置默认为utf-8
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        // Page scripts can call the @JavascriptInterface methods of InJavaScriptLocalObj through
        // the global name local_obj.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.setDrawingCacheEnabled(true);

        // 隐藏界面上显示“QQ浏览器”的视图
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                    oldRight, int oldBottom) {
                // The search is repeated on each layout change of the window; only the first
                // matching view is hidden, and nothing happens when none is found.
                ArrayList<View> outView = new ArrayList<View>();
                getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                if (outView.size() > 0) {
                    outView.get(0).setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e("ssssssss", "shouldOverrideUrlLoading");
                // Any scheme other than http or https (https also starts with http) is handed to
                // an external app. If startActivity throws, the catch skips the reload and history
                // clearing, but true is still returned so the view does not load the URL itself.
                if (!(url.startsWith("http") || url.startsWith("https"))) {
                    try {
                        Log.e("ssssssss", "clearHistory");
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        in.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(in);
                        // After the hand-off the view reloads the start URL, and 500 ms later it
                        // clears its history so Back cannot step into the pages visited before.
                        webView.loadUrl(url_top);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (isLocalApp) {
                    // Local-mode routing by substring: the protocol link opens the agreement
                    // screen, the custom link opens ServiceMallActivity, and every other URL loads
                    // in place with a Referer header naming the home page.
                    if (url.contains("https://m.acc5.com/home/protocol")) {
                        Intent intent = new Intent(MainActivity.this, UserAgreementActivity.class);
                        intent.putExtra("company_name", "丙示例企业");
                        MainActivity.this.startActivity(intent);
                    } else if (url.contains("https://m.acc5.com/custom_qq")) {
                        Intent intent = new Intent(MainActivity.this, ServiceMallActivity.class);
                        MainActivity.this.startActivity(intent);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        // 设置referer
                        extraHeaders.put("Referer", "https://m.acc5.com/");

                        webView.loadUrl(url, extraHeaders);
                    }
                } else {
                    // Outside local mode, http(s) links load in this view unchanged; returning
                    // true below means the engine never navigates on its own.
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, final String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                Log.e("ssssssss", "onPageStarted");
                // Each new load resets the error state, so a failure on an earlier page does not
                // carry over.
                net_error.setVisibility(View.GONE);
                net_err = false;
            }

            @Override
            public void onPageFinished(final WebView webView, final String url) {
                Log.e("ssssssss", "onPageFinished: " + url);
                super.onPageFinished(webView, url);
                // net_err is only true if onReceivedError fired during this load; the panel then
                // stays up, and tapping it reloads the URL that just finished, so a failed page is
                // retried as-is.
                if (net_err) {
                    spin_kit.setVisibility(View.GONE);
                    net_error.setVisibility(View.VISIBLE);

                    net_error.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl(url);
                            Log.e("ssssssss", "重新记载网页:" + url);
                        }
                    });

                } else {
                    spin_kit.setVisibility(View.GONE);
                    net_error.setVisibility(View.GONE);
                }

                // The scripts run after every finished page and again in onLoadResource for each
                // loaded resource, so elements that appear after the first render are also hidden.
                if (isLocalApp) {
                    executeCommonJs(webView, url);
                }
            }

            @Override
            public void onLoadResource(WebView webView, final String url) {
                Log.e("ssssssss", "onLoadResource: " + url);
                super.onLoadResource(webView, url);

                if (isLocalApp) {
                    executeCommonJs(webView, url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Log.e("ssssssss", "onReceivedError");
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Hides the spinner and shows the error panel at once; onPageFinished then sees
                // net_err and attaches the retry click.
                spin_kit.setVisibility(View.GONE);
                net_error.setVisibility(View.VISIBLE);
                net_err = true;

            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {

                // Only local mode swaps images. The URL is matched by substring in order, and the
                // first match picks a bundled asset. When no rule matches, or the asset cannot be
                // opened and null comes back, the request falls through to the default network
                // load.
                if (isLocalApp) {
                    String url = request.getUrl().toString();

                    WebResourceResponse webResourceResponse = null;
                    if (url.contains("/icons/logo.png")) {
                        webResourceResponse = replaceImgByAssetResource("logo.png");
                    } else if (url.contains("/icons/logo_login.png")) {
                        webResourceResponse = replaceImgByAssetResource("logo_login.png");

                    } else if (url.contains("8b72be60-ee11-4222-a1a3-f56266982ae8.jpg")) {
                        webResourceResponse = replaceImgByAssetResource("8b72be60-ee11-4222-a1a3-f56266982ae8.jpg");
                    } else if (url.contains("/static/images/logo-login.png")) {
                        webResourceResponse = replaceImgByAssetResource("logo-login.png");
                    }

                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }

                return super.shouldInterceptRequest(webView, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so the page or resource behind it is
                // not loaded; the error is only logged.
                handler.cancel();
                Log.e("ssssssss", "onReceivedSslError: " + error);
            }
        });

        webView.loadUrl(url_top);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the home page Back needs two presses within 2000 ms. A press at 10000 ms shows the
        // hint and stores 10000; a press at 11500 gives 1500, not above 2000, so the activity
        // finishes and the process exits. A press at 12500 after 10000 gives 2500 and only shows
        // the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("https://m.acc5.com/".equals(webView.getUrl())) {
                long mNowTime = System.currentTimeMillis();
                if ((mNowTime - mPressedTime) > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mPressedTime = mNowTime;
                } else {// 完全退出应用程序
                    finish();
                    System.exit(0);
                }
                return true;
            } else if (webView.canGoBack()) {
                // For one specific URL, Back reloads the view's original URL (the one first
                // requested before any redirect) instead of popping history.
                if ("https://u.jd.com/7dDMJB".equals(webView.getUrl())) {
                    webView.loadUrl(webView.getOriginalUrl());
                } else {
                    webView.goBack();
                }
                return true;
            } else {
                // With no history left the activity finishes and false is returned.
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 通过注入脚本隐藏页面中的指定元素
    public void executeCommonJs(WebView view, String url) {
        // Both parameters are unused; every snippet goes to the activity's web view. Each loadUrl
        // runs one javascript: URL built by JS: the first hides by class plus tag name at index 0,
        // and the rest hide by class name alone.
        webView.loadUrl(JS.getHideNodeByClassAndTagName("new-login-box", "h3", 0));

        webView.loadUrl(JS.getHiddenNodeByClassName("download"));

        webView.loadUrl(JS.getHiddenNodeByClassName("hot-news"));

        webView.loadUrl(JS.getHiddenNodeByClassName("share-acc5"));

        webView.loadUrl(JS.getHiddenNodeByClassName("to-down"));

        webView.loadUrl(JS.getHiddenNodeByClassName("lesson-foot"));

        webView.loadUrl(JS.getHiddenNodeByClassName("my-about"));

        webView.loadUrl(JS.getHiddenNodeByClassName("login-ad"));

        webView.loadUrl(JS.getHiddenNodeByClassName("set-list"));
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            Log.e("ssssssss", "showSource： " + html);
        }

        @JavascriptInterface
        public void showLog(String log) {
            Log.d("localobj", log);
        }
    }

    /**
     * Opens the named asset and wraps its stream as an image/png response with utf-8 encoding,
     * leaving the engine to read the stream. On IOException, such as a missing asset, null is
     * returned and the caller falls back to the network.
     */
    public WebResourceResponse replaceImgByAssetResource(String imgName) {
        WebResourceResponse webResourceResponse = null;
        try {
            webResourceResponse = new WebResourceResponse("image/png", "utf-8",
                    getAssets().open(imgName));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return webResourceResponse;
    }

}
