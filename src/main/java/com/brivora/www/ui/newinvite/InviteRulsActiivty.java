package com.brivora.www.ui.newinvite;

// PLACEHOLDER until issue 14 writes this class.
public class InviteRulsActiivty extends android.app.Activity {
}
