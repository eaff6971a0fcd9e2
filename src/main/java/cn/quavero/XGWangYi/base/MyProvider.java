/*
 * FileProvider subclass with no changes, giving the app its own provider class.
 */
package cn.quavero.XGWangYi.base;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
