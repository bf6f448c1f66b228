package com.fenvoro.response;

import com.fenvoro.responseparser.BasePaser;

import org.json.JSONObject;

/**
 * Reads the shared envelope into a BaseResponse, then lets the response read its body.
 */
public class CompatPaser extends BasePaser {
	private final BaseResponse response;

	public CompatPaser(BaseResponse response) {
		this.response = response;
	}

	public BaseResponse getResponse() {
		return response;
	}

	@Override
	public void parse(JSONObject obj) {
		super.parse(obj);
		if (resultSuccess && OBJ != null) {
			try {
				response.parse(OBJ);
			} catch (Exception e) {
				e.printStackTrace();
				parseError();
			}
		}
		response.success = resultSuccess;
		response.message = responseMsg;
		response.content = OBJ;
	}
}
