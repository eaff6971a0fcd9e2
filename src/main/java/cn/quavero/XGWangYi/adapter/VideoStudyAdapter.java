/*
 * Binds video entries into item_video_show cards. Each card shows a cover with 30 px rounded
 * corners, a title, a play count, a publish date cut down to the day, a countdown number and a
 * minutes:seconds duration.
 */
package cn.quavero.XGWangYi.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.VideoStudyInfo;
import cn.quavero.XGWangYi.utils.CommonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class VideoStudyAdapter extends BaseQuickAdapter<VideoStudyInfo, BaseViewHolder> {


    public VideoStudyAdapter(List<VideoStudyInfo> data) {
        super(R.layout.item_video_show, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoStudyInfo item) {
        //视频封面
        ImageView imageView = helper.getView(R.id.iv_video_cover);
        // pic_default shows until the cover loads.
        RequestOptions options = RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(30));
        options.placeholder(R.mipmap.pic_default);
        RequestBuilder<Drawable> load = Glide.with(mContext).load(item.getVideoCoverUrl());
        load.apply(options);
        load.into(imageView);

        //视频标题
        helper.setText(cn.quavero.XGWangYi.R.id.tv_title, item.getVideoTitle());

        //视频播放量
        helper.setText(R.id.tv_play_account, item.getPlayCount() + mContext.getString(R.string.video_play_account_hin));

        //视频发布时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The stored date must match yyyy-MM-dd HH:mm:ss; if parsing fails, the stack trace is
            // printed and tv_data_time is not set on this bind.
            helper.setText(R.id.tv_data_time, sdf.format(df.parse(item.getVideoData())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //具体的数量
        int size = getData().size();
        int currentPosition = helper.getAdapterPosition();
        // Numbers count down from the list size: with 12 videos, position 0 shows 12 and position
        // 11 shows 1, each passed through padTwoDigits.
        helper.setText(R.id.tv_account, CommonUtils.padTwoDigits("" + (size - currentPosition)));

        int secondsPerMinute = 60;
        // getVideoTime is split by 60: a value of 125 gives minute 2 and second 5, each passed
        // through padTwoDigits before being joined with a colon.
        int minute = item.getVideoTime() / secondsPerMinute;
        int second = item.getVideoTime() % secondsPerMinute;
        helper.setText(R.id.tv_video_time, CommonUtils.padTwoDigits("" + minute) + ":" + CommonUtils.padTwoDigits("" + second));
    }
}
