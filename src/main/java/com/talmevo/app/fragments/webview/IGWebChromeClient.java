package com.talmevo.app.fragments.webview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * This class helps us to transform the WebView into full screen mode when a HTML5 video is
 * played inside the embedded WebView.
 */
public class IGWebChromeClient extends WebChromeClient {
    FrameLayout mCustomViewContainer;       // View that contains the video
    WebChromeClient.CustomViewCallback mCustomViewCallback; // Callback that gets called to exit full screen mode
    View mCustomView;                       // Video View
    FrameLayout mContentView;               // Content View

    WebViewFragment delegate;

    public IGWebChromeClient(WebViewFragment wvf,
                             FrameLayout contentView,
                             FrameLayout customViewContainer) {
        mCustomViewContainer = customViewContainer;
        mContentView = contentView;
        delegate = wvf;
    }

    /**
     * A second request while a video is already full screen is refused at once through its own
     * callback, so only one custom view is shown at a time.
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Switch to fullscreen to show the video using the whole display
        delegate.setFullscreen(true);

        // Add the video view to our custom container
        mCustomViewContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Add the custom view container to the real content view of the activity
        ViewGroup decorView = (ViewGroup) delegate.getActivity().getWindow().getDecorView();
        // The container is added to the window's decor view so it covers the whole window;
        // onHideCustomView removes the same container from there.
        decorView.addView(mCustomViewContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // Setting this field marks the full-screen state; onHideCustomView does nothing while it
        // is null.
        mCustomView = view;
        mCustomViewCallback = callback;

        // hide the normal web view
        mContentView.setVisibility(View.GONE);
        mCustomViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null)
            return;

        // leave fullscreen mode
        delegate.setFullscreen(false);

        // Hidden and taken out of the container, so the next video starts in an empty container.
        mCustomView.setVisibility(View.GONE);
        mCustomViewContainer.removeView(mCustomView);

        // Remove the video view from the real content view that we added initially for fullscreen
        ViewGroup decorView = (ViewGroup) delegate.getActivity().getWindow().getDecorView();
        decorView.removeView(mCustomViewContainer);

        mCustomView = null;
        mCustomViewContainer.setVisibility(View.GONE);
        // The WebView is told only after the local state is cleared, so a nested call back into
        // this client sees no custom view.
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;

        // show the normal webview again and reload the content
        mContentView.setVisibility(View.VISIBLE);
        // The page is loaded again after leaving full screen instead of keeping the state it had
        // before the video started.
        delegate.loadWebViewContent();
    }
}
