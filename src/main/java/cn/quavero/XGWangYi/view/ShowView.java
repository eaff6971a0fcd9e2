package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import cn.quavero.XGWangYi.R;

import java.io.File;

public class ShowView extends View {

    Paint paint = new Paint();  //画笔

    private String showText;   //呈现的内容
    private String orientation; //方向

    private String typefacePath; //字体文件路径

    private Rect bounds = new Rect(); // 创建矩形对象
    private String str; //当前的字符

    private HorizontalScrollView mHorizontalScrollView;

    private int mWidth = 0;
    private int backupWidth = 0;

    private float mItalic;
    private int textSize;

    public ShowView(Context context, AttributeSet attrs) {
        super(context,attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShowView);

        showText = typedArray.getString(2);
        orientation = typedArray.getString(1);
        typefacePath = typedArray.getString(3);  //字体文件路径
        mItalic = typedArray.getFloat(0,0);
        textSize = spToPx(context,60);
        paint.setTextSize(textSize);  //默认字号
        paint.setColor(getResources().getColor(R.color.black));  //默认的字体颜色
        paint.setTextSkewX(mItalic);  //默认的倾斜值
        paint.setLetterSpacing(0.15F);
    }

    private float measureTextWidth(Paint paint, String str) {
        return paint.measureText(str);   //str为要绘制的文字
    }

    public Paint getPaint(){
        return paint;
    }

    public HorizontalScrollView getmHorizontalScrollView() {
        return mHorizontalScrollView;
    }

    public float getmItalic() {
        return mItalic;
    }

    public String getmOrientation() {
        return orientation;
    }

    public String getmShowText() {
        return showText;
    }

    public String getmTypeface() {
        return typefacePath;
    }

    private int charSize;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewHeight = getHeight();
        charSize = (int) (viewHeight * 0.8);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        setBackgroundColor(getResources().getColor(R.color.veryWhite));
        paint.setColor(getResources().getColor(R.color.black));
        paint.setFakeBoldText(true);

        float x = 0;  //当前绘制的x坐标
        int t = 0 ;   //已绘制的字符数
        for(int i = 0; i < showText.length(); i++)  //遍历每一个字符
        {
            boolean isSurrogate = isValidChar(showText.charAt(i));

            if(isSurrogate){
                str = String.valueOf(showText.charAt(i)) + showText.charAt(++i);
                paint.getTextBounds(str, 0, 2, bounds); // text 是需要画的文本， 0 是开始位置， 2 是结束位置
            }else{
                str = String.valueOf(showText.charAt(i));
                paint.getTextBounds(str, 0, 1, bounds); // text 是需要画的文本， 0 是开始位置， 1 是结束位置
            }

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            //计算文字baseline
            float textBaseY = Math.abs(fontMetrics.ascent) - fontMetrics.descent;
            float y= (float) ((getHeight()*1.0/2.0) + textBaseY/2.0f);

            float bw = bounds.width(); // 字符的实际宽度

            if(orientation.equals("vertical")){
                float strWidth = measureTextWidth(paint,str);
                canvas.drawText(str,x,y,paint);  //文字 定位x y  选择怎样的画笔
                x += strWidth;
            }else{
                canvas.rotate(-90,(charSize/2)+(charSize*t),viewHeight/2);

                canvas.drawText(str,((charSize-bw)/2.0f) + (charSize*t) - 10, y, paint);  //竖着写字 定位x y  选择怎样的画笔

                canvas.rotate(90,(charSize/2)+(charSize*t),viewHeight/2);
            }
            t++;
        }
        if (mWidth != backupWidth){
            mHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            backupWidth = mWidth;
        }
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setmHorizontalScrollView(HorizontalScrollView horizontalScrollView){
        this.mHorizontalScrollView = horizontalScrollView;
    }

    public void setmItalic(float mItalic){
        paint.setTextSkewX(mItalic);
        updateWidth();
    }

    public void setmOrientation(String vertical) {
        this.orientation = vertical;
        invalidate();
    }

    public void setmShowText(String showText) {
        this.showText = showText;
        if(orientation.equals("vertical")){
            if(paint.getTextSkewX()==-0.3f){
                mWidth = (int)measureTextWidth(paint,showText) + 30;
            }else{
                mWidth = (int)measureTextWidth(paint,showText);
            }
        }else{
            charSize = (int) (getHeight() * 0.8);
            mWidth = charSize * countChars(showText);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = mWidth;
        setLayoutParams(params);
    }

    public void setmTypeface(String typeface) {
        this.typefacePath = typeface;
        //加载字体文件，不存在时用默认字体，应用到画笔上并重绘
        Typeface mTypeface = Typeface.DEFAULT;
        if( !TextUtils.isEmpty( typeface ) ){
            File file = new File( typeface );
            if( file.exists() ){
                mTypeface = Typeface.createFromFile( file );
            }
        }
        paint.setTypeface(mTypeface);
        invalidate();
        updateWidth();
    }


    public static int spToPx(Context context, float sp){
        return (int)(sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public void updateWidth(){
        if(orientation.equals("vertical")){
            if(paint.getTextSkewX()==-0.3f){
                mWidth = (int)measureTextWidth(paint,showText) + 30;
            }else{
                mWidth = (int)measureTextWidth(paint,showText);
            }
        }else{
            mWidth = charSize * countChars(showText);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = mWidth;
        setLayoutParams(params);
    }

    /*统计showText的字符数，代理对等成对的字符按一个计*/
    public int countChars(String text) {
        int counter = 0;
        for (int i = 0; i < showText.length();i++){
            if(isValidChar(showText.charAt(i))){
                i++;
            }
            counter = counter+1;
        }
        return counter;
    }

    /*字符不在常规可见范围内（如代理对的一半）时返回true*/
    private boolean isValidChar(char charSequence) {
        return charSequence != '\u0000'
                &&  charSequence != '\t'            //水平制表符
                &&  charSequence != '\n'            //换行符
                &&  charSequence != '\r'            //回车符
                && (charSequence < 0x0020 || charSequence > 0xD7FF)
                && (charSequence < 0xE000 || charSequence > 0xFFFD)
                && (charSequence < 0x10000 || charSequence > 0x10FFFF);
    }
}
