/*
 * Turns question entities into HTML strings for display, and also holds JavaScript snippets that
 * hide parts of an already loaded page. Each build*Html method first assembles a stem from the
 * question body, its lettered options and its numbered sub-questions. Most of them also build an
 * answer section with answers, analysis, knowledge points and difficulty. They return a
 * three-element array: the full content, the stem, and the answer section. When the detail flag is
 * set, each part is wrapped between buildHtmlHeader and buildHtmlFooter to form a complete page;
 * otherwise the bare fragments are returned for the caller to embed. The script strings depend on
 * one another: getClassJs defines the getClass helper that hideAnswerJs and hideTopicJs call, so
 * it must run first.
 */
package cn.quavero.XGWangYi.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.quavero.XGWangYi.R;
import cn.quavero.XGWangYi.entity.UnstructuredTopic;
import cn.quavero.XGWangYi.entity.xuekewang.Child;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchChild;
import cn.quavero.XGWangYi.entity.xuekewang.PhotoSearchResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionInfoResponse;
import cn.quavero.XGWangYi.entity.xuekewang.QuestionResponse;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state of its own: every method is static and builds its output from the entity passed
 * in, so the methods can be called in any order.
 */
public class QuestionHtmlBuilder {

    //构造题目文本，包括题目题干，选项。
    //返回结果 第一个元素是整个题目的HTML数据，包含题干和答案解析
    //第二个是题干，第三个是答案解析。
    public static String[] buildPhotoSearchHtml(Context context, PhotoSearchResponse question, boolean isTopicDetail) {
        // Slot 0 holds the whole question, slot 1 the stem and slot 2 the answer section.
        String[] questionContentArray = new String[3];
        final StringBuilder questionContentBuilder = new StringBuilder();
        final StringBuilder answerBuilder = new StringBuilder();


        questionContentBuilder.append(question.getContent()).append("<br>");
        questionContentBuilder.append(optionsToHtml(question.getOption()));
        // Sub-questions of a photo search come with their own content and options, so they go
        // through buildPhotoChildrenText rather than buildOptionsHtml.
        questionContentBuilder.append(buildPhotoChildrenText(question.getSubquestions(), context));

        if (isTopicDetail) {
            // In detail mode, both the full page and the stem page start with the localized topic
            // label right after the header's opening div.
            questionContentArray[1] = buildHtmlHeader() + context.getResources().getString(R.string.topic) + questionContentBuilder.toString() + buildHtmlFooter();
            questionContentArray[2] = buildHtmlHeader() + answerBuilder.toString() + buildHtmlFooter();
            questionContentArray[0] = buildHtmlHeader() + context.getResources().getString(R.string.topic) + questionContentBuilder.toString() + answerBuilder.toString() + buildHtmlFooter();
        } else {
            questionContentArray[1] = questionContentBuilder.toString();
            questionContentArray[2] = answerBuilder.toString();
            questionContentArray[0] = questionContentArray[1] + questionContentArray[2];
        }
        return questionContentArray;
    }

    /**
     * Numbers each child from 1 and gives it two lines: its content, then its options on one line
     * separated by spaces. For a child with content "x" and options {A:1, B:2} this yields
     * "1.x<br>A. 1 B. 2 <br>". Each child must have a non-null option map, because size() is
     * called on it directly. A null or empty list still returns a single "<br>".
     */
    public static String buildPhotoChildrenText(List<PhotoSearchChild> list, Context context) {
        int size;
        StringBuilder htmlBuilder = new StringBuilder();
        Set<Map.Entry> set;
        if (list != null && (size = list.size()) > 0) {
            for (int i = 0; i < size; i++) {
                PhotoSearchChild child = list.get(i);
                Map optionMap = child.getOption();
                htmlBuilder.append((i + 1) + "." + child.getContent() + "<br>");
                StringBuilder optionBuilder = new StringBuilder();
                if (optionMap.size() > 0) {
                    set = optionMap.entrySet();
                    // Options appear in whatever order the map's entrySet yields, so the letter
                    // order depends on the map type the entity supplies.
                    for (Map.Entry item : set) {
                        optionBuilder.append(item.getKey() + ". " + item.getValue() + " ");
                    }

                }
                htmlBuilder.append(optionBuilder.append("<br>").toString());
            }

        }
        return htmlBuilder.toString() + "<br>";
    }

    /**
     * Builds the analysis text of the sub-questions. A child with a non-empty parse adds its
     * 1-based index, the topic_detail label, a colon, the parse and a line break. Children with a
     * null parse add nothing, but their index is still counted, so the numbering keeps each
     * child's position in the list.
     */
    private static String buildChildParseText(List<Child> list, Context context) {
        int size;
        StringBuilder htmlBuilder = new StringBuilder();
        if (list != null) {

            size = list.size();
            for (int i = 0; i < size; i++) {
                Child child = list.get(i);
                if (!TextUtils.isEmpty(child.getQuesParse())) {
                    htmlBuilder.append((i + 1) + context.getResources().getString(R.string.topic_detail) + context.getResources().getString(R.string.colon) +
                            child.getQuesParse() + "<br>");
                } else if (child.getQuesParse() != null) {
                    htmlBuilder.append(child.getQuesParse());
                }
            }
        }
        return htmlBuilder.toString();
    }

    public static String[] buildQuestionHtml(Context context, QuestionResponse question, boolean isTopicDetail) {
        final StringBuilder questionBuilder = new StringBuilder();
        final StringBuilder answerBuilder = new StringBuilder();
        // The topic label is used only to prefix slot 0 in detail mode; the stem page in slot 1 is
        // left without it.
        String headerName = context.getResources().getString(R.string.topic);
        String[] questionContentArray = new String[3];
        questionBuilder.append(question.getQuesBody()).append("<br>");
        questionBuilder.append(optionsToHtml(question.getOption()));
        questionBuilder.append(buildOptionsHtml(question.getQuestionChilds()));

        // Answer line: the label and colon, then each child's numbered answer, then the question's
        // own answer. With child answers "A" and "B" and a main answer "C", this gives "1.A
        // <br>2.B <br>C<br>".
        answerBuilder.append(context.getResources().getString(R.string.str_answer)).
                append(context.getResources().getString(R.string.colon)).
                append(buildAnswersText(question.getQuestionChilds(), context)).
                append(question.getQuesAnswer()).append("<br>");
        // Analysis line: the sub-question parses come first, then the question's own parse, which
        // becomes an empty string when it is null.
        answerBuilder.append(context.getResources().getString(R.string.str_analysis)).
                append(context.getResources().getString(R.string.colon)).
                append(buildChildParseText(question.getQuestionChilds(), context)).
                append(question.getQuesParse() != null ? question.getQuesParse() : "").append("<br>");
        // The knowledge map must not be null, because knowledgeToText calls entrySet on it
        // directly.
        answerBuilder.append(knowledgeToText(context, question.getKnowledge())).append("<br>");
        // This path uses the difficulty name already stored on the entity. buildQuestionInfoHtml
        // instead derives the text from a diff value.
        answerBuilder.append(context.getResources().getString(R.string.diff)).
                append(context.getResources().getString(R.string.colon)).
                append(question.getDiffName()).append("<br>");
        //添加题目标题 头部 和题目 解析
        if (isTopicDetail) {
            questionContentArray[0] = buildHtmlHeader() + headerName + questionBuilder.toString() + answerBuilder.toString() + buildHtmlFooter();
            questionContentArray[1] = buildHtmlHeader() + questionBuilder.toString() + buildHtmlFooter();
            questionContentArray[2] = buildHtmlHeader() + answerBuilder.toString() + buildHtmlFooter();
        } else {
            questionContentArray[0] = questionBuilder.toString() + answerBuilder.toString();
            questionContentArray[1] = questionBuilder.toString();
            questionContentArray[2] = answerBuilder.toString();
        }
        return questionContentArray;
    }


    /**
     * Builds the same stem as buildQuestionHtml but adds no answer, analysis, knowledge or
     * difficulty text, for callers that should show only the question.
     */
    public static String[] buildQuestionBodyHtml(Context context, QuestionResponse question, boolean isTopicDetail) {
        final StringBuilder questionBuilder = new StringBuilder();
        final StringBuilder answerBuilder = new StringBuilder();
        String headerName = context.getResources().getString(R.string.topic);
        String[] questionContentArray = new String[3];
        questionBuilder.append(question.getQuesBody()).append("<br>");
        questionBuilder.append(optionsToHtml(question.getOption()));
        questionBuilder.append(buildOptionsHtml(question.getQuestionChilds()));
        //添加题目标题 头部 和题目 解析
        if (isTopicDetail) {
            questionContentArray[0] = buildHtmlHeader() + headerName + questionBuilder.toString() + answerBuilder.toString() + buildHtmlFooter();
            questionContentArray[1] = buildHtmlHeader() + questionBuilder.toString() + buildHtmlFooter();
            questionContentArray[2] = buildHtmlHeader() + answerBuilder.toString() + buildHtmlFooter();
        } else {
            questionContentArray[0] = questionBuilder.toString() + answerBuilder.toString();
            questionContentArray[1] = questionBuilder.toString();
            questionContentArray[2] = answerBuilder.toString();
        }
        return questionContentArray;
    }

    /**
     * Builds a standalone page from the entity's own stylesheet and script URLs instead of the
     * shared header. Both getCss and getJs must return non-null lists. Each link and script tag is
     * logged as it is added.
     */
    public static String buildUnstructuredHtml(UnstructuredTopic question) {
        final StringBuilder htmlTopicBuilder = new StringBuilder();
        htmlTopicBuilder.append("<html>");
        htmlTopicBuilder.append("<head>");
        htmlTopicBuilder.append("<meta charset=\"UTF-8\">");
        //循环添加css
        for (int i = 0; i < question.getCss().size(); i++) {
            String content = "<link rel=\"stylesheet\" type=\"text/css\" href=" + question.getCss().get(i) + " /> ";
            DebugLog.logInfo(" css  " + content);
            htmlTopicBuilder.append(content);
            htmlTopicBuilder.append("\n");
        }
        //循环添加js
        for (int i = 0; i < question.getJs().size(); i++) {
            String content = "<script type=\"text/javascript\"\n" +
                    " src=" + question.getJs().get(i) + ">" + "</script>";
            htmlTopicBuilder.append(content);
            htmlTopicBuilder.append("\n");
            DebugLog.logInfo(" js  " + content);
        }

        // MathJax is configured to render TeX as SVG with automatic line breaks. The prefilter
        // hook wraps every inline formula so that it is drawn at display size; for example, $x^2$
        // is typeset as \displaystyle{x^2}. Because skipStartupTypeset is true, nothing is
        // rendered until window.onload queues a Typeset pass.
        htmlTopicBuilder.append("<script type=text/x-mathjax-config>" +
                "MathJax.Hub.Register.StartupHook(\"TeX Jax Ready\", function() {\n" +
                "    MathJax.InputJax.TeX.prefilterHooks.Add(function(data) { if (!data.display) { data.math=\"\\\\displaystyle{\" +\n" +
                "    data.math + \"}\" } }); }); MathJax.Hub.Config({ jax: [\"input/TeX\", \"output/SVG\" ], extensions: [\"tex2jax.js\"], TeX: {\n" +
                "    extensions: [\"AMSmath.js\", \"AMSsymbols.js\" , \"noErrors.js\" , \"noUndefined.js\" ] }, skipStartupTypeset: true,\n" +
                "    showProcessingMessages: false, messageStyle: 'none' , tex2jax: { ignoreClass: 'ignore_math' , preview: \"none\" ,\n" +
                "    inlineMath: [[\"$\", \"$\" ], [\"\\\\\", \"\\\\\" ]] }, showMathMenu: false, displayAlign: \"left\" , \"SVG\" : { minScaleAdjust:\n" +
                "    100, linebreaks: { automatic: true, width: \"container\" } } });" +
                "</script> <script>\n" +
                "    window.onload = function () {MathJax.Hub.Queue([\"Typeset\",MathJax.Hub])}\n" +
                "    </script>");
        String questionContent = question.getQuestion();
        String bodyContent = "<body>";

        bodyContent += "<style=\"word-wrap: break-word;word-break: break-all;\">" + questionContent + "</div>" +
                "</body></html>";
        // The closing head tag is appended only after all the scripts and the config, and the body
        // string is concatenated behind it. This keeps the head complete before the question
        // markup starts.
        bodyContent = htmlTopicBuilder.append("</head>").append("\n").toString() + bodyContent;
        return bodyContent;
    }

    /**
     * Follows the same layout as buildQuestionHtml for a QuestionInfoResponse. In detail mode,
     * both the full page and the stem page carry the topic label.
     */
    public static String[] buildQuestionInfoHtml(Context context, QuestionInfoResponse question, boolean isTopicDetail) {
        final StringBuilder questionBuilder = new StringBuilder();
        final StringBuilder answerBuilder = new StringBuilder();
        String[] questionContentArray = new String[3];
        String headerName = context.getResources().getString(R.string.topic);
        questionBuilder.append(question.getQuesBody()).append("<br>");
        questionBuilder.append(optionsToHtml(question.getOption()));
        questionBuilder.append(buildOptionsHtml(question.getQuestionChilds()));

        answerBuilder.append(context.getResources().getString(R.string.str_answer)).
                append(context.getResources().getString(R.string.colon)).
                append(buildAnswersText(question.getQuestionChilds(), context)).
                append(question.getQuesAnswer()).append("<br>");
        answerBuilder.append(context.getResources().getString(R.string.str_analysis)).
                append(context.getResources().getString(R.string.colon)).
                append(buildChildParseText(question.getQuestionChilds(), context)).
                append(question.getQuesParse() != null ? question.getQuesParse() : "").append("<br>");
        answerBuilder.append(knowledgeToText(context, question.getKnowledge())).append("<br>");
        // The raw diff value and the context are passed to CommonUtils.getDifficultyText, and
        // whatever it returns is appended.
        answerBuilder.append(context.getResources().getString(R.string.diff)).
                append(context.getResources().getString(R.string.colon)).
                append(CommonUtils.getDifficultyText(context, question.getDiff())).append("<br>");
        //添加题目标题 头部 和题目 解析
        if (isTopicDetail) {
            questionContentArray[0] = buildHtmlHeader() + headerName + questionBuilder.toString() + answerBuilder.toString() + buildHtmlFooter();

            questionContentArray[1] = buildHtmlHeader() + headerName + questionBuilder.toString() + buildHtmlFooter();
            questionContentArray[2] = buildHtmlHeader() + answerBuilder.toString() + buildHtmlFooter();

        } else {
            questionContentArray[1] = questionBuilder.toString();
            questionContentArray[2] = answerBuilder.toString();
            // Outside detail mode, slot 0 is just the stem followed by the answer section, with no
            // wrapper.
            questionContentArray[0] = questionContentArray[1] + questionContentArray[2];
        }
        return questionContentArray;
    }

    /**
     * Closes the bold div, the body and the html element that buildHtmlHeader opens, so the two
     * must always be used as a pair.
     */
    private static String buildHtmlFooter() {
        String pageEnd = "</div>" +
                "</body></html>";
        return pageEnd;
    }

    /**
     * Writes one option per line as "key. value<br>". A null or empty map yields an empty string
     * rather than a bare line break.
     */
    public static String optionsToHtml(Map options) {
        StringBuilder optionBuilder = new StringBuilder();
        if (options != null && options.size() > 0) {
            Set<Map.Entry> set = options.entrySet();
            for (Map.Entry entry : set) {
                optionBuilder.append(entry.getKey() + ". " + entry.getValue());
                optionBuilder.append("<br>");
            }

        }
        return optionBuilder.toString();
    }

    /**
     * Joins the map's values with commas, trims the trailing comma, and puts the localized
     * knowledge label and colon in front. For example, values "Sets" and "Functions" give
     * "Sets,Functions". An empty map gives the label followed by the localized none text.
     */
    private static String knowledgeToText(Context context, Map knowledge) {
        Iterator iterator = knowledge.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            builder.append(((Map.Entry) iterator.next()).getValue()).append(",");
        }
        String temp = builder.toString();
        String knowledgeHeader = context.getResources().getString(R.string.knowledge) + context.getResources().getString(R.string.colon);
        if (!TextUtils.isEmpty(temp)) {
            return knowledgeHeader + (temp.endsWith(",") ? temp.substring(0, temp.length() - 1) : temp);
        } else {
            return knowledgeHeader + context.getResources().getString(R.string.none);
        }
    }

    /**
     * Works like buildPhotoChildrenText, but no line break follows the child body. Each child's
     * options therefore sit on the same line as its text: "1.body A. 1 B. 2 <br>". Each child
     * needs a non-null option map, and the result always ends with an extra "<br>".
     */
    public static String buildOptionsHtml(List<Child> questionChildList) {
        int size;
        StringBuilder htmlBuilder = new StringBuilder();
        Set<Map.Entry<String, String>> set;
        if (questionChildList != null && (size = questionChildList.size()) > 0) {
            for (int i = 0; i < size; i++) {
                Child child = questionChildList.get(i);
                Map<String, String> optionMap = child.getOption();
                htmlBuilder.append((i + 1) + "." + child.getQuesBody());
                StringBuilder optionBuilder = new StringBuilder();
                if (optionMap.size() > 0) {
                    set = optionMap.entrySet();
                    for (Map.Entry<String, String> item : set) {
                        optionBuilder.append(item.getKey() + ". " + item.getValue() + " ");
                    }

                }
                htmlBuilder.append(optionBuilder.append("<br>").toString());
            }

        }
        return htmlBuilder.toString() + "<br>";
    }

    /**
     * Gives one numbered line per child, such as "1.A <br>2.B <br>". A null list gives an empty
     * string.
     */
    private static String buildAnswersText(List<Child> questionChildList, Context context) {
        int size;
        StringBuilder answerBuilder = new StringBuilder();
        if (questionChildList != null) {
            size = questionChildList.size();
            for (int i = 0; i < size; i++) {
                Child child = questionChildList.get(i);
                answerBuilder.append((i + 1) + "." + child.getQuesAnswer() + " <br>");
            }
        }
        return answerBuilder.toString();
    }

    /**
     * Opens a full page with several rules: dark-blue underlined text, paragraphs without margins,
     * and images capped at the container width. It loads jQuery from the app's assets and MathJax
     * from a remote script. Two config blocks follow, and the later one sets TeX input with
     * HTML-CSS output and queues a Typeset pass. The string ends inside an open bold div with 200%
     * line height, which buildHtmlFooter closes.
     */
    private static String buildHtmlHeader() {
        String head = "<html><head><meta charset=\"UTF-8\">" +
                "<style type='text/css'> " +
                "u{color: darkblue}" + " p { margin: 0;padding: 0;}" +
                "</style>" +
                "<script src='file:///android_asset/jqmath/jquery-1.4.3.min.js'></script>" +
                "<script type=\"text/javascript\" src=\"https://lib.baomitu.com/mathjax/2.4.0/MathJax.js?config=TeX-AMS-MML_HTMLorMML\"> </script>" +
                "<script type=\"text/x-mathjax-config\">MathJax.Hub.Config({tex2jax: { inlineMath: [['$','$'],['(',')']]},jax:[\"input/MathML\",\"output/SVG\"],extensions:[\"mml2jax.js\",\"MathEvents.js\"],SVG:{scale:30},\"HTML-CSS\":{ linebreaks: { automatic: true } },SVG: { linebreaks: { automatic: true } } });</script>" +
                " <style>img{max-width:100% !important;}</style><script type=\"text/x-mathjax-config\">\n" +
                "MathJax.Hub.Config({\n" +
                "    showProcessingMessages: false, //关闭js加载过程信息\n" +
                "    messageStyle: \"none\", //不显示信息\n" +
                "    extensions: [\"tex2jax.js\"],\n" +
                "    jax: [\"input/TeX\", \"output/HTML-CSS\"],\n" +
                "    tex2jax: {\n" +
                "        inlineMath: [ ['$','$'], [\"\\\\(\",\"\\\\)\"] ], //行内公式选择符\n" +
                "        displayMath: [ ['$$','$$'], [\"\\\\[\",\"\\\\]\"] ], //段内公式选择符\n" +
                "        skipTags: ['script', 'noscript', 'style', 'textarea', 'pre','code','a'], //避开某些标签\n" +
                "        ignoreClass:\"comment-content\"|\"head-class\" //避开含该Class的标签，用|隔开\n" +
                "    },\n" +
                "    \"HTML-CSS\": {\n" +
                "        availableFonts: [\"STIX\",\"TeX\"], //可选字体\n" +
                "        showMathMenu: false //关闭右击菜单显示\n" +
                "    }\n" +
                "});\n" +
                "MathJax.Hub.Queue([\"Typeset\",MathJax.Hub]);\n" +
                "</script>" +
                "</head><body style=\"word-wrap:break-word; font-family:Arial;background:#ffffff;margin:0;padding:0\">" +
                "<div  style=\"font-weight:bold;line-height:200%;\"> ";

        return head;
    }

    /**
     * Depends on getClass from getClassJs being defined in the page first. Only the first "content
     * clearfix" and first "Green_line" divs stay visible, because those loops start at index 1.
     * Every "division_line", "knowledge_point" and "post" div is hidden.
     */
    public static String hideAnswerJs = "javascript:function hideAnswer() {" +
            "if(getClass(document,'content clearfix').length > 1){ for(var i = 1; i < getClass(document,'content clearfix').length; i++){  getClass(document,'content clearfix')[i].style.display='none'; }" +
            "}if(getClass(document,'Green_line').length > 1){ for(var i = 1; i < getClass(document,'Green_line').length; i++){  getClass(document,'Green_line')[i].style.display='none'; }" +
            "}if(getClass(document,'division_line').length > 0){ for(var i = 0; i < getClass(document,'division_line').length; i++){  getClass(document,'division_line')[i].style.display='none'; }" +
            "}if(getClass(document,'knowledge_point').length > 0){ for(var i = 0; i < getClass(document,'knowledge_point').length; i++){  getClass(document,'knowledge_point')[i].style.display='none'; }" +
            "}if(getClass(document,'post').length > 0){ for(var i = 0; i < getClass(document,'post').length; i++){  getClass(document,'post')[i].style.display='none'; }}" +
            "}";

    /**
     * Collects only div elements whose className equals sClass exactly. A div with the same
     * classes in a different order, or with an extra class, is not matched.
     */
    public static String getClassJs = "javascript:" +
            "function getClass(parent,sClass) { var aEle=parent.getElementsByTagName('div'); var aResult=[]; var i=0; for(i<0;i<aEle.length;i++) { if(aEle[i].className==sClass) { aResult.push(aEle[i]); } }; return aResult; } ";

    /**
     * Hides the first "content clearfix" and first "question_tag_wrapper" divs, then the element
     * with id mainContent. It assumes that element exists in the page and that getClass has
     * already been defined.
     */
    public static String hideTopicJs = "javascript:function hideTopic() {" +
            "if(getClass(document,'content clearfix').length > 0){  getClass(document,'content clearfix')[0].style.display='none';}" +
            "if(getClass(document,'question_tag_wrapper').length > 0){  getClass(document,'question_tag_wrapper')[0].style.display='none';}" +
            "document.getElementById('mainContent').style.display='none';" +
            "}";

}
