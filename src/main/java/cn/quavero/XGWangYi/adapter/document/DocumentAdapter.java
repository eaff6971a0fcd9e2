/*
 * Binds each Document into a list row with its name, time and size, and an icon chosen by type,
 * and forwards row and delete taps by position to a single ItemActionListener. It also tracks at
 * most one opened LeftSlideView. onMenuOpened records that view, onSlideTouch closes it when a
 * different slide view is touched, and closeOpenView closes it and forgets it.
 */
package cn.quavero.XGWangYi.adapter.document;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.Document;
import cn.quavero.XGWangYi.utils.DebugLog;
import cn.quavero.XGWangYi.view.LeftSlideView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DocumentAdapter extends BaseQuickAdapter<Document, BaseViewHolder> implements LeftSlideView.SlidingButtonListener{

    /**
     * Optional; while it is null, row and delete taps do nothing.
     */
    private ItemActionListener listener;
    /**
     * Null means no slide menu is recorded as open. closeOpenView must only run when this is
     * non-null, which onSlideTouch checks through hasOpenView.
     */
    private LeftSlideView openedSlideView = null;




    public DocumentAdapter(List<Document> data) {
        super(R.layout.item_document, data);
    }

    public Boolean hasOpenView(){
        if(null==openedSlideView){
            return false;
        }
        return true;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final Document document) {
        TextView textView=helper.getView(R.id.tv_document_title);
        textView.setText(document.getName());
        helper.setText(R.id.tv_detial,document.getTime()+"  "+document.getFileSize());
        DebugLog.logInfo("  time  "+document.getTime());
        RelativeLayout mainView=helper.getView(R.id.main);
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time with getLayoutPosition rather than captured
                // at bind time, so it follows rows that moved after binding.
                if (listener!=null){
                    listener.onItemClick(helper.getLayoutPosition());
                }
            }
        });
        TextView textViewMenu=helper.getView(R.id.tv_delete);
        textViewMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onDelete(helper.getLayoutPosition());
                }
            }
        });

        // Type 2 gets the PDF icon; every other type, including 0, gets the generic document icon.
        if (document.getType()==2){
            helper.setImageResource(R.id.iv_doc_content,R.mipmap.ico_pdf);
        }else {
            helper.setImageResource(R.id.iv_doc_content,R.mipmap.ico_doc);
        }
    }

    public void setListener(ItemActionListener listener){
        this.listener=listener;
    }

    public interface ItemActionListener{
        void onItemClick(int position);
        void onDelete(int position);
    }

    public void closeOpenView(){
        openedSlideView.close();
        openedSlideView = null;
    }

    @Override
    public void onMenuOpened(View view) {
        DebugLog.logInfo("onOpen ");
        openedSlideView = ((LeftSlideView)view);
    }

    @Override
    public void onSlideTouch(LeftSlideView LeftSlideView) {
        // Touching the view that is already open leaves it open; touching any other slide view
        // closes the open menu first.
        if (hasOpenView() && openedSlideView!= LeftSlideView){
            closeOpenView();
        }
    }


}
