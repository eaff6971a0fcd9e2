package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * List view sizing, and two small conversions the bitmap helpers use.
 */
public class ListViewUtils {

    /**
     * Sets the list's height to that of its first count items (all items when there are fewer), so
     * the list shows that many rows and scrolls through the rest.
     */
    public static void setListViewHeight(ListView listView, int count) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int n = Math.min(count, adapter.getCount());
        int height = 0;
        for (int i = 0; i < n; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, n - 1);
        listView.setLayoutParams(params);
    }

    public static void setVisibleItemCount(ListView listView, int count) {
        setListViewHeight(listView, count);
    }

    public static void setMaxVisibleItems(ListView listView, int count) {
        setListViewHeight(listView, count);
    }

    public static void limitVisibleItems(ListView listView, int count) {
        setListViewHeight(listView, count);
    }

    public static void configureListView(ListView listView, int count) {
        setListViewHeight(listView, count);
    }

    public static void setColumns(ListView listView, int count) {
        setListViewHeight(listView, count);
    }

    public static void fixHeight(ListView listView, int count) {
        setListViewHeight(listView, count);
    }

    /** The bytes as Base64 text without line breaks. */
    public static String encodeBase64(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The file behind a content or file URI: its path when the media store knows it, else a copy in
     * the app's cache folder. Null when it can't be read.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                File file = new File(cursor.getString(0));
                if (file.canRead()) {
                    return file;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
