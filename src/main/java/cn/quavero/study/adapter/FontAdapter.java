/*
 * Shows font choices whose look depends on each FontInfo's state number and check flag, and
 * downloads a font when a state-1 row is tapped. startDownload writes progress percentages into
 * that row. When the download completes, it loads the font's icon, adds an _OK suffix to the saved
 * file and reports the position to the FontDownloadListener. A tap on an unchecked state-3 row
 * instead passes its position to positionListener. Only the most recent download task is kept in
 * downloadTask.
 */
package cn.quavero.study.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.quavero.study.R;
import cn.quavero.study.entity.NotebookEditText.FontInfo;
import cn.quavero.study.listener.DeleteListener;
import cn.quavero.study.util.DownloadUtils;
import cn.quavero.study.util.FileUtils;
import cn.quavero.study.util.Logger;
import cn.quavero.study.util.StoragePaths;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.util.List;

public class FontAdapter extends BaseQuickAdapter<FontInfo, BaseViewHolder> {
    public FontAdapter(List<FontInfo> data) {
        super(R.layout.item_notebook_font, data);
    }

    /*
    下载任务
 */
    DownloadTask downloadTask;

    /**
     * Only onClickPosition is called on it, with the position of a tapped unchecked state-3 row.
     * While it is null, those taps do nothing.
     */
    DeleteListener positionListener;

    /**
     * 取消下载任务
     */
    public void cancelDownload() {
        // Only the task from the latest startDownload call is reached. Tasks started earlier are
        // no longer referenced, and before any download the call is skipped.
        if (null != downloadTask)
            downloadTask.f();
    }

    public void setOnClickPositionListener(DeleteListener positionListener) {
        this.positionListener = positionListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FontInfo item) {


        // A checked row uses the check shape. An unchecked row uses the un-download shape in state
        // 1 and the uncheck shape in any other state.
        if (item.isCheck()) {
            item.setCheck(true);
            helper.b(R.id.rl_font_background, R.drawable.background_corner_shape_font_check);
        } else {
            if (item.getStateFont() == 1) {
                item.setCheck(false);
                helper.b(R.id.rl_font_background, R.drawable.background_corner_shape_font_un_download);
            } else {
                item.setCheck(false);
                helper.b(R.id.rl_font_background, R.drawable.background_corner_shape_font_uncheck);
            }
        }
        // The icon is made visible before the state checks so that a reused row hidden by the
        // state-2 branch shows its icon again.
        helper.b(R.id.iv_font).setVisibility(View.VISIBLE);
        // An unchecked state-3 row loads getIconUrl. Otherwise, state 2 hides the icon and any
        // other state loads getIconUrlCheck, so a checked state-3 row shows the checked icon.
        if (item.getStateFont() == 3 && !item.isCheck()) {
            RequestBuilder<Drawable> builder = Glide.with(mContext.getApplicationContext()).load(item.getIconUrl());
            builder.apply(requestOptions.b(R.mipmap.pic_font_default_uncheck));
            builder.into((ImageView) helper.b(R.id.iv_font));
        } else {
            if (item.getStateFont() == 2) {
                helper.b(R.id.iv_font).setVisibility(View.GONE);
            } else {
                RequestBuilder<Drawable> builder = Glide.with(mContext.getApplicationContext()).load(item.getIconUrlCheck());
                builder.apply(requestOptions.b(R.mipmap.pic_font_default_check));
                builder.into((ImageView) helper.b(R.id.iv_font));
            }
        }
        // Only state 1 shows the download marker; every other state sets it to GONE.
        if (item.getStateFont() == 1) {
            helper.b(R.id.iv_font_download).setVisibility(View.VISIBLE);
        } else {
            helper.b(R.id.iv_font_download).setVisibility(View.GONE);
        }

        // The state is read when the tap happens, not when the row is bound. Taps in state 2, and
        // on checked state-3 rows, do nothing.
        helper.b(R.id.rl_font_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the download starts, the background switches to the uncheck shape and
                // holder.a is passed false for the icon and the download marker.
                if (item.getStateFont() == 1) {
                    helper.b(R.id.rl_font_background, R.drawable.background_corner_shape_font_uncheck);
                    helper.a(R.id.iv_font, false);
                    helper.a(R.id.iv_font_download, false);
                    startDownload(helper, item, helper.getAdapterPosition());
                } else if (item.getStateFont() == 3 && !item.isCheck()) {
                    if (null != positionListener)
                        positionListener.onClickPosition(helper.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Saves the file in the font directory under the font's English name, and the returned task
     * replaces downloadTask. Every callback writes through the holder captured here, not one
     * looked up by position, so updates go to whichever item that view shows at the time.
     */
    public void startDownload(final BaseViewHolder holder, final FontInfo fontInfo, final int position) {
        downloadTask = DownloadUtils.download(fontInfo.getFileUrl(),
                FileUtils.getDirPath(StoragePaths.FONT_DIR),
                fontInfo.getEnglishName(), false, new DownloadListener1() {
                    @Override
                    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                        Logger.error("开始下载：" + "ID = " + task.b() + ", Url = " + task.e() + ", Path = " + task.a());
                        holder.setText(R.id.tv_font_download, 0 + "%");
                    }

                    @Override
                    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

                    }

                    @Override
                    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                        // The offset is multiplied by 100 before the integer division. For
                        // example, 350000 of 1400000 bytes gives 25. totalLength must be non-zero,
                        // or the long division throws.
                        long progress = currentOffset * 100 / totalLength;
                        holder.setText(R.id.tv_font_download, progress + "%");
                    }

                    @Override
                    public void connected(@NonNull DownloadTask task, int blockIndex, long currentOffset, long totalLength) {

                    }

                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                        // Only a completed download updates the row. SAME_TASK_BUSY is ignored and
                        // any other cause is only logged, so the row stays as the tap left it.
                        if (cause == EndCause.COMPLETED) {
                            Logger.error("下载结束");
                            holder.a(R.id.tv_font_download, false);
                            holder.a(R.id.iv_font, true);

                            RequestBuilder<Drawable> builder = Glide.with(mContext.getApplicationContext()).load(fontInfo.getIconUrl());
                            builder.apply(requestOptions);
                            builder.into((ImageView) holder.b(R.id.iv_font));

                            // The _OK suffix is added only on completion, so here it is present
                            // only on files whose download finished.
                            FileUtils.renameFile(FileUtils.getDirPath(StoragePaths.FONT_DIR) + fontInfo.getEnglishName(), FileUtils.getDirPath(StoragePaths.FONT_DIR) + fontInfo.getEnglishName() + "_OK");

                            if (null != downloadListener) {
                                // position is the adapter position captured when the tap started
                                // this download; it is not read again at completion.
                                downloadListener.onDownloadComplete(position);
                            }

                        } else if (cause == EndCause.SAME_TASK_BUSY) {
                            // the same task is already running
                        } else {
                            Logger.error("下载错误");
                        }
                    }
                });
    }

    /**
     * Called once for each completed download, with the position captured at tap time. Nothing is
     * called when downloadListener is null.
     */
    public interface FontDownloadListener {
        void onDownloadComplete(int position);
    }

    private FontDownloadListener downloadListener;

    public void setDownloadListener(FontDownloadListener listener) {
        this.downloadListener = listener;
    }


    /**
     * Shared by every icon request in this adapter, including the ones that first call b on it
     * with a default mipmap.
     */
    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.c);
}
