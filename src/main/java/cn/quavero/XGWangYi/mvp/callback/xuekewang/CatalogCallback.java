/*
 * View callback whose four methods each take a ResultBuilderList of one response type: catalog
 * nodes, textbook versions, textbooks and knowledge points. One view implementing it can therefore
 * receive every catalog-related load through a separate entry point.
 */
package cn.quavero.XGWangYi.mvp.callback.xuekewang;

import cn.quavero.XGWangYi.entity.xuekewang.CatalogNodesResponse;
import cn.quavero.XGWangYi.entity.xuekewang.KnowledgePointsResponse;
import cn.quavero.XGWangYi.entity.xuekewang.ResultBuilderList;
import cn.quavero.XGWangYi.entity.xuekewang.TextBookResponse;
import cn.quavero.XGWangYi.entity.xuekewang.TextBookVersionResponse;
import cn.quavero.XGWangYi.view2.LoadingView;

public interface CatalogCallback extends LoadingView {
    void onCatalogLoaded(ResultBuilderList<CatalogNodesResponse> catalogNodesResponses);

    void onVersionsLoaded(ResultBuilderList<TextBookVersionResponse> versions);


    void onTextBooksLoaded(ResultBuilderList<TextBookResponse> versionResponse);

    void onKnowledgePointsLoaded(ResultBuilderList<KnowledgePointsResponse> list);

}
