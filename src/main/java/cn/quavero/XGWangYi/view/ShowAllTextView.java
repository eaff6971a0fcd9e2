/*
 * Builds a width-limited text preview. Topic and content are joined, trimmed, and tabs, CR and LF
 * become spaces. splitByWidth then cuts the text into pixel-width lines against the screen width
 * less 40 dp. If there are more lines than maxShowLines, the first maxShowLines lines are kept and
 * the last of them is shortened so that "...查看全文" fits after it. The result, or the full joined
 * text, goes to the caller's ClickableSpanFactory. Its lastmove flag tells whether the text was
 * cut.
 */
package cn.quavero.XGWangYi.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import cn.quavero.XGWangYi.ui.dimen.DensityUtils;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowAllTextView extends AppCompatTextView {
    private int maxShowLines = 0; //最大行数
    private Context context;
    public ShowAllTextView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Here the context parameter is the content string; the field this.context is what gets passed
     * to the factory.
     */
    public void setEllipsizedText(ClickableSpanFactory factory, CharSequence context, String topic) {
        TextPaint paint = getPaint(); //获取到textview的画笔对象
        int maxWidth = getResources().getDisplayMetrics().widthPixels- DensityUtils.dpToPx(this.context,40); //最大的行宽
        String strTmp = topic + context;  //把话题和内容拼在一起
        strTmp = strTmp.trim();
        Layout layout;
        layout = new StaticLayout(strTmp, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        /*正则匹配替换 \r\n\t 字符将其替换成空格*/
        Pattern p = Pattern.compile("\t|\r|\n");
        Matcher m = p.matcher(strTmp);
        String strNew = m.replaceAll(" ");
        // Splitting runs on the flattened string, so line breaks come only from measured width.
        String[] lineText = splitByWidth(strNew,paint,maxWidth);  //分割换行
        Log.d("newContent",lineText[0]);
        if(lineText.length > maxShowLines){            //判断分割的个数是不是有超过最大的行号
            Float width = paint.measureText("...查看全文");     //"...查看全文"的宽度
            String lastLine = lineText[maxShowLines-1];   //最后显示一行的字符串
            // The suffix width is reserved so the last line plus the suffix stays within maxWidth;
            // e.g. with maxWidth 960 and a suffix width of 150, trimming goes on until the line
            // measures 810 or less.
            while(paint.measureText(lastLine) > (maxWidth - width)){      //直到行宽 小于 最大行宽-"...查看全文"的宽度
                lastLine = lastLine.substring(0,lastLine.length()-7);    //每次删掉末尾7个字符
            }
            StringBuilder builder = new StringBuilder();
            for(int i =0 ; i < maxShowLines-1 ;i++){
                builder.append(lineText[i]);
            }
            Log.d("newContent",builder.toString());
            Pattern pblank = Pattern.compile("\\s+");
            Matcher mblank = pblank.matcher(builder);
            // Looks for any whitespace run anywhere in the joined earlier lines.
            Boolean flag = mblank.find();

            // When the earlier lines contain no whitespace, a space is inserted before the last
            // line.
            if(flag){
                builder.append(lastLine);
            }else{
                builder.append( " " + lastLine);
            }

            String endContent = builder.toString() + "...查看全文";   //拼接 前面各行+最后一行字符串+"...查看全文"
            // true tells the factory the text was truncated and carries the suffix.
            setText(factory.create(this.context,endContent,true));
        }else{
            //数量不超过 maxShowLines的情况
            StringBuilder builder = new StringBuilder();
            for(int i = 0 ; i<lineText.length ; i ++){
                builder.append(lineText[i]);
            }
            // false means the whole text is shown with no suffix.
            setText(factory.create(this.context,builder.toString(),false));
        }

    }

    public int getMaxShowLines() { return maxShowLines; }
    public void setMaxShowLines(int maxLines) { this.maxShowLines = maxLines; }

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ShowAllTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 按宽度分割换行
     */
    private String[] splitByWidth(String c, Paint paint, float maxWidth) {
        int length = c.length();
        float textWidth = paint.measureText(c);
        // Text that already fits becomes a single line.
        if (textWidth <= maxWidth) {
            return new String[] {c};
        }

        int start = 0, end = 1, i = 0;
        // Example: textWidth 2500 and maxWidth 960 give ceil(2.6) = 3 slots.
        int lines = (int) Math.ceil(textWidth / maxWidth); //预估分割的行数
        String[] lineTexts = new String[lines];
        loop:while (start < length) {
            // end grows one char at a time; once [start,end) measures over maxWidth, that slice is
            // stored, including the char that pushed it over, and the next line starts at end.
            if (paint.measureText(c, start, end) > maxWidth) {
                lineTexts[i++] = (String) c.subSequence(start, end);
                start = end;
            }
            // When end reaches the string length, whatever remains from start becomes the final
            // line.
            if (end == length) {
                lineTexts[i] = (String) c.subSequence(start, end);
                break loop;
            }
            end += 1;
        }

        // Trims the array to the i + 1 slots actually filled.
        return Arrays.copyOf(lineTexts, i + 1);
    }


    /**
     * The caller builds the displayed spannable, e.g. a clickable suffix; lastmove is true only
     * for truncated text.
     */
    public interface ClickableSpanFactory {
        SpannableString create(Context context,String content,Boolean lastmove);
    }

    public void setOnClickableSpanListener(ClickableSpanFactory factory){

    }


}
