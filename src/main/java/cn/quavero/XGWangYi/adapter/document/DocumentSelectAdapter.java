/*
 * Binds Documents into a selectable list row with the name, the time plus size, and a check icon,
 * and registers the row as a child click target so the host handles selection.
 */
package cn.quavero.XGWangYi.adapter.document;

import android.widget.ImageView;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Document;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DocumentSelectAdapter extends BaseQuickAdapter<Document, BaseViewHolder>{




    public DocumentSelectAdapter(List<Document> data) {
        super(R.layout.item_document_select_list, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, Document document) {
        TextView textView = (TextView) helper.getView(R.id.tv_document_title);
        textView.setText(document.getName());
        helper.setText(R.id.tv_detial, document.getTime() + "  " + document.getFileSize());
        ImageView imageView=(ImageView)helper.getView(R.id.iv_check);
        // Only an isSelect of 1 shows the chosen icon; 0 or any other value shows the unchosen
        // one.
        if (document.getIsSelect()==1){
            imageView.setImageResource(R.drawable.learning_words_btn_choose_n);
        }else {
            imageView.setImageResource(R.drawable.learning_words_btn_n);
        }
        // The adapter never changes isSelect itself; a tap only reaches the host's item child
        // click listener.
        helper.addOnClickListener(R.id.item_document);


    }


}
