/*
 * Shows a web page whose address arrives in the launching Intent, inside a WebView with a title
 * bar, a back control and a close button. onCreate wires the buttons, builds the static handler,
 * configures the WebView and a spinner dialog, then calls SetWebViewPro to install the page, key
 * and chrome clients before it reads the extras and calls loadUrl, so the first page's callbacks
 * already reach those clients. The back button, the title text and the hardware back key all go
 * through processWebGoback, which steps back through the WebView history or finishes with
 * RESULT_CANCELED once no history is left. The page client reports page start and finish to the
 * handler as messages 1000 and 1001, while the chrome client handles fullscreen video, page
 * titles, geolocation prompts and storage quotas. mWebView and handler are static, so every user
 * of them sees whatever the most recent onCreate assigned.
 */
package com.velrotro.warpsoft;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ViewOtherWebPage extends Activity {

    protected FrameLayout mFullscreenContainer;
    /**
     * Static and public, so the page callbacks reach the handler built by the latest onCreate; it
     * stays null until onCreate reaches that point.
     */
    public static Handler handler;

    /**
     * Spinner dialog that is shown and hidden only through handler messages 1002 and 1003; it is
     * created after the handler, near the end of setup.
     */
    ProgressDialog pd;
    /**
     * Overwritten from the "webUrl" extra in onCreate, so it becomes null when the launching
     * Intent lacks that extra.
     */
    public String webUrl="";
    /**
     * Copied from the matching Intent extra in onCreate, as are the next two fields; each is null
     * when its extra is absent.
     */
    public String ExPar_1="";
    public String ExPar_2="";
    public String ExPar_3="";
    /**
     * Wrap-content layout params anchored at the top-left corner by zero margins, rebuilt on every
     * onCreate.
     */
    public static RelativeLayout.LayoutParams show_params;
    public List<String> urlList = new ArrayList<>();
    /**
     * Title bar text, which receives the page title cut to 10 characters and also acts as a back
     * control.
     */
    TextView textview_title=null;
    /**
     * Static so that processWebGoback and the clients installed by SetWebViewPro all act on the
     * view found in the latest onCreate.
     */
    public static WebView mWebView = null;


    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ViewOtherWebPage", "onCreate\ufffd?\ufffd?");
        // Keeps the display awake for as long as this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_viewotherwebpage);
        // Any exception during setup is swallowed, which leaves the activity open with only the
        // steps that ran before the failure applied.
        try {
            show_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            show_params.leftMargin = 0;//设置位置
            show_params.topMargin = 0;
            textview_title = findViewById(R.id.textview_title);
            // The back image and the title text both behave exactly like the hardware back key.
            ImageButton mImageButtonBack = findViewById(R.id.FormTitle);
            mImageButtonBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    processWebGoback();
                }

            });
            textview_title.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    processWebGoback();
                }
            });

            ImageButton mImageButtonClose = findViewById(R.id.Img_FormColse);
            mImageButtonClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Close ignores the page history and ends at once, returning the same
                    // RESULT_CANCELED result with an empty "result" extra that processWebGoback
                    // returns on the last page, so the caller cannot tell the two exits apart.
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", "");
                    resultIntent.putExtras(bundle);
                    ViewOtherWebPage.this.setResult(RESULT_CANCELED, resultIntent);
                    ViewOtherWebPage.this.finish();

                }
            });


            //显示/隐藏loading
            Log.e("MainActivity ", "handler = new Handler() {");
            // Bound to the thread running onCreate, which is the main thread. Messages 1000 and
            // 1001 only log; 1002 and 1003 show and hide the spinner dialog.
            handler = new Handler() {
                @SuppressLint("DefaultLocale")
                public void handleMessage(Message msg) {
                    // Any message handled while the handling thread is flagged as interrupted is
                    // dropped without action.
                    if (!Thread.currentThread().isInterrupted()) {
                        switch (msg.what) {
                            case 1000:
                                Log.e("handler", "1000:显示");
                                break;

                            case 1001:
                                Log.e("handler", "1001:隐藏");
                                break;

                            case 1002:
                                Log.e("handler", "1002:显示");
                                pd.show();
                                break;
                            case 1003:
                                Log.e("handler", "1003:隐藏");
                                pd.hide();
                                break;

                            default:
                                break;
                        }
                    }
                }
            };


            mWebView = findViewById(R.id.mWebView);
            Log.e("ViewOtherWebPage ", "获取mWebView对象");

            Log.e("onCreate", "hook测试        2");
            WebSettings webSettings = mWebView.getSettings();

            webSettings.setAllowFileAccess(true);
            webSettings.setSupportZoom(true);

            // JavaScript must be on for the MobileLaw object added below to be reachable from page
            // scripts.
            mWebView.getSettings().setJavaScriptEnabled(true);

            //  自动请求获取焦点
            mWebView.requestFocus();

            mWebView.getSettings().setSupportMultipleWindows(true);
            // 设置webview滚动条的样式
            mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            mWebView.getSettings().setBuiltInZoomControls(false);

            // Makes the WebView honour the page's viewport meta tag rather than a fixed narrow
            // width.
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染优先级
            // Used only for pages that declare no character set of their own.
            mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                /*
                 * 第一个参数是Java对象 第二个参数是给java对象进行的命名
                 * */
            mWebView.addJavascriptInterface(
                    this, "MobileLaw");

            mWebView.getSettings().setDomStorageEnabled(true);
            // The guard skips setDisplayZoomControls on API level 11 and below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                mWebView.getSettings().setDisplayZoomControls(false);
            }
            //允许地理位置，定义数据库，app application 缓存设置
            mWebView.getSettings().setGeolocationEnabled(true);
            mWebView.getSettings().setDatabaseEnabled(true);

            // A private directory obtained from getDir holds both the web database files and the
            // geolocation database.
            String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                    .getPath();
            mWebView.getSettings().setDatabasePath(dir);
            webSettings.setGeolocationDatabasePath(dir);
            // The application cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes.
            mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            // Places the application cache in the app's cache directory, which the system may
            // clear when storage runs low.
            String appCachePath = getApplicationContext().getCacheDir()
                    .getAbsolutePath();
            mWebView.getSettings().setAppCachePath(appCachePath);
            mWebView.getSettings().setAllowFileAccess(true);

            //允许缓存
            mWebView.getSettings().setAppCacheEnabled(true);

            //允许显示图片
            webSettings.setBlockNetworkImage(false);

            webSettings.setBlockNetworkLoads(false);
            //允许本地保存信息
            webSettings.setDomStorageEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            //缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            //允许window.open等
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // The dialog is built here but stays hidden until a 1002 message arrives.
            pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("数据载入中，请稍候！");

            // The clients are installed before loadUrl, so the very first navigation already
            // passes through them.
            SetWebViewPro();
            Intent tmIntent = getIntent();
            webUrl = tmIntent.getStringExtra("webUrl");
            ExPar_1 = tmIntent.getStringExtra("ExPar_1");
            ExPar_2 = tmIntent.getStringExtra("ExPar_2");
            ExPar_3 = tmIntent.getStringExtra("ExPar_3");

            Log.e("\u52a0\u8f7d\u7f51\u5740\ufffd?", webUrl);

            // From here, progress is reported only through the WebViewClient and WebChromeClient
            // callbacks.
            mWebView.loadUrl(webUrl);

        }catch (Exception ex){

        }

    }

    /**
     * Non-null only while a fullscreen video view is attached to the decor view; onShowCustomView
     * and onHideCustomView test and reset it.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * This field and the next hold the orientation and system UI flags saved on entry to
     * fullscreen, so they can be restored on exit.
     */
    private int mOriginalOrientation;
    private int mOriginalSystemUiVisibility;



    /**
     * Shared back handler for the back image, the title and the hardware back key. It stops the
     * current load, then goes one step back in history, or finishes the activity when the first
     * page is showing. Exceptions are swallowed, and the closing log line always runs.
     */
    public void processWebGoback(){
        Log.e("processWebGoback","\ufffd?\ufffd?");

        try {
            mWebView.stopLoading();
            // Pauses the calling thread for 5 ms between stopping the load and checking history;
            // every caller in this class runs on the UI thread.
            Thread.sleep(5);
            //这时必须判断是否网页里面有返回
            if (mWebView.canGoBack()) {
                Log.e("processWebGoback","\u6709\u8fd4\u56de\u94fe\ufffd?222222222222222222222 ");
                mWebView.goBack();
            } else {

                Log.e("processWebGoback","\u6ca1\u6709\u8fd4\u56de\u94fe\u63a533333333333333333333333 ");

                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", "");
                resultIntent.putExtras(bundle);
                ViewOtherWebPage.this.setResult(RESULT_CANCELED, resultIntent);
                ViewOtherWebPage.this.finish();

            }
        } catch (Exception ex) {

        }
        Log.e("processWebGoback","结束");
    }


    /**
     * Installs the WebViewClient, the back-key listener and the WebChromeClient on mWebView.
     * onCreate calls it before loadUrl, and any exception here is swallowed, leaving whichever
     * clients were already set.
     */
    @SuppressLint("SimpleDateFormat")
    public void SetWebViewPro() {

        try {


            WebViewClient wvc = new WebViewClient() {

                @SuppressLint("DefaultLocale")
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.e("shouldOverrideUrlLoading", "shouldOverrideUrlLoading");
                    WebView.HitTestResult hit = view.getHitTestResult();
                    if (!TextUtils.isEmpty(hit.getExtra()) && hit.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                    } else {
                        Log.e("\u91cd\u5b9a\ufffd?", "\u91cd\u5b9a\ufffd?: " + hit.getType() + " && EXTRA（）" + hit.getExtra() + "------");

                        Log.e("\u91cd\u5b9a\ufffd?", "GetURL: " + view.getUrl() + "\ngetOriginalUrl()" + view.getOriginalUrl());
                        Log.d("\u91cd\u5b9a\ufffd?", "URL: " + url);
                    }

                    boolean ishttpUrl = url.startsWith("http://") || url.startsWith("https://");



                    // Web links stay in this view: the URL is loaded into the same WebView and
                    // false is returned, so no other app is asked to open it.
                    if(ishttpUrl) {
                        view.loadUrl(url);
                        return false;
                    }


                    // 非http(s)链接交给系统处理
                    try {
                        // For example, "tel:123" goes to whichever app handles ACTION_VIEW for
                        // that scheme. If no app is found, the stack trace is printed, and true is
                        // still returned so the WebView does not try the URL itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    return true;


                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {


                    Log.e("onPageStarted", url);
                    String urlProString = "";
                    try {
                        try {
                            // Decoding turns "a%20b" into "a b" and also turns '+' into a space;
                            // the decoded text, not the raw URL, is what gets passed to super.
                            urlProString = URLDecoder.decode(url, "UTF-8"); // 按UTF-8解码

                            Log.e("onPageStarted", "onPageStarted \u8bf7\u6c42\u9875\u9762\ufffd?" + urlProString);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // If the URL contains a malformed escape such as "%zz", URLDecoder throws
                        // IllegalArgumentException, the outer catch takes it, and no 1000 message
                        // is sent for this page.
                        handler.sendEmptyMessage(1000);
                        super.onPageStarted(view, urlProString, favicon);
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    try {
                        Log.e("onPageFinished", url);
                        // Matches the 1000 sent from onPageStarted; the handler only logs both
                        // messages.
                        handler.sendEmptyMessage(1001);
                        super.onPageFinished(view, url);

                    }catch(Exception ex){

                    }

                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                    // Returning null lets the WebView fetch every resource itself, with nothing
                    // intercepted.
                    return null;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    // Load errors are only logged; the page and the title bar stay as the WebView
                    // leaves them.
                    Log.e("onReceivedError", "onReceivedError\ufffd?" + failingUrl);
                }
            };
            mWebView.setWebViewClient(wvc);


            // The listener fires only while the WebView holds focus, which onCreate requests. Back
            // is consumed on ACTION_DOWN, and every other key and action falls through to the
            // default handling.
            mWebView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    Log.e("mWebView.setOnKeyListener", "\ufffd?\ufffd? onKey \u5904\u7406\u8fd4\u56de\ufffd? ");
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            processWebGoback();
                            return true;
                        }
                    }
                    return false;
                }
            });


            WebChromeClient wvcc = new WebChromeClient() {
                @Override
                public Bitmap getDefaultVideoPoster() {
                    // This image is shown in place of a video before playback starts.
                    return BitmapFactory.decodeResource(
                            getApplicationContext().getResources(),
                            R.drawable.ic_launcher);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {

                    // its not really a fullscreen, its just extend to full the activity
                    // if you want to have a real fullscreen, use different methods
                    if (mCustomView != null) {
                        onHideCustomView();
                        return;
                    }

                    mCustomView = view;
                    mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                    mOriginalOrientation = getRequestedOrientation();

                    mCustomViewCallback = callback;

                    // The cast relies on the window's decor view being a FrameLayout, which is the
                    // case for Android activity windows.
                    FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                    decor.addView(mCustomView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    );

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                @Override
                public void onHideCustomView() {
                    FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                    decor.removeView(mCustomView);
                    mCustomView = null;

                    getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);

                    setRequestedOrientation(mOriginalOrientation);

                    mCustomViewCallback.onCustomViewHidden();

                    mCustomViewCallback = null;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    try {
                        String title_Pro = title;

                        // The title keeps its first 10 characters, so "Hello World Page" becomes
                        // "Hello Worl". A null title throws, the exception is swallowed, and the
                        // previous title remains.
                        if (title_Pro.length() > 10) {
                            title_Pro = title.substring(0, 10);
                        } else title_Pro = title;


                        textview_title.setText(title_Pro);

                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                    // Every request is granted a fixed 5 * 1024 * 1024 = 5,242,880 bytes, whatever
                    // estimatedSize asks for.
                    quotaUpdater.updateQuota(5 * 1024 * 1024);
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(
                        final String origin, final GeolocationPermissions.Callback callback) {
                    //先询问用户；invoke的第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                    new AlertDialog.Builder(ViewOtherWebPage.this)
                            .setMessage("是否允许 " + origin + " 获取您的位置？")
                            .setCancelable(false)
                            .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, true, false);
                                }
                            })
                            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                            .show();
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }

                @Override
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        WebChromeClient.FileChooserParams fileChooserParams) {
                    Log.e("onShowFileChooser", "\ufffd?\ufffd? ");

                    return true;
                }

            };//setWebChromeClient结束
            mWebView.setWebChromeClient(wvcc);
        }catch(Exception ex){

        }
    }







}
