/*
 * Supplies Gson with the generic list type needed to parse image-item JSON.
 */
package cn.quavero.XGWangYi.ui.discovery.material

import cn.quavero.XGWangYi.entity.discovery.MaterialImgItem

import com.google.gson.reflect.TypeToken

internal class ImgItemListTypeToken : TypeToken<List<MaterialImgItem?>?>()
