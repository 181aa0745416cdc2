/*
 * Shows a dialog listing update changes. It builds a white-styled AlertDialog titled with the
 * version string, puts in a WebView that holds an HTML page built from the update_changes string,
 * and shows the dialog at once. The WebView's layout and content are set in a posted Runnable, and
 * link clicks load inside the same WebView.
 */
package com.lanrerel.android.standard_calculator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UpdateChangesDialog {

    // Display the update changes dialog
    public static boolean showUpdateChanges(Context currentContext) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app
                .AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(currentContext, R.style
                .AlertDialogStyleWhite));

        // Get dialog title
        String alertTitle = currentContext.getString(R.string.update_changes_title) + " (" +
                currentContext.getString(R.string.version_number) + ")";

        builder.setTitle(alertTitle);

        // Set up the update changes to be displayed dialog
        final String html = "<html><head><style> ul {list-style-type:disc;} </style>" +
                "<style> ol {list-style-type:decimal; list-style-position: outside;} </style>" +
                "<style> ol, ul, li {margin-left:0.6em; padding:0.5em;} </style>" +

                // Other styles
                "<style type=\"text/css\">body{font-family: serif; color: #000000; " +
                "background-color: #FFFFFF; text-align: left;}</style>" +

                // Add the text
                currentContext.getString(R.string.update_changes) + "</head><body>";

        // Created with the plain context rather than the themed one, so the page colours come only
        // from the inline CSS above.
        final WebView webView = new WebView(currentContext);

        // Posted so that it runs after builder.show() has added the WebView to the dialog; before
        // that, getLayoutParams() returns null and setting the width would throw.
        webView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = webView.getLayoutParams();

                // WRAP_CONTENT in both directions lets the dialog size itself to the loaded page.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                webView.setLayoutParams(params);

                //Load content
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

                // Load links inside the WebView
                webView.setWebViewClient(new WebViewClient() {

                    // The request overload is called on API 24 and later and the String overload
                    // on older versions. Both load the URL in this WebView and return true, so no
                    // external browser opens.
                    @TargetApi(Build.VERSION_CODES.N)
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest
                            request) {

                        view.loadUrl(request.getUrl().toString());

                        return true;
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);

                        return true;
                    }

                });
            }
        });

        builder.setView(webView);

        builder.setNegativeButton(currentContext.getString(R.string.cancel), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Remove the dialog
                dialog.dismiss();
            }
        });

        // Finish building the alert dialog
        builder.show();

        // Always returns true; the dialog is already showing by this point.
        return true;
    }

}
