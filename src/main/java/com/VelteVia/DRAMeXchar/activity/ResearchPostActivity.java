/*
 * Displays one research post in a WebView. initContentView takes the ResearchEntity from the
 * intent and wires the buttons, spinner, progress bar and WebView, which loadData then depends on.
 * afterInit calls loadData, which fetches the post by ID. It renders the first returned item as
 * styled HTML, with a date line and font sizes from the app's font setting, then marks the post as
 * read in ResearchFragment. MyWebChromeClient drives the numeric progress bar while the page
 * renders. The back button tears down the WebView, and the share button opens a chooser for a
 * plain-text intent.
 */
package com.VelteVia.DRAMeXchar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.VelteVia.DRAMeXchar.DRAMeXchangeApplication;
import com.VelteVia.DRAMeXchar.R;
import com.VelteVia.DRAMeXchar.constant.Constant;
import com.VelteVia.DRAMeXchar.entity.ResearchEntity;
import com.VelteVia.DRAMeXchar.entity.ResearchPostEntity;
import com.VelteVia.DRAMeXchar.fragment.research.ResearchFragment;
import com.VelteVia.DRAMeXchar.ui.NumberProgressBar;
import com.VelteVia.DRAMeXchar.utils.LogUtil;
import com.VelteVia.DRAMeXchar.utils.TimeUtils;
import com.VelteVia.DRAMeXchar.utils.VolleyUtil;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Iterator;

/***
 * 点击研究，进入详情
 *
 */

public class ResearchPostActivity extends BaseActivity implements OnClickListener{
    private View back_but,share_but;
    /**
     * Shown while the article request is in flight and hidden by completeLoad on both success and
     * error.
     */
    private View progress_bar;//progress_bar圈圈
    private WebView mWebView;//網頁控制
    /**
     * Holds the post ID, date and timestamp passed in from the list screen.
     */
    private ResearchEntity entity;//儲存研究的數據
    private NumberProgressBar mNumberBar;//進度條
    /**
     * While false, the LogUtil lines in both request callbacks are skipped.
     */
    boolean debug = false;

    /**
     * 網頁加載完成後隱藏progress_bar
     */
    private void completeLoad() {
        progress_bar.setVisibility(View.GONE);
    }

    /**
     * 抓HTML網頁
     *
     */
    private void loadData() {

        progress_bar.setVisibility(View.VISIBLE);//網頁加載前顯示progress_bar圈圈
        // The post ID is appended directly to the base URL. entity must be non-null here, which it
        // is only if the intent carried the "ResearchEntity" extra.
        String api = Constant.URL_WEEKLY_RESEARCH_POST + entity.getPostID();
        // Uses the same tag as setTag below, so a reload cancels any request from this activity
        // still in flight.
        VolleyUtil.getRequestQueue().cancelAll(this);
        Log.d("w","url ::: "+api);
        StringRequest request = new StringRequest(Request.Method.GET,api,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (debug) LogUtil.log("===>ResearchPostActivity.loadData().new Listener() {...}.onResponse():response.length:" + response.length());
                        completeLoad();

                        JsonElement el = new JsonParser().parse(response);
                        // A reply that is not a JSON array, or an empty array, only hides the
                        // spinner and leaves the WebView blank.
                        if (el.isJsonArray()) {
                            Iterator<JsonElement> iterator = el.getAsJsonArray().iterator();
                            //只顯示第一筆
                            if (iterator.hasNext()) {
                                JsonElement json = iterator.next();
                                // This local shadows the field. The code below reaches the
                                // intent's entity through ResearchPostActivity.this.entity.
                                ResearchPostEntity entity = new Gson().fromJson(json, ResearchPostEntity.class);
                                //Web顯示的時間
                                String postDate = ResearchPostActivity.this.entity.getPostDate();
                                // Falls back from the stored date to a date formatted from the
                                // timestamp, and then to the literal "empty".
                                if (postDate == null) postDate = TimeUtils.parsePHPTimestampStringFormat4yMd(ResearchPostActivity.this.entity.getTimestamp());
                                if (postDate == null) postDate = "empty";

                                DRAMeXchangeApplication app = (DRAMeXchangeApplication) getApplication();
                                float titleFontSize=0;
                                float contentFontSize=0;
                                //根據字體大小設定頁面
                                if(app.getFontSize().equals("小")){
                                    titleFontSize =  getResources().getDimension(R.dimen.font_size_px_24);//标题大小
                                    contentFontSize = getResources().getDimension(R.dimen.font_size_px_17);
                                }else{
                                    if(app.getFontSize().equals("中")){
                                        titleFontSize =  getResources().getDimension(R.dimen.font_size_px_26);//标题大小
                                        contentFontSize = getResources().getDimension(R.dimen.font_size_px_20);
                                    }
                                    else{
                                        titleFontSize =  getResources().getDimension(R.dimen.font_size_px_28);//标题大小
                                        contentFontSize = getResources().getDimension(R.dimen.font_size_px_22);
                                    }
                                }
                                Log.d("w","body ::: "+entity.getBody());
                                // Passing null as the history URL means no separate history entry
                                // is recorded for this content. The inline style caps images at
                                // the screen width and breaks long link text.
                                mWebView.loadDataWithBaseURL("fake://not/needed",
                                        "<style> img{max-width:100%;height:auto !important;width:auto;} a{word-break:break-word;} </style>" +
                                                "<table><tr>" +
                                                "<td >" +
                                                "<div style='background:#ed9a1c;width:5px;height:20px;margin:0px 5px;' ></div>" +
                                                "</td>" +
                                                "<td><div style='color:#1A2250;white-space:nowrap;word-break:keep-all;font-size:14px;'>"+entity.getCatalog()+"</div></td>" +
                                                "<td style='padding:0px 15px; width:100%'><div style='text-align:right;'><font style='font-size:14px;color:#ed9a1c;'>"+postDate+
                                                "</font><font style='color:#ed9a1c;font-size:14px'> (GMT+8)</font></div></td></tr></table>"+
                                                "<p><div style='padding:0px 15px;'><font style='font-size:"+
                                                titleFontSize+
                                                ";line-height:30px; color:#000000; font-family:STHeitiTC-Light;'>"+
                                                entity.getSubject()+
                                                "</font></div></p>"+
                                                "<div style=\"padding:0px 15px; font-size:"+
                                                contentFontSize+
                                                ";line-height:25px; color:#4c4c4c; font-family:STHeitiTC-Light; text-align:justify;\">"+
                                                entity.getBody()+
                                                "</div>",
                                        "text/html", "UTF-8", null);
                                //將標記為已點閱
                                ResearchFragment.addNewsToList(Long.toString(ResearchPostActivity.this.entity.getPostID()));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                completeLoad();
                // Errors show only a toast, with no retry control on this screen.
                toast(getString(R.string.click_retry_net));
                if (debug) LogUtil.log("===>ResearchPostActivity.loadData().new ErrorListener() {...}.onErrorResponse()" + volleyError);
            }
        });
        // Tagging by this activity lets onDestroy and the back button cancel the request.
        request.setTag(this);
        VolleyUtil.getInstance(this).addStringRequestToQueue(request);
    }

    @Override
    protected void beforeInit() {

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.act_research_post);
        Intent intent = getIntent();
        // Returns before any view is looked up, so the later steps need a non-null intent.
        if (intent == null) return;
        back_but=findViewById(R.id.back_but);
        back_but.setOnClickListener(this);
        share_but=findViewById(R.id.share_but);
        share_but.setOnClickListener(this);
        progress_bar = findViewById(R.id.progress_bar);
        mNumberBar = findViewById(R.id.anc_numberbar);

        // The key must match what the sender used. A missing extra leaves entity null, and
        // loadData then fails.
        entity = (ResearchEntity)intent.getSerializableExtra("ResearchEntity");//嵌入的數據

        mWebView = findViewById(R.id.arp_webview);//网页控制
        // Only the Chrome client is set, so progress updates reach mNumberBar.
        mWebView.setWebChromeClient(new MyWebChromeClient());//自定义ChromeClient
    }

    @Override
    protected void afterInit() {
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.back_but:
                // finish() only schedules the close, so the teardown below still runs during this
                // click. The article request is cancelled so that no reply reaches the nulled
                // fields. Blank content loads first, destroy comes last, and the field is then set
                // to null.
                finish();
                VolleyUtil.getRequestQueue().cancelAll(this);
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.loadUrl("about:blank");
                mWebView.onPause();
                mWebView.removeAllViews();
                mWebView.destroyDrawingCache();
                mWebView.pauseTimers();
                mWebView.destroy();
                // Nulling the field makes onKeyDown skip WebView history and fall through to the
                // default key handling.
                mWebView = null;
                entity = null;
                break;
            case R.id.share_but:
                // ACTION_SEND with type text/plain carries a fixed subject and text. createChooser
                // makes the user pick the target app each time.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");//文字分享功能
                intent.putExtra(Intent.EXTRA_SUBJECT, "【智能终端】苹果发布会邀请函透露了哪些信息？");
                intent.putExtra(Intent.EXTRA_TEXT, "https://www.pricewatch.example/News/Intelligent/20181304-14449.html");
                intent = Intent.createChooser(intent, "分享文章");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the article request if it is still pending, so no reply is handled after the
        // activity is gone.
        VolleyUtil.getRequestQueue().cancelAll(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 當 keyCode == KEYCODE_BACK 以及 webView 可以後退時則 go back
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 處理網頁渲染圖片的大小
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished( WebView view,  String url) {
            view.loadUrl("javascript:" +
                    "function NewDrawImage(ImgD,iwidth,iheight){" +
                    "var image = new Image();" +
                    "image.src = ImgD.src;" +
                    "if(image.width>0 && image.height>0){" +
                    "if(iheight==0){" +
                    "if(iwidth<image.width){" +
                    "ImgD.style.height = iwidth/image.width*image.height;" +
                    "\tImgD.style.width = iwidth;" +
                    "}" +
                    "}else{" +
                    "ImgD.style.width=iwidth+'px';" +
                    "ImgD.style.height=iheight+'px';" +
                    "}}}");
            view.loadUrl("javascript:" +
                    "(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++) {" +
                    "NewDrawImage(objs[i],((document.body.clientWidth)-15),0);" +
                    "}})()");
            super.onPageFinished(view, url);
        }
        @Override
        public boolean shouldOverrideUrlLoading( WebView view,  String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * 自定义 ChromeClient, 更新進度条
     */
    class MyWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //当页面载入完毕，被隐藏
            mNumberBar.setProgress(newProgress);
            // The bar is visible for values 0 to 99 and hidden at 100. For example, 42 shows it
            // and 100 hides it.
            mNumberBar.setVisibility(newProgress>=0&&newProgress<100?View.VISIBLE:View.GONE);
        }
    }

}
