package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.quavero.XGWangYi.listener2.ImageItemBinder;
import cn.quavero.XGWangYi.listener2.ImageItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to nine images in a grid of three columns; one image alone is shown at the single
 * image size. The loader makes and fills each image view; taps and long presses go to the
 * listeners with the image's index and the whole list.
 */
public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    private BaseImageLoader<T> adapter;
    private ImageItemBinder<T> itemImageClickListener;
    private ImageItemLongClickListener<T> itemImageLongClickListener;
    private final List<NiceImageView> imageViews = new ArrayList<>();
    private List<T> images = new ArrayList<>();
    private int singleImgSize = -1;
    private final int gap;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public BaseImageLoader<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseImageLoader<T> adapter) {
        this.adapter = adapter;
    }

    public void setSingleImgSize(int singleImgSize) {
        this.singleImgSize = singleImgSize;
    }

    public void setItemImageClickListener(ImageItemBinder<T> listener) {
        this.itemImageClickListener = listener;
    }

    public void setItemImageLongClickListener(ImageItemLongClickListener<T> listener) {
        this.itemImageLongClickListener = listener;
    }

    public void setImagesData(List<T> list, boolean isVideo) {
        setImagesData(list, 0, isVideo);
    }

    /**
     * @param showStyle 0 and every other value: the grid of three columns, the only style there is
     * @param isVideo   handed to the loader's createImageView
     */
    public void setImagesData(List<T> list, int showStyle, boolean isVideo) {
        removeAllViews();
        imageViews.clear();
        images = list == null ? new ArrayList<T>() : list.subList(0, Math.min(list.size(), MAX_COUNT));
        setVisibility(images.isEmpty() ? GONE : VISIBLE);
        for (int i = 0; i < images.size(); i++) {
            final int index = i;
            final NiceImageView imageView = adapter.createImageView(getContext(), isVideo);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onBindImages(getContext(), imageView, index, images);
                    if (itemImageClickListener != null) {
                        itemImageClickListener.bind(getContext(), imageView, index, images);
                    }
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean handled = adapter.tryLoadImages(getContext(), imageView, index, images);
                    if (itemImageLongClickListener != null) {
                        handled = itemImageLongClickListener.onItemLongClick(getContext(), imageView, index, images) || handled;
                    }
                    return handled;
                }
            });
            imageViews.add(imageView);
            addView(imageView);
            adapter.loadImage(getContext(), imageView, images.get(i));
        }
        requestLayout();
    }

    private int cellSize(int width) {
        if (images.size() == 1 && singleImgSize > 0) {
            return Math.min(singleImgSize, width);
        }
        return (width - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (!images.isEmpty()) {
            int cell = cellSize(width);
            int rows = (images.size() + COLUMNS - 1) / COLUMNS;
            height = rows * cell + (rows - 1) * gap;
            for (View child : imageViews) {
                child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < imageViews.size(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            imageViews.get(i).layout(left, top, left + cell, top + cell);
        }
    }
}
