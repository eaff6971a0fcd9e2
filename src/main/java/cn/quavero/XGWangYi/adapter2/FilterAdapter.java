/*
 * Shows one family of filter chips in item_book, where type fixes how each item is read: 0 as
 * QuestionTypeResponse, 1 as Diff, 2 as PaperTypeResponse, 3 as Years. Each branch sets the chip
 * text and then styles the chip from the item's isCheck flag through setCheckedStyle.
 */
package cn.quavero.XGWangYi.adapter2;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.xuekewang.Diff;
import cn.quavero.XGWangYi.entity.xuekewang.PaperTypeResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionTypeResponse;
import cn.quavero.XGWangYi.entity.xuekewang.Years;
import cn.quavero.XGWangYi.utils.DebugLog;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Set once in the constructor; every item in the list must be of the class that matches this
     * value.
     */
    private int type;

    public FilterAdapter(List<Object> dataList, int type) {
        super(R.layout.item_book, dataList);
        this.type=type;
    }

    /**
     * Checked chips get the filled check background with white text; unchecked ones get the
     * outlined background with the home_tab_unselect colour.
     */
    private void setCheckedStyle(boolean check,BaseViewHolder helper, Context context){
        DebugLog.logInfo("isCheck "+check);
        if(check){
            helper.setBackgroundRes(R.id.tv_book_name, R.drawable.background_corner_shape_filter_check);
            helper.setTextColor(R.id.tv_book_name, context.getResources().getColor(R.color.white));
        }else {
            helper.setBackgroundRes(R.id.tv_book_name, R.drawable.background_corner_shape_filter_uncheck);
            helper.setTextColor(R.id.tv_book_name, context.getResources().getColor(R.color.home_tab_unselect));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        DebugLog.logInfo("convert "+type);
       // A ClassCastException from a mismatch between type and item is caught and logged here, so
       // the bind carries on and the click listener below is still added.
       try{
           switch (type){
               case 0 :
                   // 试题类型
                   QuestionTypeResponse questionTypeResponse = (QuestionTypeResponse) item;
                   helper.setText(R.id.tv_book_name,questionTypeResponse.getName());
                   setCheckedStyle(questionTypeResponse.isCheck(), helper, mContext);
                   break;
               case 1 :
                   // 难度
                   Diff diff = (Diff) item;
                   helper.setText(R.id.tv_book_name,diff.getDiffName());
                   setCheckedStyle(diff.isCheck(), helper, mContext);
                   break;
               case 2:
                   //试卷类型
                   PaperTypeResponse paperTypeResponse = (PaperTypeResponse) item;
                   helper.setText(R.id.tv_book_name,paperTypeResponse.getName());
                   setCheckedStyle(paperTypeResponse.isCheck(), helper, mContext);
                   break;
               case 3:
                   // 年份

                   Years years = (Years) item;
                   DebugLog.logInfo("convert "+years.getYearName());

                   helper.setText(R.id.tv_book_name,years.getYearName());
                   setCheckedStyle(years.isCheck(), helper, mContext);
                   break;
               // Any type outside 0 to 3 sets neither text nor style.
               default:
                   break;
           }

       }catch (Exception e){
           e.printStackTrace();
           DebugLog.logInfo(" e "+e.toString());
       }


        // Added on every row, whatever the type, so taps on the chip reach the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.tv_book_name);

    }
}
