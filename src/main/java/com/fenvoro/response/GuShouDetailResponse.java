/*
 * Reads the "products" array in the body of a successful answer into GuShouProduct objects. A body
 * that is not a JSON object throws, and CompatPaser turns that into a parse error.
 */
package com.fenvoro.response;

import com.fenvoro.common.JackJsonUtils;
import com.fenvoro.entity.GuShouProduct;

import java.util.List;

import org.json.JSONObject;

/** The fixed-income products the user holds. */
public class GuShouDetailResponse extends BaseResponse {
	private List<GuShouProduct> products;

	@Override
	protected void parse(String body) throws Exception {
		products = JackJsonUtils.json2List(new JSONObject(body).optString("products"), GuShouProduct.class);
	}

	public List<GuShouProduct> getProducts() {
		return products;
	}
}
