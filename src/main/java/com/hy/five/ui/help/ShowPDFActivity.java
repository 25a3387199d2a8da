/*
 * Shows a PDF in a vertical-scrolling viewer with swipe and double-tap zoom. The source is the
 * file named by the "path" intent extra, or, when there is none, a bundled asset chosen by the
 * current locale. Both loaders use the same settings and the same listeners. Those listeners only
 * log, and a load error only prints its stack trace. The same layout is used in landscape and
 * portrait.
 */
package com.hy.five.ui.help;

import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.hy.five.R;
import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.BaseActivity;
import com.hy.five.wrapper.LanguageWrapper;

import java.io.File;
import java.util.Locale;

public class ShowPDFActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = ShowPDFActivity.class.getSimpleName();

    private LinearLayout backLayout;
    private TextView title;
    private PDFView pdfView;
    private String fileName, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        SettingHelper.getInstance(this);
        // `PDFMenuActivity` always sets this extra. The asset branch covers callers that start the
        // viewer without one.
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            initPDF(new File(path));
        }  else {
            // Only a Chinese locale gets "help.pdf". Every other language falls back to
            // "help_en.pdf".
            if (LanguageWrapper.getCurrentLocale(this).getLanguage().equals(Locale.CHINESE.getLanguage()))
                fileName = "help.pdf";
            else
                fileName = "help_en.pdf";
            initPDF();
        }

        title.setText(getResources().getString(R.string.head_operation_guide));
        // Called right after `load()` is started, so the zoom is requested while the document may
        // still be loading.
        pdfView.zoomTo(1f);
    }

    private void initView() {
        backLayout = (LinearLayout)findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        title = (TextView)findViewById(R.id.pdf_title);
        pdfView = (PDFView)findViewById(R.id.pdfView);
    }

    private void initPDF() {
        // Loads the asset named by `fileName`, which `onCreate` must set first. Pages start at the
        // first one, annotations are not drawn, no password is given and no scroll handle is
        // shown.
        pdfView.fromAsset(fileName)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onDraw(onDrawListener)
                .onLoad(onLoadCompleteListener)
                .onPageChange(onPageChangeListener)
                .onPageScroll(onPageScrollListener)
                .onError(onErrorListener)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .load();
    }

    private void initPDF(File file) {
        // Same configuration as the asset loader, but it reads from the given file, so a missing
        // or unreadable file is reported only through `onErrorListener`.
        pdfView.fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onDraw(onDrawListener)
                .onLoad(onLoadCompleteListener)
                .onPageChange(onPageChangeListener)
                .onPageScroll(onPageScrollListener)
                .onError(onErrorListener)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .load();
    }


    @Override
    public void onClick(View v) {
        // Only the back area closes the screen, but the click sound plays for any view routed
        // here.
        if (v == backLayout)
            this.onBackPressed();
        playClickSound();
    }

    OnDrawListener onDrawListener = new OnDrawListener() {
        @Override
        public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
            Log.d(TAG, "onLayerDrawn canvas:" + canvas + " pageWidth:" +pageWidth + " pageHeight:" + pageHeight + " displayedPage:" + displayedPage);
        }
    };
    OnLoadCompleteListener onLoadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {
            Log.d(TAG, "loadComplete nbPages:" + nbPages);
        }
    };
    OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            Log.d(TAG, "onPageChanged page:" + page + " pageCount:" +pageCount );
        }
    };
    OnPageScrollListener onPageScrollListener = new OnPageScrollListener() {
        @Override
        public void onPageScrolled(int page, float positionOffset) {
            Log.d(TAG, "onPageScrolled page:" + page + " positionOffset:" +positionOffset );
        }
    };

    /**
     * Prints the failure and does nothing else, so the user gets no message when a document fails
     * to load.
     */
    OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(Throwable t) {
            t.printStackTrace();
        }
    };

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_showpdf;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_showpdf;
    }
}
