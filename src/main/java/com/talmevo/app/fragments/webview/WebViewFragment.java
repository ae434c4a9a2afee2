package com.talmevo.app.fragments.webview;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.talmevo.app.fragments.CustomWebViewClient;
import com.talmevo.app.fragments.base.IKBaseFragment;

/**
 * Base of the screens that show a WebView. Subclasses return initWebView(container) from
 * onCreateView and load their page in loadWebViewContent, which runs whenever a new WebView is set
 * up and again when a full screen video is closed.
 */
public abstract class WebViewFragment extends IKBaseFragment {

    protected WebView mWebView;

    /**
     * Builds the WebView inside a content frame, with JavaScript on, links handled by
     * CustomWebViewClient and HTML5 video shown full screen by IGWebChromeClient, then loads the
     * content. The video container is left out of the returned view, since IGWebChromeClient adds
     * it to the window's decor view.
     */
    protected View initWebView(ViewGroup container) {
        FrameLayout contentView = new FrameLayout(getActivity());
        FrameLayout customViewContainer = new FrameLayout(getActivity());
        // Stays hidden until a video is shown full screen.
        customViewContainer.setVisibility(View.GONE);

        mWebView = new WebView(getActivity());
        contentView.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // JavaScript is on for every page any subclass loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new IGWebChromeClient(this, contentView, customViewContainer));

        // Runs after both clients are set, so the first page load already goes through them.
        loadWebViewContent();

        return contentView;
    }

    public abstract void loadWebViewContent();

    /**
     * Hides the status bar and the action bar while a video plays full screen, and shows them
     * again afterwards.
     */
    public void setFullscreen(boolean fullscreen) {
        Window window = getActivity().getWindow();
        // The activity needs an action bar; getActionBar returns null without one.
        ActionBar actionBar = getActivity().getActionBar();
        if (fullscreen) {
            // FLAG_FULLSCREEN hides the status bar for this window.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            actionBar.hide();
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            actionBar.show();
        }
    }
}
