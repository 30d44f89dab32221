package com.brivora.www.enty;

// PLACEHOLDER until issue 15 writes this class.
public class PayPopType {
    public String getType() {
        return null;
    }
}
