/*
 * Runs on a WorkManager background thread. It uploads the file at input "path" under the name
 * "imageKey" and returns success with that same key in its output, unless the upload call throws.
 */
package cn.quavero.XGWangYi.ui.radiumcarving

import android.content.Context

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import cn.quavero.XGWangYi.utils.DebugLog
import cn.quavero.XGWangYi.utils.AzureUploader

class UploadImageWorkManager(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): ListenableWorker.Result {

        val path = inputData.getString("path")
        val imageName = inputData.getString("imageKey")
        // Nothing from the upload call is checked, so any return counts as success.
        AzureUploader.uploadImage(path, imageName)

        DebugLog.logInfo("  params  " + path + "   imageKey " + imageName)


        val dataSent = Data.Builder()
        dataSent.putString("imageKey", imageName)
        return ListenableWorker.Result.success(dataSent.build())

    }
}
