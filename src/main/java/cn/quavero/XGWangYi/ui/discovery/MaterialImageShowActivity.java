/*
 * Full-screen pager for a list of material images passed in as JSON, with actions to rotate,
 * download, insert, print and collect the image on the current page. init parses the list and
 * builds one ImageView, one rotation entry and one cache slot per item, all kept in step by index.
 * Page changes update currentPosition, and each action reads the item at that index. Glide loads
 * the bitmap, which is re-rotated by the saved angle and kept as currentBitmap for rotate, insert
 * and print. Collect replies update the item's collect id and count, and finishing returns the
 * whole list as JSON.
 */
package cn.quavero.XGWangYi.ui.discovery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.base.BaseActivity;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.User;
import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem;
import cn.quavero.XGWangYi.presenter.CollectPresenter;
import cn.quavero.XGWangYi.presenter.DataPresenter;
import cn.quavero.XGWangYi.callback.IntStringFailedListener;
import cn.quavero.XGWangYi.callback.IntStringIntDoneListener;
import cn.quavero.XGWangYi.ui.print.NotebookActivity;
import cn.quavero.XGWangYi.ui.print.PreviewActivity;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.PropertiesUtil;
import cn.quavero.XGWangYi.utils.StoragePaths;
import cn.quavero.XGWangYi.utils.UserSession;
import cn.quavero.XGWangYi.utils.dialog.BitmapUtils;
import cn.quavero.XGWangYi.view.LoadingDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the two listener interfaces so collect and download replies come back to this
 * activity: the int-string-int callback for results and the failed callback for errors.
 */
public class MaterialImageShowActivity extends BaseActivity implements IntStringIntDoneListener,IntStringFailedListener {

    RelativeLayout llRoot;
    ViewPager mViewPager;

    TextView tvCurrent ;
    LinearLayout llRoTate ;

    LinearLayout llDownLoad ;

    LinearLayout llPrint ;
    LinearLayout llCollect ;
    LinearLayout llInsert ;
    ImageView  ivCollect ;
    TextView tvCollectNum ;
    /**
     * Index of the page on screen. It is written by onPageSelected and read by every button
     * handler, by the delayed loads and by the collect reply handler.
     */
    private int    currentPosition;

    private DataPresenter     downloadPresenter;
    /**
     * imageViews, rotations and cachedBitmaps get one entry per material item in init, so the same
     * index addresses the same image in all three.
     */
    private List<ImageView>   imageViews;
    private List<MaterialImgItem>   materialItems    ;
    /**
     * Rotation per page in degrees, summed over all taps without wrapping (for example, five taps
     * store 450). loadImage reduces it modulo 360 when it replays the rotation.
     */
    private List<Integer>         rotations;
    private Handler            handler ;
    private List<Bitmap> cachedBitmaps;
    private CollectPresenter collectPresenter;
    /**
     * Bitmap of the current page as it is displayed, including any rotation. It stays null until
     * Glide delivers the first bitmap for the current page.
     */
    private Bitmap             currentBitmap;

    LoadingDialog progressDialog ;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the delayed page
     * loads posted through it run on that thread.
     */
    public MaterialImageShowActivity(){

        handler = new Handler();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind runs before init and setListener because both use the view fields right
        // away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_image_show);
        ButterKnife.bind(this);
        init();
        setListener();
    }

    @Override
    protected void reLayout() {

    }

    @Override
    protected void init() {
         progressDialog =  new LoadingDialog(this);
         downloadPresenter = new DataPresenter();
         downloadPresenter.attachView(this);
         collectPresenter = new CollectPresenter();
         collectPresenter.attachView(this);

        Intent intent = getIntent();
        String data =  intent.getStringExtra("content");

        // The "content" extra is expected to hold a JSON array of MaterialImgItem; the parsed list
        // becomes the single source for the pages and for the result returned on finish.
        materialItems = new Gson().fromJson(data,new TypeToken<List<MaterialImgItem>>(){}.getType());
        DebugLog.logInfo("  data    -------            "+data);
        int position = intent.getIntExtra("position",0);
        String  by_user_id =   intent.getStringExtra("by_user_id");
        // The collect button is hidden when the viewer's own user id equals by_user_id, so users
        // cannot collect their own material.
        if(UserSession.getInstance().getCurrentUser(this).getUserId().equals(by_user_id)){
            llCollect.setVisibility(View.GONE);
        }else{
            llCollect.setVisibility(View.VISIBLE);
        }

        // The collect icon and label come from the item at the starting position. A collect id
        // above 0 means the item is collected and shows the filled star with the collected label;
        // any other value shows the empty star.
        if(materialItems.get(position).getCollectId()>0){
            ivCollect.setImageResource(R.mipmap.ico_star_check);
            tvCollectNum.setText(getResources().getString(R.string.collected)+"("+ CommonUtils.formatCount(materialItems.get(position).getCollectCount())+")");
        }else{
            ivCollect.setImageResource(R.mipmap.ico_star_uncheck);
            tvCollectNum.setText(getResources().getString(R.string.collect)+"("+ CommonUtils.formatCount(materialItems.get(position).getCollectCount())+")");

        }
        imageViews = new ArrayList<>();
        cachedBitmaps = new ArrayList<>();
        rotations = new ArrayList<>();

        // Every ImageView is created up front and reused by the pager. Tapping an image finishes
        // with the result, as the back key does.
        for(int i = 0 ;i<materialItems.size();i++){
            ImageView imageView = new ImageView(this);

            imageViews.add(imageView);
            rotations.add(0);
            cachedBitmaps.add(null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finishWithResult();

                }
            });

        }

        mViewPager.setAdapter(new ImagePagerAdapter());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Updates currentPosition, the page counter (for example "3/10" for index 2 of 10) and
            // the collect state for the newly selected item.
            public void onPageSelected(int position) {

                DebugLog.logInfo("onPageSelected");
                currentPosition = position;
                // The runnable reads currentPosition when it fires, 200 ms later, rather than the
                // position passed in, so after quick swipes it loads whichever page is current at
                // that moment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadImage(materialItems.get(currentPosition).getMaterialImg(),imageViews.get(currentPosition)); //加载网络图片
                    }
                },200);

                tvCurrent.setText((currentPosition+1)+"/"+materialItems.size());

                DebugLog.logInfo("  collect  count "+materialItems.get(currentPosition).getCollectCount()+"    index   "+currentPosition);
                DebugLog.logInfo("  collectID "+materialItems.get(currentPosition).getCollectId());
                if(materialItems.get(currentPosition).getCollectId()>0){

                    ivCollect.setImageResource(R.mipmap.ico_star_check);

                    tvCollectNum.setText(getResources().getString(R.string.collected)+"("+ CommonUtils.formatCount(materialItems.get(currentPosition).getCollectCount())+")");
                }else{
                    ivCollect.setImageResource(R.mipmap.ico_star_uncheck);
                    tvCollectNum.setText(getResources().getString(R.string.collect)+"("+ CommonUtils.formatCount(materialItems.get(currentPosition).getCollectCount())+")");
                }

            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        // Page 0 is loaded directly, then the pager jumps to the requested start page without
        // animation; page selection loads that page in turn.
        loadImage(materialItems.get(0).getMaterialImg(),imageViews.get(0)); //加载网络图片
        mViewPager.setCurrentItem(position,false);
        tvCurrent.setText((currentPosition+1)+"/"+materialItems.size());
    }


    @Override
    protected void findViewById() {

    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog and detaches both presenters attached in init. The null
        // checks cover destruction before init has run.
        super.onDestroy();
        hideProgress();
        if(null!=collectPresenter){
            collectPresenter.detachView();
        }
        if(null!=downloadPresenter){
            downloadPresenter.detachView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with true so the activity finishes through finishWithResult, carrying
        // the updated list, instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListener() {
        llRoTate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap turns the displayed bitmap 90 degrees and adds 90 to this page's stored
                // rotation. If no bitmap has loaded yet, rotateBitmap returns without change.
                rotateBitmap(currentBitmap,90,true);
                // Records a usage event with fixed key strings through PropertiesUtil; the other
                // buttons do the same with their own keys.
                PropertiesUtil.saveProperty(MaterialImageShowActivity.this, "\u7d20\u6750\u5927\u56fe_\u5e95\u90e8\u56db\u5927\u529f\u80fd","\u65cb\u8f6c","\u65cb\u8f6c");

            }
        });

        llDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is resolved now, so the download saves the image that was current at
                // tap time even if the page changes before Glide finishes.
                downloadImage(materialItems.get(currentPosition));
                PropertiesUtil.saveProperty(MaterialImageShowActivity.this, "\u7d20\u6750\u5927\u56fe_\u5e95\u90e8\u56db\u5927\u529f\u80fd","\u4e0b\u8f7d","\u4e0b\u8f7d");
            }
        });


        llInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the displayed, possibly rotated, bitmap as a JPEG to a fixed temp file and
                // hands that path to NotebookActivity. The print button writes the same file, so
                // each use overwrites the previous image.
                String path =  FileUtils.getStorageDir(StoragePaths.TEMP_DIR)+"printImage";
                BitmapUtils.saveJpegPath(currentBitmap,path);
                Intent intent = new Intent(MaterialImageShowActivity.this,NotebookActivity.class);
                intent.putExtra("from_activity",MaterialImageShowActivity.class.getSimpleName());
                intent.putExtra("image_path",path);
                startActivity(intent);
                PropertiesUtil.saveProperty(MaterialImageShowActivity.this, "\u7d20\u6750\u5927\u56fe_\u5e95\u90e8\u56db\u5927\u529f\u80fd","\u63d2\u5165\u7eb8\u6761","\u63d2\u5165\u7eb8\u6761");

            }
        });


        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The double-click check stops a second request from starting while the first is
                // still in flight. The progress dialog opened here is closed in onIntStringIntDone
                // or error.
                if (!CommonUtils.isDoubleClick()){
                    showProgress();
                    requestCollect();
                    PropertiesUtil.saveProperty(MaterialImageShowActivity.this, "\u7d20\u6750\u5927\u56fe_\u5e95\u90e8\u56db\u5927\u529f\u80fd","\u6536\u85cf","\u6536\u85cf");


                }

            }
        });


        llPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like insert, this writes the displayed bitmap to the shared temp path. The print
                // request then carries the material record id as questionsId and the image id, as
                // a string, as examinationId.
                String path = FileUtils.getStorageDir(StoragePaths.TEMP_DIR) + "printImage";
                BitmapUtils.saveJpegPath(currentBitmap, path);
                PropertiesUtil.saveProperty(mContext, "\u6253\u5370\u7d20\u6750", "\u5355\u5f20\u7d20\u6750\u56fe\u7247\u6253\u5370\u5165\u53e3", "\u70b9\u51fb\u5355\u5f20\u7d20\u6750\u56fe\u7247\u6253\u5370");
                HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
                parameter.datatype = "addprint";
                parameter.moduleId = 8;
                parameter.questionsId = materialItems.get(currentPosition).getMaterialRecordId();

                parameter.userId = UserSession.getInstance().getCurrentUser(MaterialImageShowActivity.this).getUserId();
                parameter.examinationId = String.valueOf(materialItems.get(currentPosition).getMaterialImgId());


                // PreviewActivity gets type 1, the is_ori_pic flag and the print parameters
                // serialized to JSON under "studyPrint".
                Intent intent = new Intent(MaterialImageShowActivity.this, PreviewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("is_ori_pic",true);
                intent.putExtra("studyPrint", parameter.toJson());
                startActivity(intent);
            }
        });

        // Tapping the root layout outside the pager closes the viewer with the result, as the back
        // key does.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    public void showProgress() {
        // The isShowing checks make repeated show or hide calls harmless; onDestroy relies on this
        // when it hides a dialog that may already be closed.
        if(progressDialog!=null&&!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * A failed request closes the progress dialog before the error is reported, so the collect
     * button can be used again.
     */
    @Override
    public void error(Throwable e) {
        hideProgress();
        CommonUtils.showRequestError(this, e);
    }


    /**
     * Serves the ImageViews prebuilt in init. Each page's object is its own view, so
     * isViewFromObject is an identity check.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return materialItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds the prebuilt view for the position to the pager and returns that same view as the
         * page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            return imageViews.get(position);
        }

        /**
         * Only removes the view from the pager. It stays in imageViews with its bitmap, so the
         * page shows again without reloading when the user swipes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void startUpdate(View view) {

        }

        @Override
        public void finishUpdate(View view) {

        }

        /**
         * Returning null keeps no adapter state across a restore; the pages come back from the
         * intent data.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }
    }

    /**
     * Sends the collect request for the current item with type 2, its record id as contentId and
     * its image id. The reply is handled in onIntStringIntDone.
     */
    private void requestCollect() {
        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "AddMsCollect";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        parameter.type = 2;
        parameter.contentId = materialItems.get(currentPosition).getMaterialRecordId();
        // The item's current collect id goes with the request. The reply's record id then decides
        // the new state: above 0 is collected, anything else is not.
        parameter.collectId = materialItems.get(currentPosition).getCollectId();
        DebugLog.logInfo("   contentId  "+parameter.contentId);
        parameter.materialImgId  = materialItems.get(currentPosition).getMaterialImgId();

        collectPresenter.collect(parameter);

    }

    /**
     * Returns the full item list as JSON, including collect ids and counts changed here, so the
     * caller can refresh its copy.
     */
    private  void  finishWithResult(){

        Intent   intent = new Intent();
        intent.putExtra("content",new Gson().toJson(materialItems));
        int  id = 0 ;
        // msg_id is the first item's material record id, or 0 when the list is empty.
        if(materialItems.size()>0){
            id =   materialItems.get(0).getMaterialRecordId();
        }
        intent.putExtra("msg_id",id);
        setResult(RESULT_OK,intent);
        finish();

    }

    /**
     * Only a reply type of 1 changes state: the current item takes the returned record id and its
     * count moves by one. Any other type returns after hiding the dialog and leaves the icon and
     * label unchanged.
     */
    @Override
    public void onIntStringIntDone(int intType, String msg, int recordID) {

        hideProgress();

            DebugLog.logInfo("  resultCode "+intType+"  result "+msg+"  collectID "+recordID);

            if(intType==1){ //成功标志


                materialItems.get(currentPosition).setCollectId(recordID);

                int count =  materialItems.get(currentPosition).getCollectCount();

                // A positive record id counts as a new collect and anything else as a removal; for
                // example, a count of 5 becomes 6 or 4.
                if(recordID>0){

                    materialItems.get(currentPosition).setCollectCount(count+1);
                }else {
                    materialItems.get(currentPosition).setCollectCount(count-1);
                }


            }else{
                return;
            }


        // Redraws the icon and label from the updated item and records a collect or uncollect
        // event to match the new state.
        if(materialItems.get(currentPosition).getCollectId()>0){
            ivCollect.setImageResource(R.mipmap.ico_star_check);
            PropertiesUtil.saveProperty(mContext, "\u6536\u85cf\u7d20\u6750", "\u53d1\u73b0\u6a21\u5757\u6536\u85cf\u7d20\u6750", "\u70b9\u51fb\u6536\u85cf\u7d20\u6750");

            tvCollectNum.setText(getResources().getString(R.string.collected)+"("+ CommonUtils.formatCount(materialItems.get(currentPosition).getCollectCount())+")");
        }else{
            PropertiesUtil.saveProperty(mContext, "\u53d6\u6d88\u6536\u85cf\u7d20\u6750", "\u53d1\u73b0\u6a21\u5757\u53d6\u6d88\u6536\u85cf\u7d20\u6750", "\u70b9\u51fb\u53d6\u6d88\u6536\u85cf\u7d20\u6750");
            ivCollect.setImageResource(R.mipmap.ico_star_uncheck);
            tvCollectNum.setText(getResources().getString(R.string.collect)+"("+ CommonUtils.formatCount(materialItems.get(currentPosition).getCollectCount())+")");
        }

    }

    /**
     * Failures are only logged here. This callback does not hide the progress dialog.
     */
    @Override
    public void onIntStringFailed(int code, String result) {
        DebugLog.logInfo(" result  code "+code+"  result "+result);
    }

    /**
     * Makes a new bitmap turned by degree about the centre and shows it on the current page's
     * view. It replaces currentBitmap, and adds degree to the page's rotation when isAcc is true.
     * The new bitmap swaps width and height, so the mapping is correct for quarter turns.
     */
    public void rotateBitmap(Bitmap origin,int degree,boolean isAcc) {
        DebugLog.logInfo("bitmap "+origin);
        if (origin == null) {
            return;
        }
        // Moves the centre to the origin, rotates, then shifts by (y, x), the centre of the
        // swapped canvas. For example, a 400x300 image has its centre (200, 150) moved to (150,
        // 200) on a 300x400 result.
        Matrix matrix = new Matrix();
        int  x = (origin.getWidth())/2;
        int  y  = (origin.getHeight())/2;
        matrix.postTranslate(-x,-y);
        matrix.postRotate(degree);
        matrix.postTranslate(y,x);
        // The RGB_565 target has no alpha, so transparent pixels of the source become the white
        // fill drawn first.
        Bitmap newBM = Bitmap.createBitmap(origin.getHeight(), origin.getWidth(), Bitmap.Config.RGB_565);
        DebugLog.logInfo(" width  "+origin.getWidth()+"  height  "+origin.getHeight());
        Canvas canvas = new Canvas(newBM);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(origin, matrix, null);




        imageViews.get(currentPosition).setImageBitmap(newBM);

        currentBitmap = newBM;
        // Only user taps pass isAcc true. Replays from loadImage pass false, so the saved angle is
        // not counted twice.
        if(isAcc){
            rotations.set(currentPosition,rotations.get(currentPosition)+degree);
        }

    }

    /**
     * Fetches the image at url as a bitmap and puts it on imageView. For the current page it also
     * sets currentBitmap and replays the saved rotation.
     */
    private void  loadImage(String url,final ImageView imageView){

        // Returns early when the activity is already destroyed, so no Glide request is started
        // against it.
        if (isDestroyed()) {

            return;//destroyed
        }

        RequestBuilder<Bitmap> glideRequest  = Glide.with(mContext).asBitmap();
        glideRequest.load(url);
        glideRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void  onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                // The saved angle is replayed as quarter turns on the fresh bitmap. For example,
                // 450 gives 90, which is one turn. isAcc is false so the replay is not added to
                // the rotation again. A bitmap for a page other than the current one is only
                // shown on its own view and does not become currentBitmap.
                if (imageView != imageViews.get(currentPosition)) {
                    imageView.setImageBitmap(bitmap);
                    return;
                }
                int  angle  =  rotations.get(currentPosition)%360;

                int   rotation  = angle/90;

                DebugLog.logInfo(" init degree "+angle);

                // currentBitmap is set before the replay loop because each rotateBitmap call turns
                // currentBitmap and then replaces it with the result, chaining the quarter turns.
                currentBitmap = bitmap;
                if(angle==0){
                    imageView.setImageBitmap(bitmap);
                }else{
                    for(int  i  = 0 ;i <  rotation ;i++){
                        rotateBitmap(currentBitmap,90,false);

                    }
                }

                DebugLog.logInfo(" bitmap "+bitmap);

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });

    }


    /**
     * Loads the item's full image through Glide and saves it as a JPEG under the download
     * directory. It then asks the media scanner to index the file, shows a success toast and
     * reports the download.
     */
    private void downloadImage(final MaterialImgItem item) {


        if (isDestroyed()) {

            return;//destroyed
        }

        RequestBuilder<Bitmap> glideRequest  = Glide.with(mContext).asBitmap();
        glideRequest.load(item.getMaterialImg());
        glideRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void  onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                String urlImage = item.getMaterialImg();
                // The file name is the text after the last slash, for example "pic.jpg" from
                // ".../img/pic.jpg". A URL with no slash gives index -1, so the whole URL becomes
                // the name.
                int  leftIndex = urlImage.lastIndexOf("/");

                String imageName = urlImage.substring(leftIndex+1,urlImage.length());
                String  filePath = FileUtils.getStorageDir(StoragePaths.DOWNLOAD_DIR)+imageName;
                BitmapUtils.saveJpegPath(bitmap, filePath);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(filePath));
                intent.setData(uri);
                sendBroadcast(intent);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦
                showShortToast(R.string.download_success);

                // The download is reported only after the file has been saved, so a failed image
                // load sends no report.
                addDownloadCount(item);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        });


    }


    /**
     * Reports the download with type 1 and the image id as downloadId through downloadPresenter;
     * that presenter's replies come back to this activity's listener callbacks.
     */
    private void addDownloadCount(MaterialImgItem item){

        User user = UserSession.getInstance().getCurrentUser(this);
        HttpParameterData.InputParameter parameter = new HttpParameterData.InputParameter();
        parameter.datatype = "AddDownloadCount";
        parameter.userId = user.getUserId();
        parameter.token = user.getLoginToken();
        parameter.type = 1;
        parameter.downloadId = item.getMaterialImgId();
        downloadPresenter.loadData(parameter);

    }
}
