/*
 * Connects the views of ChineseDetailsActivity's layout to its fields: text areas for the title,
 * author, original text, annotation, translation and analysis, plus the scroll container,
 * collection controls and a NumberProgress size control. Five views forward clicks to the
 * activity's single onClick: the print-parameter button, the copy, down and up icons, and the size
 * layout. Each of these is kept in a private field so unbind can detach its listener. Every lookup
 * is a required lookup, so a layout missing any of these ids fails as soon as the binding is
 * constructed.
 */
package cn.quavero.XGWangYi.ui.studyprint;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.view.NumberProgress;

/**
 * 课文详情页绑定类
 */
public class ChineseDetailsActivity_ViewBinding implements Unbinder {
	/**
	 * A non-null value means the binding is live. unbind sets it to null and refuses to run again
	 * afterwards.
	 */
	private ChineseDetailsActivity target;

	/**
	 * These hold only the clickable views, for listener removal. layoutSizeView is the only handle
	 * on layout_size, because the activity has no field for it.
	 */
	private View btnPrintParamView;
	private View ivCopyView;
	private View ivDownView;
	private View ivUpView;
	private View layoutSizeView;

	public ChineseDetailsActivity_ViewBinding(ChineseDetailsActivity target, View source) {
		this.target = target;

		// The quoted strings appear only in the exception thrown when an id is missing or has the
		// wrong type.
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvChineseTitle = Utils.findRequiredViewAsType(source, R.id.tv_chinese_title, "field 'tvChineseTitle'", TextView.class);
		target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
		target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
		target.mTvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'mTvOriginal'", TextView.class);
		target.tvSentenceText = Utils.findRequiredViewAsType(source, R.id.tv_sentence_text, "field 'tvSentenceText'", TextView.class);
		target.mTvAnnotation = Utils.findRequiredViewAsType(source, R.id.tv_annotation, "field 'mTvAnnotation'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
		target.tvTitleTranslate = Utils.findRequiredViewAsType(source, R.id.tv_title_translate, "field 'tvTitleTranslate'", TextView.class);
		target.tvTranslate = Utils.findRequiredViewAsType(source, R.id.tv_translate, "field 'tvTranslate'", TextView.class);
		target.tvTitleAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_title_analysis, "field 'tvTitleAnalysis'", TextView.class);
		target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
		target.llAnalysis = Utils.findRequiredViewAsType(source, R.id.ll_analysis, "field 'llAnalysis'", LinearLayout.class);
		target.llTranslate = Utils.findRequiredViewAsType(source, R.id.ll_translate, "field 'llTranslate'", LinearLayout.class);
		target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
		target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
		target.llPreview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'llPreview'", LinearLayout.class);
		// The scroll container is bound as NestedScrollView. The layout element with this id must
		// be that type or a subclass, or the cast check throws.
		target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_preview, "field 'mScrollView'", NestedScrollView.class);
		target.llSentext = Utils.findRequiredViewAsType(source, R.id.ll_sentext, "field 'llSentext'", LinearLayout.class);
		target.btnCollection = Utils.findRequiredViewAsType(source, R.id.btn_collect, "field 'btnCollection'", ImageView.class);
		target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
		target.tvprintSet = Utils.findRequiredViewAsType(source, R.id.tv_print_set, "field 'tvprintSet'", TextView.class);

		View view;
		// Found as a plain View first, then cast. The same object becomes the activity field and
		// the stored reference whose listener unbind clears.
		view = Utils.findRequiredView(source, R.id.btn_print_parameter, "field 'btnPrintParam' and method 'onClick'");
		target.btnPrintParam = Utils.castView(view, R.id.btn_print_parameter, "field 'btnPrintParam'", ImageView.class);
		btnPrintParamView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		target.llTitleContent = Utils.findRequiredViewAsType(source, R.id.ll_title_content, "field 'llTitleContent'", LinearLayout.class);
		target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
		target.llContentAnnotation = Utils.findRequiredViewAsType(source, R.id.ll_content_annotation, "field 'llContentAnnotation'", LinearLayout.class);
		// The four dot views are bound as plain View with no type check, so any view type in the
		// layout is accepted for these ids.
		target.mDotViewTitle = Utils.findRequiredView(source, R.id.dot_view_title, "field 'mDotViewTitle'");
		target.mDotViewContent = Utils.findRequiredView(source, R.id.dot_view_content, "field 'mDotViewContent'");
		target.mDotViewAnnotation = Utils.findRequiredView(source, R.id.dot_view_annotation, "field 'mDotViewAnnotation'");
		target.mDotViewTranslate = Utils.findRequiredView(source, R.id.dot_view_translate, "field 'mDotViewTranslate'");

		// The copy, down and up icons all call the same onClick. The handler must branch on the
		// clicked view's id.
		view = Utils.findRequiredView(source, R.id.iv_copy, "field 'mIvCopy' and method 'onClick'");
		target.mIvCopy = Utils.castView(view, R.id.iv_copy, "field 'mIvCopy'", ImageView.class);
		ivCopyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = Utils.findRequiredView(source, R.id.iv_down, "field 'mIvDown' and method 'onClick'");
		target.mIvDown = Utils.castView(view, R.id.iv_down, "field 'mIvDown'", ImageView.class);
		ivDownView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		// NumberProgress is an app view type, and the element at size_progress must be an instance
		// of it.
		target.mSizeProgress = Utils.findRequiredViewAsType(source, R.id.size_progress, "field 'mSizeProgress'", NumberProgress.class);

		view = Utils.findRequiredView(source, R.id.iv_up, "field 'mIvUp' and method 'onClick'");
		target.mIvUp = Utils.castView(view, R.id.iv_up, "field 'mIvUp'", ImageView.class);
		ivUpView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		target.mLayoutSizeSelect = Utils.findRequiredViewAsType(source, R.id.layout_size_select, "field 'mLayoutSizeSelect'", LinearLayout.class);

		// layout_size only gets a click handler, with no field assigned on the activity.
		view = Utils.findRequiredView(source, R.id.layout_size, "method 'onClick'");
		layoutSizeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
	}

	/**
	 * The target is cleared first, so a repeated unbind throws IllegalStateException instead of
	 * silently running twice.
	 */
	@Override
	public void unbind() {
		ChineseDetailsActivity target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every field the constructor assigned is nulled here, including the fields for the
		// clickable views.
		target.ivBack = null;
		target.tvTitle = null;
		target.tvChineseTitle = null;
		target.tvAuthor = null;
		target.tvTopic = null;
		target.mTvOriginal = null;
		target.tvSentenceText = null;
		target.mTvAnnotation = null;
		target.tvContent = null;
		target.tvTitleTranslate = null;
		target.tvTranslate = null;
		target.tvTitleAnalysis = null;
		target.tvAnalysis = null;
		target.llAnalysis = null;
		target.llTranslate = null;
		target.tvCollect = null;
		target.ivRight = null;
		target.llPreview = null;
		target.mScrollView = null;
		target.llSentext = null;
		target.btnCollection = null;
		target.llCollect = null;
		target.tvprintSet = null;
		target.btnPrintParam = null;
		target.llTitleContent = null;
		target.llContent = null;
		target.llContentAnnotation = null;
		target.mDotViewTitle = null;
		target.mDotViewContent = null;
		target.mDotViewAnnotation = null;
		target.mDotViewTranslate = null;
		target.mIvCopy = null;
		target.mIvDown = null;
		target.mSizeProgress = null;
		target.mIvUp = null;
		target.mLayoutSizeSelect = null;

		// Removing each listener drops the anonymous class, which captures the activity.
		btnPrintParamView.setOnClickListener(null);
		btnPrintParamView = null;

		ivCopyView.setOnClickListener(null);
		ivCopyView = null;

		ivDownView.setOnClickListener(null);
		ivDownView = null;

		ivUpView.setOnClickListener(null);
		ivUpView = null;

		// layoutSizeView is cleared last. No field on the activity refers to it, so this release
		// is its only cleanup.
		layoutSizeView.setOnClickListener(null);
		layoutSizeView = null;
	}
}
