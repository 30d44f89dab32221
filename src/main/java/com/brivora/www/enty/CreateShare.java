/*
 * Holds a single image string, one per tile in the share-image picker list.
 */
package com.brivora.www.enty;

public class CreateShare {
	private String goods_img;

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}
	
	

}
