/*
 * Same order list as TaoBaoAllFragment, with statu preset to "2" in the constructor.
 */
package com.brivora.www.fragment;

/**
 * 已结算淘宝订单
 */
public class TaoBaoGivedFragment extends TaoBaoAllFragment {

	public TaoBaoGivedFragment() {
		statu = "2";
	}
}
