/*
 * Reads paging fields and the items array from the body object of a successful response. It folds
 * the items into DealQuery groups keyed by tradeDate. Each group is built from its first item and
 * grows through addData. getResulte returns the grouped list, and the paging values sit in public
 * fields.
 */
package com.fenvoro.responseparser;

import com.fenvoro.entity.DealQuery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealQueryParser extends BasePaser {

    /**
     * parse never clears this list, so parsing a second response on the same instance appends to
     * the groups already present.
     */
    private ArrayList<DealQuery> dealApplyList = new ArrayList<DealQuery>();

    public int totalSize;
    public int totalPage;
    public int currentPage;
    public boolean hasNext;

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        try {
            if (resultSuccess) {
                JSONObject json = obj.optJSONObject(BODY);
                if (json != null) {
                    // optInt and optBoolean return 0 and false when a key is missing.
                    totalSize = json.optInt("totalNumber");
                    totalPage = json.optInt("totalPage");
                    currentPage = json.optInt("currentIndex");
                    hasNext = json.optBoolean("hasNext");
                    JSONArray array = json.optJSONArray("items");
                    if (array != null) {

                        // 同一交易日期的记录合并到同一分组
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject arrayjson = array.optJSONObject(i);
                            String date = arrayjson.optString("tradeDate");
                            int leng = dealApplyList.size();
                            // Only adjacent items merge, by comparison with the last group's
                            // Title. For example, dates A, A, B, A give three groups, and the
                            // first holds two items.
                            if (leng > 0 && date.equals(dealApplyList.get(leng - 1).Title)) {
                                dealApplyList.get(leng - 1).addData(arrayjson);
                            } else {
                                dealApplyList.add(new DealQuery(arrayjson));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseError();
        }
    }

    public ArrayList<DealQuery> getResulte() {
        return dealApplyList;
    }
}
