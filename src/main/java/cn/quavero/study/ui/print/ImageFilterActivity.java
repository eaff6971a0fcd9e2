/*
 * Decodes pic.jpg from the app's internal files directory and shows it, then replaces it with a
 * copy painted over entirely in one fixed color.
 */
package cn.quavero.study.ui.print;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.quavero.study.R;
import cn.quavero.study.base.BaseActivity;

import java.io.File;

public class ImageFilterActivity extends BaseActivity {

    ImageView ivShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        ButterKnife.bind(this);
        showFilteredImage();
    }

    protected void showFilteredImage() {
        // decodeFile returns null for a missing or undecodable file; the view is then set to no
        // image and nothing more happens.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(getFilesDir(), "pic.jpg").getAbsolutePath());
        ivShow.setImageBitmap(bitmap);
        if (bitmap == null) {
            return;
        }

        // setPixels needs a mutable bitmap, which is why a mutable ARGB_8888 copy is made.
        Bitmap bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        fillColor(bitmap1,
                bitmap1.getWidth(),
                bitmap1.getHeight(),
                0,
                0);

        ivShow.setImageBitmap(bitmap1);
    }

    /**
     * Overwrites a width-by-height rectangle at posX, posY with one constant color, row by row,
     * e.g. with width 4 the pixel j=1, i=2 sits at index 9. The rectangle must fit inside the
     * bitmap or setPixels throws. Returns the same bitmap, or null for null input.
     */
    public static Bitmap fillColor(Bitmap bitmap, int width, int height, int posX, int posY){

        if(bitmap == null){
            return null;
        }

        int[] intArr = new int[width * height];

        for(int i=0; i<height; i++){
            for(int j=0; j<width; j++){
                intArr[j + i * width] = 0xffff0012;
            }
        }

        bitmap.setPixels(intArr, 0, width, posX, posY, width, height);

        return bitmap;
    }
}
