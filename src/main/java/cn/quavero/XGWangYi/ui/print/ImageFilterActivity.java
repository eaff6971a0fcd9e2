/*
 * Reads pic.jpg from the app's private files directory and shows it. It then makes a mutable
 * ARGB_8888 copy, paints the whole copy with one opaque color using fillBitmapRegion, and shows
 * the painted copy instead.
 */
package cn.quavero.XGWangYi.ui.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;

import java.io.File;

public class ImageFilterActivity extends BaseActivity {

    ImageView ivShow;

    @Override
    protected void findViewById() {
    }

    /**
     * 填充图片上指定部位
     *
     * @param mBitmap    要填充的图片
     * @param fillStartx 填充的起始x坐标
     * @param fillStarty 填充的起始y坐标
     * @param fillWidth  填充宽度
     * @param fillHeight 填充高度
     * @return 处理后的Bitmap
     */
    public static Bitmap fillBitmapRegion(Bitmap mBitmap, int fillWidth, int fillHeight, int fillStartx, int
            fillStarty) {
        // Fills a fillWidth*fillHeight array with one color, e.g. a width of 100 and a height of
        // 50 give 5000 ints, and writes it with stride fillWidth because the rows are packed. The
        // input bitmap is changed in place and returned; setPixels needs a mutable bitmap and a
        // region inside its bounds, or it throws.
        if (mBitmap == null) {
            return null;
        }
        int[] mArrayColor = new int[fillWidth * fillHeight];
        int fillgColor = 0xffff0012;
        for (int i = 0; i < fillHeight; i++) {
            for (int p = 0; p < fillWidth; p++) {
                mArrayColor[i * fillWidth + p] = fillgColor;
            }
        }

        // 用填充色覆盖从 (fillStartx, fillStarty) 开始的区域
        mBitmap.setPixels(mArrayColor, 0, fillWidth, fillStartx, fillStarty, fillWidth, fillHeight);
        return mBitmap;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void init() {
        // decodeFile gives null when the file is missing or cannot be decoded; the view is set
        // first, so a null result clears it before the early return.
        File r = new File(getFilesDir(), "pic.jpg");
        Bitmap myBitmap = BitmapFactory.decodeFile(r.getAbsolutePath());

        ivShow.setImageBitmap(myBitmap);
        if (myBitmap == null) {
            return;
        }

        // Bitmaps decoded this way are normally immutable, and setPixels needs a mutable one,
        // hence the copy.
        Bitmap bitmap = myBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Bitmap bitmap1 = fillBitmapRegion(bitmap, bitmap.getWidth(), bitmap.getHeight(), 0, 0);

        ivShow.setImageBitmap(bitmap1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        // Binding must come before init, which uses ivShow.
        ButterKnife.bind(this);
        init();
    }


    @Override
    protected void reLayout() {

    }
}
