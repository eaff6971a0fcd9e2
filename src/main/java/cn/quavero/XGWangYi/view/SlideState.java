/*
 * Lists three states, LEFTOPEN, RIGHTOPEN and CLOSE, with no fields or methods.
 */
package cn.quavero.XGWangYi.view;

public enum SlideState {
	LEFTOPEN,RIGHTOPEN,CLOSE;
}
