/*
 * Shows a popup for picking a textbook version and a book from two lists, each capped at a third
 * of the screen height. The caller's entity lists are kept, and their check flags are flipped in
 * place, while selectedBook and selectedVersion track the chosen positions. Tapping a version
 * reports it at once through onVersionChoose. A book tap only marks the book, and the confirm view
 * then reports both positions through onBookItemClick. Callers register the listener with
 * setOnItemClickListener and can call refreshVersions to redraw the version list.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.adapter2.TextBookAdapter;
import cn.quavero.XGWangYi.adapter2.TextBookVersionAdapter;
import cn.quavero.XGWangYi.entity.xuekewang.TextBookResponse;
import cn.quavero.XGWangYi.entity.xuekewang.TextBookVersionResponse;
import cn.quavero.XGWangYi.utils.CommonUtils;

import java.util.List;

public class BookChoosePopup extends PopupWindow {
    private List<TextBookResponse> books;
    private TextBookAdapter bookAdapter;
    private RecyclerView bookRecycler;
    private RecyclerView versionRecycler;
    /**
     * Position of the chosen book in books; set by the constructor and each book tap, and -1 after
     * clearSelection.
     */
    private int selectedBook = 0;
    private int selectedVersion = 0;
    private List<TextBookVersionResponse> versions;
    private TextBookVersionAdapter versionAdapter;
    /**
     * May stay null; every callback site checks it before calling.
     */
    public BookChooseListener itemListener;

    /**
     * Stores both lists and starting positions before initViews, which reads them to set the
     * initial check flags.
     */
    public BookChoosePopup(Context context, List<TextBookVersionResponse> versions, List<TextBookResponse> books, int versionIndex, int bookIndex) {
        super(context);
        this.versions = versions;
        this.books = books;
        this.selectedBook = bookIndex;
        this.selectedVersion = versionIndex;
        initViews(context);
    }

    public void setOnItemClickListener(BookChooseListener bookChooseListener) {
        this.itemListener = bookChooseListener;
    }

    private void initViews(final Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.window_choose_book, null);
        this.versionRecycler = (RecyclerView) inflate.findViewById(R.id.rv_book_version);
        this.bookRecycler = (RecyclerView) inflate.findViewById(R.id.rv_book);
        // Marks only the book at selectedBook; an out-of-range start index, such as 5 with three
        // books, leaves none checked.
        int i = 0;
        while (i < this.books.size()) {
            this.books.get(i).setCheck(i == this.selectedBook);
            i++;
        }
        this.bookAdapter = new TextBookAdapter(this.books, context);
        // Lists are limited to a third of the screen height
        this.bookRecycler.setLayoutManager(new GridLayoutManager(context, 2) {
            @Override
            public void setMeasuredDimension(Rect rect, int widthSpec, int heightSpec) {
                // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so the list may be shorter than
                // the cap but never taller; the width spec passes through unchanged.
                super.setMeasuredDimension(rect, widthSpec, View.MeasureSpec.makeMeasureSpec(CommonUtils.getScreenHeight(context) / 3, Integer.MIN_VALUE));
            }
        });
        this.bookRecycler.setAdapter(this.bookAdapter);
        int j = 0;
        while (j < this.versions.size()) {
            this.versions.get(j).setCheck(j == this.selectedVersion);
            j++;
        }
        this.versionAdapter = new TextBookVersionAdapter(this.versions, context);
        this.versionRecycler.setLayoutManager(new LinearLayoutManager(context));
        this.versionRecycler.setAdapter(this.versionAdapter);
        // A book tap moves the check mark and redraws, but tells the listener nothing until the
        // confirm view is tapped.
        this.bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BookChoosePopup.this.selectedBook = position;
                for (int index = 0; index < BookChoosePopup.this.books.size(); index++) {
                    BookChoosePopup.this.books.get(index).setCheck(index == position);
                }
                BookChoosePopup.this.bookAdapter.notifyDataSetChanged();
            }
        });
        // This grid replaces the linear manager set above, so versions show in three columns under
        // the same height cap.
        this.versionRecycler.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public void setMeasuredDimension(Rect rect, int widthSpec, int heightSpec) {
                super.setMeasuredDimension(rect, widthSpec, View.MeasureSpec.makeMeasureSpec(CommonUtils.getScreenHeight(context) / 3, Integer.MIN_VALUE));
            }
        });
        this.versionRecycler.setAdapter(this.versionAdapter);
        this.versionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BookChoosePopup.this.selectedVersion = position;
                if (BookChoosePopup.this.itemListener != null) {
                    // The listener hears the new index before the check flags change, so during
                    // onVersionChoose the previous version is still marked.
                    BookChoosePopup.this.itemListener.onVersionChoose(position);
                }
                int index = 0;
                while (index < BookChoosePopup.this.versions.size()) {
                    BookChoosePopup.this.versions.get(index).setCheck(index == position);
                    index++;
                }
                BookChoosePopup.this.versionAdapter.notifyDataSetChanged();
            }
        });
        inflate.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the positions last tapped, or the constructor values if nothing was
                // tapped.
                if (BookChoosePopup.this.itemListener != null) {
                    BookChoosePopup.this.itemListener.onBookItemClick(BookChoosePopup.this.selectedBook, BookChoosePopup.this.selectedVersion);
                }
            }
        });
        setupPopup(inflate);
    }

    /**
     * Redraws the version list from its adapter without changing the selection or the check flags.
     */
    public void refreshVersions() {
        this.versionAdapter.notifyDataSetChanged();
    }

    /**
     * Full width, height wrapped to the content, and focusable so the popup takes input while
     * shown.
     */
    private void setupPopup(View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * After this, the confirm view reports -1 as the book index until another book is tapped; the
     * list is then redrawn.
     */
    public void clearSelection() {
        this.selectedBook = -1;
        this.bookAdapter.notifyDataSetChanged();
    }

    /**
     * onVersionChoose fires on each version tap; onBookItemClick fires only from the confirm view.
     */
    public interface BookChooseListener {
        void onBookItemClick(int bookIndex, int versionIndex);

        void onVersionChoose(int versionIndex);
    }
}
