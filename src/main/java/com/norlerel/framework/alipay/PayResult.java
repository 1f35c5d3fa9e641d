/*
 * Pulls the resultStatus value out of Alipay's raw answer, whose parts are separated by
 * semicolons. The status stays null when the answer is empty or has no resultStatus part.
 */
package com.norlerel.framework.alipay;

import android.text.TextUtils;

/**
 * Alipay's pay answer, "resultStatus={9000};result={...};memo={...}": its status part.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				// For "resultStatus={9000}" this keeps the text between the opening brace and the
				// last closing brace, which is "9000".
				resultStatus = resultParam.substring("resultStatus={".length(), resultParam.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
