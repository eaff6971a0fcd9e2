package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.quavero.XGWangYi.entity.TemporaryPrint;
import cn.quavero.XGWangYi.listener2.PrintCallback;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a view (a WebView, a ScrollView's content or any view) into the pictures of a print: it
 * draws the whole content on white, trims empty margins when asked, turns it for landscape, cuts it
 * into pages when paging, saves each page and hands them to the callback as a TemporaryPrint.
 */
public class PrintHelper {
    /** Page height as a multiple of the page width when paging (A4 proportion). */
    private static final float PAGE_RATIO = 1.414f;

    private final PrintBuilder builder;
    private boolean cancelled;

    private PrintHelper(PrintBuilder builder) {
        this.builder = builder;
    }

    public void start() {
        if (builder.callback != null) {
            builder.callback.onStart();
        }
        View view = builder.sourceView;
        if (view == null) {
            fail("no view to print");
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    capture(builder.sourceView);
                }
            }
        });
    }

    public void print() {
        start();
    }

    public void capture() {
        start();
    }

    public void execute() {
        start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** Stops a capture still pending, so its callback never runs. */
    public void release() {
        cancel();
    }

    private void fail(String msg) {
        if (builder.callback != null) {
            builder.callback.onError(0, msg);
        }
    }

    private void capture(View view) {
        Bitmap content;
        try {
            content = draw(view);
        } catch (RuntimeException | OutOfMemoryError e) {
            fail(String.valueOf(e));
            return;
        }
        if (content == null) {
            fail("empty view");
            return;
        }
        if (builder.trimBottom || builder.autoCrop || builder.autoHeight) {
            content = trim(content, true, false);
        }
        if (builder.trimRight || builder.autoCrop) {
            content = trim(content, false, true);
        }
        if (!builder.portrait) {
            Matrix m = new Matrix();
            m.postRotate(90);
            content = Bitmap.createBitmap(content, 0, 0, content.getWidth(), content.getHeight(), m, true);
        }
        List<Bitmap> pages = new ArrayList<>();
        if (builder.paging && !builder.longImage) {
            int pageHeight = Math.max(1, (int) (content.getWidth() * PAGE_RATIO));
            int count = (content.getHeight() + pageHeight - 1) / pageHeight;
            for (int i = 0; i < count; i++) {
                int top = i * pageHeight;
                Bitmap page = Bitmap.createBitmap(content, 0, top, content.getWidth(), Math.min(pageHeight, content.getHeight() - top));
                if (builder.showPageCount) {
                    page = withPageNumber(page, i + 1, count);
                }
                pages.add(page);
            }
        } else {
            pages.add(content);
        }
        List<String> paths = new ArrayList<>();
        String dir = FileUtils.getStorageDir(StoragePaths.tempDir);
        long now = System.currentTimeMillis();
        for (int i = 0; i < pages.size(); i++) {
            String path = dir + "print_" + now + "_" + i + (builder.compressed ? ".jpg" : ".png");
            if (builder.compressed) {
                BitmapUtils.saveJpegPath(pages.get(i), path);
            } else {
                BitmapUtils.savePngToUri(pages.get(i), path);
            }
            paths.add(path);
        }
        TemporaryPrint print = new TemporaryPrint();
        print.setPicturesPath(paths);
        if (!cancelled && builder.callback != null) {
            builder.callback.onPrinted(print, builder.textImage || builder.longImage || builder.longScreenshot);
        }
    }

    /** The whole content on white: a WebView at its content height, a ScrollView with all its content. */
    private Bitmap draw(View view) {
        int width = view.getWidth();
        int height = builder.height;
        View target = view;
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            if (height <= 0 && (builder.fullPage || builder.captureFullPage || builder.longImage || builder.paging)) {
                height = (int) (web.getContentHeight() * web.getScale());
            }
        } else if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                && (view instanceof android.widget.ScrollView || view instanceof androidx.core.widget.NestedScrollView)) {
            target = ((ViewGroup) view).getChildAt(0);
            if (height <= 0) {
                height = target.getHeight();
            }
        }
        if (height <= 0) {
            height = view.getHeight();
        }
        if (builder.maxHeight > 0 && height > builder.maxHeight) {
            height = builder.maxHeight;
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        target.draw(canvas);
        if (builder.autoScale && builder.context != null) {
            bitmap = BitmapUtils.scaleToPrintWidth(bitmap);
        }
        return bitmap;
    }

    /** Cuts the white rows at the bottom or the white columns at the right. */
    private static Bitmap trim(Bitmap bitmap, boolean bottom, boolean right) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int lastRow = h - 1;
        while (bottom && lastRow > 0 && isWhite(pixels, w, lastRow, 0, w, true)) {
            lastRow--;
        }
        int lastCol = w - 1;
        while (right && lastCol > 0 && isWhite(pixels, w, lastCol, 0, lastRow + 1, false)) {
            lastCol--;
        }
        if (lastRow == h - 1 && lastCol == w - 1) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, lastCol + 1, lastRow + 1);
    }

    private static boolean isWhite(int[] pixels, int w, int line, int from, int to, boolean row) {
        for (int i = from; i < to; i++) {
            int p = row ? pixels[line * w + i] : pixels[i * w + line];
            if (Color.red(p) < 250 || Color.green(p) < 250 || Color.blue(p) < 250) {
                return false;
            }
        }
        return true;
    }

    private static Bitmap withPageNumber(Bitmap page, int index, int count) {
        Bitmap out = page.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(Math.max(12, out.getWidth() / 30f));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(index + "/" + count, out.getWidth() / 2f, out.getHeight() - paint.getTextSize() / 2, paint);
        return out;
    }

    public static class PrintBuilder {
        private final Context context;
        private View sourceView;
        private PrintCallback callback;
        private int height;
        private int maxHeight;
        private boolean portrait = true;
        private boolean paging, showPageCount, fullPage, captureFullPage, longImage, longScreenshot;
        private boolean autoHeight, autoScale, autoCrop, trimBottom, trimRight, compressed, textImage;

        public PrintBuilder(Context context) {
            this.context = context;
        }

        public PrintBuilder setWebView(WebView webView) {
            this.sourceView = webView;
            return this;
        }

        public PrintBuilder setScrollView(View scrollView) {
            this.sourceView = scrollView;
            return this;
        }

        public PrintBuilder setSourceView(View view) {
            this.sourceView = view;
            return this;
        }

        public PrintBuilder setCallback(PrintCallback callback) {
            this.callback = callback;
            return this;
        }

        public PrintBuilder setPrintListener(PrintCallback callback) {
            return setCallback(callback);
        }

        public PrintBuilder setPrintCallback(PrintCallback callback) {
            return setCallback(callback);
        }

        public PrintBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public PrintBuilder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public PrintBuilder setPortrait(boolean portrait) {
            this.portrait = portrait;
            return this;
        }

        public PrintBuilder setPaging(boolean paging) {
            this.paging = paging;
            return this;
        }

        public PrintBuilder setShowPageCount(boolean showPageCount) {
            this.showPageCount = showPageCount;
            return this;
        }

        public PrintBuilder setFullPage(boolean fullPage) {
            this.fullPage = fullPage;
            return this;
        }

        public PrintBuilder setCaptureFullPage(boolean captureFullPage) {
            this.captureFullPage = captureFullPage;
            return this;
        }

        public PrintBuilder setLongImage(boolean longImage) {
            this.longImage = longImage;
            return this;
        }

        public PrintBuilder setLongScreenshot(boolean longScreenshot) {
            this.longScreenshot = longScreenshot;
            return this;
        }

        public PrintBuilder setAutoHeight(boolean autoHeight) {
            this.autoHeight = autoHeight;
            return this;
        }

        public PrintBuilder setAutoScale(boolean autoScale) {
            this.autoScale = autoScale;
            return this;
        }

        public PrintBuilder setAutoCrop(boolean autoCrop) {
            this.autoCrop = autoCrop;
            return this;
        }

        public PrintBuilder setTrimBottom(boolean trimBottom) {
            this.trimBottom = trimBottom;
            return this;
        }

        public PrintBuilder setTrimRight(boolean trimRight) {
            this.trimRight = trimRight;
            return this;
        }

        public PrintBuilder setCompressed(boolean compressed) {
            this.compressed = compressed;
            return this;
        }

        /** The pages are always saved; their paths come in the TemporaryPrint. */
        public PrintBuilder setSaveImages(boolean saveImages) {
            return this;
        }

        public PrintBuilder setTextImage(boolean textImage) {
            this.textImage = textImage;
            return this;
        }

        public PrintHelper build() {
            return new PrintHelper(this);
        }
    }
}
