/*
 * Holds two counts, a total and an update count, as ints that read 0 when never set. Nothing here
 * requires updateCount to stay at or below totalCount.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

public class UpdateEntriesResponse extends JsonUtils {

    private int totalCount;
    private int updateCount;

    public int getTotalCount() {
        return totalCount;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }
}
