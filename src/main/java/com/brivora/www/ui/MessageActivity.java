package com.brivora.www.ui;

// PLACEHOLDER until issue 13 writes this class.
public class MessageActivity extends android.app.Activity {
}
