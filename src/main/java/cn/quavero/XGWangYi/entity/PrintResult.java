/*
 * Holds the fields of a printer reply as public ints, from command and busy state to print and
 * package numbers; Result names the two result values.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class PrintResult extends JsonUtils{

    public int command;
    public int busy;
    public int result;
    public int msgType;
    public int printerState;
    public int printID;
    public int printTableID;
    public int pkgNo;


    /**
     * A non-static inner class, but its constants are compile-time statics, so code reads them as
     * PrintResult.Result.PRINT_SUCCESS without an instance.
     */
    public class Result{// 是否打印成功
      public final static int PRINT_FAIL = 0; // 打印失败
      public final static int PRINT_SUCCESS =1; // 打印成功
    }
}
