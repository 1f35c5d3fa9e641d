package com.alipay.sdk.protocol;

public enum ResultStatus {
    /**
     * Matches any string starting with "0".
     */
    SUCCESS("0"),

    TID_REFRESH("tid_refresh_invalid"),

    POP_TYPE("pop_type"),

    NOT_POP_TYPE("not_pop_type");

    private String value;

    ResultStatus(String value) {
        this.value = value;
    }

	private String getValue() {
		return value;
	}

	// Returns the last status whose value is a prefix of the given string, or null.
	public static ResultStatus fromPrefix(String prefix) {
		ResultStatus found = null;
		ResultStatus[] arrayOfResultStatus;
		int j = (arrayOfResultStatus = values()).length;
		// Later constants override earlier matches, so declaration order decides. A null argument
		// throws NullPointerException.
		for (int i = 0; i < j; i++) {
			ResultStatus t = arrayOfResultStatus[i];
			if (prefix.startsWith(t.getValue())) {
				found = t;
			}
		}
		return found;
	}
}
