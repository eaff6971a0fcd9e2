/*
 * Uploads an image file with signed form fields to a photo-search service for a
 * PhotoSearchCallback view. There are two variants that differ only in endpoint and result type:
 * searchPhoto returns a structured list and requestUnstructuredPhotoSearch returns an
 * UnstructuredList. Each variant builds a multipart file part and a map of text parts, calls the
 * client from RetrofitFactory.getInstanceXueKePhotoSearch on an IO thread, and delivers the result
 * on the main thread. Nothing here is encrypted: the nonce, timestamp and sign travel as plain
 * text fields. attachView must run first to set the view and the CompositeDisposable that each
 * request is added to.
 */
package cn.quavero.XGWangYi.presenter.xuekewang;

import cn.quavero.XGWangYi.entity.UnstructuredList;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.http.RetrofitFactory;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.PhotoSearchCallback;
import cn.quavero.XGWangYi.mvp.callback.xuekewang.PhotoSearchCallbackSet;
import cn.quavero.XGWangYi.utils.DebugLog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PhotoSearchPresenter implements PhotoSearchCallbackSet {
    private CompositeDisposable disposables;
    private PhotoSearchCallback view;

    public void attachView(PhotoSearchCallback v) {
        view = v;
        disposables = new CompositeDisposable();
    }

    @Override
    public void detachView() {
        disposables.clear();
    }

    /**
     * The caller supplies nonce, timeStamp and Signature already computed; this method only
     * forwards them into the form fields.
     */
    public void searchPhoto(File img, String nonce, long timeStamp, String Signature) {


        view.showProgress();


        Disposable disposable = RetrofitFactory.getInstanceXueKePhotoSearch()
                .photoSearch(buildMultipartPart(img),buildPhotoSearchParams(img,nonce,timeStamp,Signature))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultBuilderList<PhotoSearchResponse>>() {
                    @Override
                    public void accept(ResultBuilderList<PhotoSearchResponse> list) throws Exception {
                        // Logs the whole response as JSON before handing it on.
                        DebugLog.logMessage("  search photo return   "+list.toJson());
                        // The image's absolute path goes along with the result, so the view
                        // receives both the list and the file it came from.
                        view.onPhotoSearchLoaded(list, img.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getTopic throwable " + throwable);
                        // Failures are logged and then passed to the view.
                        view.error(throwable);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Wraps the whole file as a form field named "file", using the file's own name and typed
     * multipart/form-data. OkHttp reads the file when the body is written during the request, not
     * at this point.
     */
    private MultipartBody.Part buildMultipartPart(File file) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }
    /**
     * Builds three text/plain parts keyed nonce, timeStamp and sign. timeStamp is sent as its
     * decimal string, so 42 becomes "42". The parts go in a HashMap, so their order in the request
     * is not fixed.
     */
    private Map<String, RequestBody> buildPhotoSearchParams(File img,String nonce,long timeStamp,String sign){
        Map<String, RequestBody> map = new HashMap<>();

        map.put("nonce",RequestBody.create(MediaType.parse("text/plain"),nonce));
        map.put("timeStamp",RequestBody.create(MediaType.parse("text/plain"),String.valueOf(timeStamp)));
        map.put("sign",RequestBody.create(MediaType.parse("text/plain"),sign));

        return map;

    }

    /**
     * Shows progress, then sends the same multipart request to the unstructured endpoint. The
     * result goes to onUnstructuredLoaded without being logged.
     */
    public void requestUnstructuredPhotoSearch(File img, String nonce, long timeStamp, String Signature) {
        view.showProgress();
        Disposable disposable = RetrofitFactory.getInstanceXueKePhotoSearch()
                .photoSearchUnStructured(buildMultipartPart(img),buildPhotoSearchParams(img,nonce,timeStamp,Signature))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UnstructuredList>() {
                    @Override
                    public void accept(UnstructuredList unstructuredList) throws Exception {
                        view.onUnstructuredLoaded(unstructuredList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.logMessage("getTopic throwable " + throwable);
                        view.error(throwable);
                    }
                });
        // Tracked so detachView can cancel the upload if the view goes away.
        disposables.add(disposable);
    }
}
