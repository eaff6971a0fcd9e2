/*
 * Declares an empty interface with no members, usable only as a type tag.
 */
package cn.quavero.XGWangYi.adapter;

public interface AdapterMarker {
}
