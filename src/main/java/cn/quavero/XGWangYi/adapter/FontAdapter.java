/*
 * Shows fonts whose icon, badge and tap behaviour depend on each FontInfo's state value, downloads
 * a tapped font with okdownload, and reports selection and finished downloads through two
 * listeners. convert draws each row by state and binds its click. A tap on a font that is not
 * downloaded calls downloadFont, whose taskStart sets state 2 and whose taskEnd sets 3, or 1 again
 * if the download fails. Created tasks are kept so cancelDownloads can cancel them and set a flag
 * that stops completion handling.
 */
package cn.quavero.XGWangYi.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.NotebookEditText.FontInfo;
import cn.quavero.XGWangYi.listener2.OnIndexSelectedListener;
import cn.quavero.XGWangYi.utils.CommonUtils;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.utils.DownloadTaskFactory;
import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends BaseQuickAdapter<FontInfo, BaseViewHolder> {

    /**
     * This is the same list object given to the base adapter, so isAnyFontDownloading scans the
     * rows being displayed.
     */
    private List<FontInfo> fonts;
    OnIndexSelectedListener clickListener;

    /**
     * These Glide options are shared by every icon load. DiskCacheStrategy.DATA caches the fetched
     * source data on disk.
     */
    com.bumptech.glide.request.RequestOptions glideOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);


    /**
     * Every task made by downloadFont is added here, and nothing in this adapter removes one.
     * cancelDownloads walks this whole list.
     */
    private List<com.liulishuo.okdownload.DownloadTask> downloadTasks = new ArrayList<>();
    OnFontDownloadedListener downloadListener;


    /**
     * Set by cancelDownloads and never cleared here, so after that every later taskEnd stops
     * before the completion steps.
     */
    private boolean cancelled;


    public FontAdapter(List<FontInfo> data) {
        super(R.layout.item_notebook_font, data);
        fonts = data;
    }

    public void setOnClickPositionListener(OnIndexSelectedListener listener) {
        clickListener = listener;
    }

    // font states: 1 = not downloaded, 2 = downloading, 3 = downloaded
    @Override
    protected void convert(final BaseViewHolder holder, final FontInfo item) {
        DebugLog.logMessage("FontAdapter convert");
        if (item.isCheck()) {
            item.setCheck(true);
        } else {
            if (item.getStateFont() == 1) {
                item.setCheck(false);
            } else {
                item.setCheck(false);
            }
        }

        // A downloaded font shows the checked icon URL with the checked placeholder when selected.
        // Otherwise it shows the plain icon URL with the unchecked placeholder.
        if (item.getStateFont() == 3) {
            holder.setVisible(R.id.iv_font, true);
            holder.setVisible(R.id.iv_font_download, false);
            holder.setVisible(R.id.tv_font_download, false);
            if (!item.isCheck()) {

                com.bumptech.glide.RequestBuilder<Drawable> glideUrl = com.bumptech.glide.Glide.with(mContext).load(item.getIconUrl());
                glideUrl.apply(glideOptions.placeholder(R.mipmap.pic_font_default_uncheck));
                glideUrl.into((ImageView) holder.getView(R.id.iv_font));
            } else {
                com.bumptech.glide.RequestBuilder<Drawable> glideUrl = com.bumptech.glide.Glide.with(mContext).load(item.getIconUrlCheck());
                glideUrl.apply(glideOptions.placeholder(R.mipmap.pic_font_default_check));
                glideUrl.into((ImageView) holder.getView(R.id.iv_font));
            }
        } else if (item.getStateFont() == 2) {
            holder.setVisible(R.id.iv_font, true);
            holder.setVisible(R.id.iv_font_download, false);
            holder.setVisible(R.id.tv_font_download, false);
        } else {
            holder.setVisible(R.id.iv_font, true);
            holder.setVisible(R.id.iv_font_download, true);
            holder.setVisible(R.id.tv_font_download, false);
            com.bumptech.glide.RequestBuilder<Drawable> glideUrl = com.bumptech.glide.Glide.with(mContext).load(item.getIconUrl());
            glideUrl.apply(glideOptions.placeholder(R.mipmap.pic_font_default_check));
            glideUrl.into((ImageView) holder.getView(R.id.iv_font));
        }

        if (item.getStateFont() == 1)
            holder.getView(R.id.iv_font_download).setVisibility(View.VISIBLE);
        holder.getView(R.id.rl_font_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a font that is not downloaded needs a network. Without one it only
                // shows a toast.
                if (item.getStateFont() == 1) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {

                        // Only one download runs at a time. A tap is ignored without feedback
                        // while any font in the list is in state 2.
                        if (!isAnyFontDownloading(item)) {
                            holder.setVisible(R.id.iv_font, true);
                            holder.setVisible(R.id.iv_font_download, false);
                            holder.setText(R.id.tv_font_download, "0%").setVisible(R.id.tv_font_download, false);
                            // The position is read when the tap happens. taskEnd later uses it for
                            // the listener and the row refresh, and does not read it again.
                            downloadFont(holder, item, holder.getAdapterPosition());
                        }


                    } else {

                        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                } else if (item.getStateFont() == 3) {
                    if (!item.isCheck()) {
                        OnIndexSelectedListener clickListener1 = clickListener;
                        if (clickListener1 != null) {
                            clickListener1.onIndexSelected(holder.getAdapterPosition());
                        }
                    }
                }
            }
        });
    }

    /**
     * Cancels every stored task. The flag is set inside the loop, so with no tasks it stays false.
     */
    public void cancelDownloads() {
        if (downloadTasks != null) {
            for (int i = 0; i < downloadTasks.size(); i++) {
                downloadTasks.get(i).cancel();
                cancelled = true;
            }
        }
    }

    /**
     * Returns true as soon as any font in the shared list is in state 2.
     */
    private boolean isAnyFontDownloading(FontInfo fontInfo) {
        boolean isDownloading = false;
        for (int i = 0; i < fonts.size(); i++) {
            if (fonts.get(i).getStateFont() == 2) {
                isDownloading = true;
                break;
            }
        }
        return isDownloading;
    }

    public void downloadFont(final BaseViewHolder holder, final FontInfo font, final int position) {
        // The task saves to the font directory under the font's English name. Its listener
        // receives only the start and end events; the progress, connect and retry callbacks are
        // empty.
        com.liulishuo.okdownload.DownloadTask task = DownloadTaskFactory.createDownloadTask(font.getFileUrl(),
                FileUtils.getStorageDir(StoragePaths.FONT_DIR), font.getEnglishName(), false, new com.liulishuo.okdownload.core.listener.DownloadListener1() {
            @Override
            public void taskStart(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model info) {
                font.setStateFont(2);
                DebugLog.logFatal("开始下载：" + "ID = " + task.getId() + ", Url = " + task.getUrl() + ", Path = " + task.getFile());
            }

            @Override
            public void progress(com.liulishuo.okdownload.DownloadTask task, long offset, long total) {
            }

            @Override
            public void connected(com.liulishuo.okdownload.DownloadTask task, int blockIndex, long officialVerified, long unofficialCorrupted) {
            }

            @Override
            public void retry(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.cause.ResumeFailedCause cause) {
            }

            @Override
            public void taskEnd(com.liulishuo.okdownload.DownloadTask task, com.liulishuo.okdownload.core.cause.EndCause cause, Exception realCause,
                    com.liulishuo.okdownload.core.listener.assist.Listener1Assist.Listener1Model info) {

                // A download that did not finish goes back to "not downloaded" so it can be
                // tried again.
                if (cause != com.liulishuo.okdownload.core.cause.EndCause.COMPLETED
                        && cause != com.liulishuo.okdownload.core.cause.EndCause.SAME_TASK_BUSY) {
                    font.setStateFont(1);
                }
                // After cancelDownloads, completions are ignored, so a completed download is not
                // recorded and the listener is not called.
                if (cancelled) return;
                // On completion the font becomes state 3. The file is then renamed in the same
                // directory, for example name to name_OK, and the listener gets the position
                // captured at tap time. The directory string is joined directly to the file name.
                if (cause == com.liulishuo.okdownload.core.cause.EndCause.COMPLETED) {

                    font.setStateFont(3);

                    FileUtils.moveFile(FileUtils.getStorageDir(StoragePaths.FONT_DIR) + font.getEnglishName(),
                            FileUtils.getStorageDir(StoragePaths.FONT_DIR) + font.getEnglishName() + "_OK");
                    if (downloadListener != null) {
                        downloadListener.onFontDownloaded(position);
                    }
                } else if (cause == com.liulishuo.okdownload.core.cause.EndCause.SAME_TASK_BUSY) {
                    DebugLog.logFatal("same task busy ");

                } else {
                    DebugLog.logFatal("download error");
                    // Shows the download icon again on the failed font.
                    notifyItemChanged(position);
                }
            }
        });

        // The task is only stored here, for cancelDownloads.
        downloadTasks.add(task);
    }


    /**
     * Called with the position passed to downloadFont, only for a completed download, and never
     * once cancelDownloads has run.
     */
    public interface OnFontDownloadedListener {
        void onFontDownloaded(int position);
    }

    public void setDownloadListener(OnFontDownloadedListener listener) {
        downloadListener = listener;
    }
}
