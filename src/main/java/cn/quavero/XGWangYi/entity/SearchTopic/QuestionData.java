package cn.quavero.XGWangYi.entity.SearchTopic;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * Reply of the question search: data.search_result holds the question found.
 */
public class QuestionData extends JsonUtils {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends JsonUtils {
        private QuestionCollect search_result;

        public QuestionCollect getSearch_result() {
            return search_result;
        }
    }
}
