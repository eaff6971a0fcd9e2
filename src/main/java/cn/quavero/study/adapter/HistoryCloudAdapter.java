/*
 * Builds each row of the cloud print-history list by parsing the record's print content from JSON
 * and drawing a thumbnail from the last element of its text list. For print type 5 the thumbnail
 * comes from a cropped copy in the print-image directory. Failing that, it crops the original
 * found in the original-image directory, and if the original is missing too it downloads it,
 * stores it, then crops and stores the crop. For print type 1 the element's text is rendered to an
 * image file. Row taps and delete taps both go to the same callback with the current adapter
 * position, after which the swipe menu is closed.
 */
package cn.quavero.study.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.gtx.GTXScripElement;
import cn.quavero.study.R;
import cn.quavero.study.base.JsonUtils;
import cn.quavero.study.entity.HistoryScripCloud;
import cn.quavero.study.entity.NotebookEditText.ScripContent;
import cn.quavero.study.task.ImageLoadTask;
import cn.quavero.study.util.ActivityHelper;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.StoragePaths;
import cn.quavero.study.util.imageutil.BitmapUtils;
import cn.quavero.study.view.EasySwipeMenuLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class HistoryCloudAdapter extends BaseQuickAdapter<HistoryScripCloud, BaseViewHolder> {

    /**
     * Built once per adapter and applied to every image request this adapter makes, for both the
     * cached-crop branch and the rendered-text branch.
     */
    com.bumptech.glide.p.g_2 requestOptions = new com.bumptech.glide.p.g_2()
            .a(com.bumptech.glide.load.n.i.c);
    public HistoryCloudAdapter(List<HistoryScripCloud> datas) {
        super(R.layout.item_history_content,datas);
    }

    @Override
    protected void a(final BaseViewHolder holder, final HistoryScripCloud item) {
        holder.a(R.id.tv_history_time, item.getCreateTime(w))
                .a(R.id.tv_history_device_name,item.getSmartCoreName(w));

        // Only the last element of the text list decides the thumbnail; an empty list makes
        // size()-1 equal -1 and the get call throws.
        final ScripContent scripContent = (ScripContent) JsonUtils.jsonStrToObject(item.getPrintContent(), ScripContent.class);
        GTXScripElement scripElement = scripContent.getTextList().get(scripContent.getTextList().size() - 1);

        final ImageView imageView  = holder.b(R.id.iv_history_content);
        // Clearing the tag at the start of every bind means a recycled row no longer matches a
        // download started for its previous item, so that late result is not drawn here; only the
        // download branch sets the tag again.
        imageView.setTag(R.id.iv_history_content, null);
        if(scripElement.getPrintType() ==5) {
            if (!TextUtils.isEmpty(scripElement.getOriginalImgUrl())) {  //判断  图片  本地是否存在   裁剪打印内容是否存在，不存在则生成
                // The file name is the URL with its first 51 characters dropped, and that one name
                // keys both the original-image and print-image directories; a URL shorter than 51
                // characters throws here.
                final String imageName = scripElement.getOriginalImgUrl().substring(51, scripElement.getOriginalImgUrl().length());
                final File file = new File(FileUtils.getDirPath(StoragePaths.ORIGINAL_IMAGE_DIR) + imageName);
                final String imgUrl = scripElement.getOriginalImgUrl();

                if (file.exists()) {
                    File imgPrintFile = new File(FileUtils.getDirPath(StoragePaths.PRINT_IMAGE_DIR) + imageName);
                    // A stored crop is the fastest path: it is loaded as a file, with no decoding
                    // or cropping on this thread.
                    if (imgPrintFile.exists()) {
                        com.bumptech.glide.j<Drawable> requestBuilder = com.bumptech.glide.c_2.e(w).a(imgPrintFile);
                        requestBuilder.a(requestOptions);
                        requestBuilder.a((ImageView) holder.b(R.id.iv_history_content));
                    } else {
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapUtils.loadBitmap(file.getPath());
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // The crop keeps rows from 60 up to min(height, 490) at full width: a
                            // 1000-high image becomes a 430-row band starting at row 60, and a
                            // 300-high one keeps rows 60 to 299 (240 rows); at 60 or less the
                            // bitmap is kept whole.
                            if (height > 490)
                                height = 490;
                            if(height > 60){
                                bitmap = Bitmap.createBitmap(bitmap,0,60,width,height-60);
                            }
                            // Saving the crop makes the next bind of this item take the
                            // stored-crop branch instead of cropping again.
                            BitmapUtils.saveBitmap(bitmap, FileUtils.getDirPath(StoragePaths.PRINT_IMAGE_DIR) + imageName);
                            imageView.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    //加载网络图片
                    imageView.setTag(R.id.iv_history_content, imgUrl);
                    // The tag set just above holds the URL, so the callback can check that this
                    // row still shows the same item when the download ends.
                    ImageLoadTask mLoadTask = new ImageLoadTask(w);
                    mLoadTask.execute(new String[]{imgUrl});
                    mLoadTask.setOnBitmapLoadListener(new ImageLoadTask.OnBitmapLoadListener() {
                        @Override
                        public void onLoaded(Bitmap loadedBitmap) {
                            if (loadedBitmap != null) {
                                // The uncropped download is written to the original-image path, so
                                // later binds find the file and skip the network.
                                BitmapUtils.writeBitmap(loadedBitmap, file.toString());

                                int width = loadedBitmap.getWidth();
                                int height = loadedBitmap.getHeight();
                                if (height > 490)
                                    height = 490;
                                if(height>60){
                                    loadedBitmap = Bitmap.createBitmap(loadedBitmap,0,60,width,height-60);
                                }

                                BitmapUtils.saveBitmap(loadedBitmap, FileUtils.getDirPath(StoragePaths.PRINT_IMAGE_DIR) + imageName);
                                // The crop is stored whatever row is now on screen; it is only
                                // drawn if the row's tag still equals this URL.
                                if (imgUrl.equals(imageView.getTag(R.id.iv_history_content))) {
                                    imageView.setImageBitmap(loadedBitmap);
                                }
                            }
                        }
                    });
                }
            }
        }else if(scripElement.getPrintType() == 1){
            // Type 1 elements carry text rather than an image; the cloud id names the rendered
            // file, so one record always maps to the same file.
            String content = scripElement.getBaseText();
            com.bumptech.glide.j<Drawable> requestBuilder = com.bumptech.glide.c_2.e(w).a(renderTextToUri(content,item.getCloudId()));
            requestBuilder.a(requestOptions);
            requestBuilder.a((ImageView) holder.b(R.id.iv_history_content));
        }

        // Both listeners are attached again on every bind and read getAdapterPosition at tap time,
        // so a moved row reports its current position; the tapped view tells the callback which
        // action was chosen.
        holder.b(R.id.rl_history_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(g() != null) {
                    g().a(HistoryCloudAdapter.this, holder.b(R.id.rl_history_content), holder.getAdapterPosition());
                    final EasySwipeMenuLayout easySwipeMenuLayout=holder.b(R.id.es);
                    easySwipeMenuLayout.closeMenu();
                }
            }
        });

        holder.b(R.id.tv_history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(g() != null) {
                    g().a(HistoryCloudAdapter.this, holder.b(R.id.tv_history_delete), holder.getAdapterPosition());
                    final EasySwipeMenuLayout easySwipeMenuLayout=holder.b(R.id.es);
                    easySwipeMenuLayout.closeMenu();
                }
            }
        });

    }

    /**
     * Tries URLDecoder on the content first and falls back to the raw content when that gives an
     * empty string. It turns the chosen text into bytes with ActivityHelper.decodeToBytes and
     * reads them as GBK, then renders the result with BitmapUtils.textToBitmap. The bitmap is
     * saved under the cloud id, and the Uri from saveBitmap is returned, or null when GBK is
     * unsupported. The bitmap is recycled after saving because only the file is used later.
     */
    private Uri renderTextToUri(String content, String cloudId){
        Uri uri = null;
        try {
            String imageName = cloudId;
            String text = URLDecoder.decode(content);

            if(!TextUtils.isEmpty(text))
                text = new String(ActivityHelper.decodeToBytes(text),"GBK");
            else
                text = new String(ActivityHelper.decodeToBytes(content),"GBK");

            Bitmap bitmap = BitmapUtils.textToBitmap(text, 384,32);
            uri = BitmapUtils.saveBitmap(bitmap,FileUtils.getDirPath(StoragePaths.PRINT_IMAGE_DIR) + imageName);
            bitmap.recycle();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return uri;
    }

}
