/*
 * Runs an AsyncTask that shows the optional dialog before starting and builds a result string in
 * the background, which here is always empty. When the task finishes, it cancels the dialog and
 * passes the result to the listener. The listener must be set before completion for the result to
 * reach it, and both the dialog and the listener may be null.
 */
package cn.quavero.app.draftbottle;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 获取举报类型;
 */

class GetReportType extends AsyncTask<Void, Void, String> {
    private OnTaskReturnListener taskReturnListener;
    private Dialog mDailog;
    private Context mContext;

    public interface OnTaskReturnListener{
        void returnResult(String result);
    }
    public GetReportType(Context context, Dialog dailog) {
        mContext=context;
        mDailog = dailog;
    }

    @Override
    protected void onPreExecute() {
        if (mDailog!=null){
            mDailog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
         String result="";

        return result;
    }

    public void setOnTaskReturnListener(OnTaskReturnListener taskReturnListener) {
        this.taskReturnListener = taskReturnListener;
    }

    @Override
    protected void onPostExecute(String result) {
        if (mDailog!=null){
            mDailog.cancel();
        }
        // With no listener set, the result is dropped.
        if (taskReturnListener!=null){
            taskReturnListener.returnResult(result);
        }
    }
}
