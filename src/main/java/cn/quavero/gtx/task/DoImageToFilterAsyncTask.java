/*
 * Runs one image filter off the UI thread and returns the filtered bitmap with a result code. The
 * constructor stores the source bitmap, filter type and an optional loading dialog. doInBackground
 * passes the bitmap to ImageProcessor.processBitmap. onPostExecute hides the dialog and gives the
 * bitmap and code to the listener set through setOnTaskReturnListener. exitTask clears that
 * listener, so a late result is dropped.
 */
package cn.quavero.gtx.task;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.quavero.gtx.GTX;
import cn.quavero.gtx.common.GTXKey;
import cn.quavero.gtx.listener.OnImageToFilterListener;
import cn.quavero.gtx.util.ImageProcessor;

public class DoImageToFilterAsyncTask extends AsyncTask<Void, Void, String> {

    private Bitmap mBitmapSuitableForDeal;
    private Dialog mDialog;
    private Context mContext;
    private OnImageToFilterListener taskReturnListener;
    /**
     * This code stays unchanged when the source bitmap is null, because doImageProcess is then
     * never called.
     */
    private int resultCode = GTXKey.RESULT.COMMON_UNKNOWN_ERROR;
    private int imageFilterType = 0;

    private Bitmap mBitmapSource;
    /**
     * This is written on the worker thread and read in onPostExecute, after the background work
     * has ended.
     */
    Bitmap bitmapTempAfterProcess = null;



    public DoImageToFilterAsyncTask(Context context, Bitmap bitmapSource,
                                    int FilterType, Dialog dialogLoading) {
        mContext = context;
        mDialog = dialogLoading;
        mBitmapSource =bitmapSource;
        imageFilterType = FilterType;

    }

    @Override
    protected void onPreExecute() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        super.onPreExecute();
    }


    @Override
    protected void onPostExecute(String s) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
        if (taskReturnListener != null) {
            taskReturnListener.returnResult(bitmapTempAfterProcess,resultCode);
            // The shared reference in GTX is cleared only when a listener got the result, so after
            // exitTask it stays set.
            GTX.setDoImageToFilterAsyncTask(null);
        }
    }

    /**
     * A cancelled task only closes the dialog; the listener is never called.
     */
    @Override
    protected void onCancelled() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }


    @Override
    protected String doInBackground(Void... params) {
        mBitmapSuitableForDeal = mBitmapSource;
        if (mBitmapSuitableForDeal != null) {
            try {
                return doImageProcess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The returned String is always null; the outcome travels through resultCode and
        // bitmapTempAfterProcess instead.
        return null;
    }

    private String doImageProcess(){
        String tempUrl = null;

        // The failure code is set first, so it remains if processBitmap returns null or throws.
        resultCode = GTXKey.RESULT.FILTER_ERROR_IMAGE_PROCESS_FAIL;

        bitmapTempAfterProcess = new ImageProcessor(mContext).processBitmap(imageFilterType,mBitmapSuitableForDeal);
        if (bitmapTempAfterProcess != null) {
            resultCode = GTXKey.RESULT.COMMON_SUCCESS;
        }
        return tempUrl;
    }

    public void exitTask() {
        this.taskReturnListener = null;
    }

    public void setOnTaskReturnListener(OnImageToFilterListener taskReturnListener) {
        this.taskReturnListener = taskReturnListener;
    }

}
