package com.brivora.www.utils;

import java.util.Map;

// PLACEHOLDER until issue 15 writes this class.
public class PayResult {

    public PayResult(Map<String, String> rawResult) {
    }

    public String getResult() {
        return null;
    }

    public String getResultStatus() {
        return null;
    }
}
