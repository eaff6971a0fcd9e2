/*
 * Stand-in for pdfium-android's com.shockwave.pdfium.PdfiumCore (native pdfium, which no JVM
 * loads), the renderer of android-pdf-viewer's PDFView, compiled with the tests: a Robolectric
 * shadow, registered in robolectric.properties, that skips the loading of the natives and hands on
 * to Apache PDFBox: the document is read from the given descriptor, a page's size is its crop box
 * in points, turned by the page's rotation, at the screen's dpi, and renderPageBitmap draws the
 * page on white paper at the given place and size in the Bitmap. A page's links (which PDFView
 * looks up on a tap) are its link annotations, mapped onto the page as drawn.
 */
package stub.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(PdfiumCore.class)
public class ShadowPdfiumCore {
    private int dpi;
    private final Map<PdfDocument, PDDocument> documents = new ConcurrentHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
        // the natives are not loaded
    }

    @Implementation
    protected void __constructor__(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    @Implementation
    protected PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        PdfDocument document = ReflectionHelpers.callConstructor(PdfDocument.class);
        ReflectionHelpers.setField(document, "parcelFileDescriptor", fd);
        byte[] bytes = new FileInputStream(fd.getFileDescriptor()).readAllBytes();
        documents.put(document, password == null ? Loader.loadPDF(bytes) : Loader.loadPDF(bytes, password));
        return document;
    }

    @Implementation
    protected int getPageCount(PdfDocument doc) {
        return documents.get(doc).getNumberOfPages();
    }

    @Implementation
    protected long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex; // PDFBox holds no page open
    }

    @Implementation
    protected Size getPageSize(PdfDocument doc, int index) {
        PDRectangle box = shown(documents.get(doc).getPage(index));
        return new Size((int) (box.getWidth() * dpi / 72), (int) (box.getHeight() * dpi / 72));
    }

    @Implementation
    protected void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                    int drawSizeX, int drawSizeY, boolean renderAnnot) throws IOException {
        PDDocument document = documents.get(doc);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setBackground(Color.WHITE); // PDFBox clears the page with it first
        g.translate(startX, startY);
        synchronized (document) { // PDFView renders on its own thread
            PDRectangle box = shown(document.getPage(pageIndex));
            g.scale(drawSizeX / box.getWidth(), drawSizeY / box.getHeight());
            PDFRenderer renderer = new PDFRenderer(document);
            if (!renderAnnot) renderer.setAnnotationsFilter(annotation -> false);
            renderer.renderPageToGraphics(pageIndex, g);
        }
        g.dispose();
        bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
    }

    /** The page's crop box as shown: a page turned a quarter is as wide as the box is high. */
    static PDRectangle shown(PDPage page) {
        PDRectangle box = page.getCropBox();
        return page.getRotation() % 180 == 0 ? box : new PDRectangle(box.getHeight(), box.getWidth());
    }

    @Implementation
    protected void closeDocument(PdfDocument doc) throws IOException {
        documents.remove(doc).close();
        ParcelFileDescriptor fd = ReflectionHelpers.getField(doc, "parcelFileDescriptor");
        if (fd != null) fd.close();
    }

    /** Link bounds are in page space (left, top, right, bottom, y up), as pdfium gives them. */
    @Implementation
    protected List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) throws IOException {
        PDDocument document = documents.get(doc);
        List<PdfDocument.Link> links = new ArrayList<>();
        synchronized (document) {
            for (PDAnnotation annotation : document.getPage(pageIndex).getAnnotations()) {
                if (!(annotation instanceof PDAnnotationLink)) continue;
                PDAnnotationLink link = (PDAnnotationLink) annotation;
                PDAction action = link.getAction();
                PDDestination dest = action instanceof PDActionGoTo ? ((PDActionGoTo) action).getDestination() : link.getDestination();
                if (dest instanceof PDNamedDestination) {
                    dest = document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) dest);
                }
                PDRectangle r = link.getRectangle();
                links.add(new PdfDocument.Link(new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY()),
                        dest instanceof PDPageDestination ? ((PDPageDestination) dest).retrievePageNumber() : null,
                        action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null));
            }
        }
        return links;
    }

    /** A point in page space on the page drawn at (startX, startY) in sizeX by sizeY, turned by the page's rotation and rotate quarters. */
    @Implementation
    protected Point mapPageCoordsToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                          int rotate, double pageX, double pageY) {
        PDDocument document = documents.get(doc);
        PDPage page;
        synchronized (document) {
            page = document.getPage(pageIndex);
        }
        PDRectangle box = page.getCropBox();
        double u = (pageX - box.getLowerLeftX()) / box.getWidth(), v = (box.getUpperRightY() - pageY) / box.getHeight();
        for (int turn = (page.getRotation() / 90 + rotate) % 4; turn > 0; turn--) { // a quarter clockwise each
            double left = u;
            u = 1 - v;
            v = left;
        }
        return new Point(startX + (int) Math.round(u * sizeX), startY + (int) Math.round(v * sizeY));
    }
}
