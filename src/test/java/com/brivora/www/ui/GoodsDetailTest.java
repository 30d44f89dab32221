/*
 * Opens goods detail screens against the test backend and checks what they show, the favourite
 * toggle, where the buy button leads, and the share flow. Tests that depend on the server settings
 * run settings before open. open starts the detail screen with a url extra and waits for its goods
 * lookup. The share test follows the detail screen into the share screen and checks what is handed
 * to ShareAction.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.R;
import com.brivora.www.utils.ActivityJump;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 淘宝链接的商品详情（收藏、分享）和创建分享。 */
public class GoodsDetailTest extends AppTest {

    /**
     * The url extra may be a full item link or a bare item id; both lead to the same goods lookup.
     */
    private GoodsNewDetailActivity open(String url) throws Exception {
        GoodsNewDetailActivity detail = start(GoodsNewDetailActivity.class, new Intent().putExtra("url", url));
        awaitCall("appapi/tj_goods");
        return detail;
    }

    /** 启动页取来服务器设置（去购买、分享的方式）。 */
    private void settings() throws Exception {
        start(SplashActivity.class, new Intent());
        awaitCall("appapi/appset/getset");
    }

    @Test
    public void showsTheItemOfTheLinkAndCollectsIt() throws Exception {
        login("tk13812345678");
        settings();
        GoodsNewDetailActivity detail = open("http://detail.tmall.com/item.htm?id=520002");
        // The shown title starts with two full-width spaces.
        assertEquals("　　保温杯316不锈钢大容量", text(detail, R.id.title));
        assertEquals("天猫", text(detail, R.id.tmall));
        assertEquals("39.00", text(detail, R.id.price));
        assertEquals(1 + 20 + 1, ((RecyclerView) detail.findViewById(R.id.recycler)).getAdapter().getItemCount());

        // The first click adds the like and the second removes it, with the likes list checked
        // after each.
        detail.findViewById(R.id.ll_collection).performClick();
        awaitCall("api/addmylike");
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        // The like is stored as uid 1 with goodsid 2, so the link's item id resolves to goods 2 on
        // the backend.
        assertEquals("[{\"uid\":\"1\",\"goodsid\":\"2\"}]", backend.data.getJSONArray("likes").toJSONString());
        detail.findViewById(R.id.ll_collection).performClick();
        awaitCall("api/deletemylike");
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.data.getJSONArray("likes").isEmpty());

        // With the loaded settings, the buy button opens WebYHQActivity.
        detail.findViewById(R.id.go).performClick();
        assertEquals(WebYHQActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void goodsDetailCallersOpenTheItemByItsId() throws Exception {
        Activity caller = start(Activity.class, new Intent());
        // toGoodsDetail is called as a caller would call it, and the intent it starts is handed to
        // GoosDetailActivity.
        ActivityJump.toGoodsDetail(caller, "3", "520003");
        GoosDetailActivity detail = start(GoosDetailActivity.class, nextStarted(caller));
        awaitCall("appapi/tj_goods");
        assertEquals("　　抽纸家用整箱24包", text(detail, R.id.title));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_lq).getVisibility());
        // With no one logged in, the favourite click opens the login screen.
        detail.findViewById(R.id.ll_collection).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void theSharePostListsTheItemsPicturesAndSharesTheChosenText() throws Exception {
        settings();
        // Here the url extra is a bare id.
        GoodsNewDetailActivity detail = open("520002");
        detail.findViewById(R.id.ll_share).performClick();
        CreateShareActivity share = start(CreateShareActivity.class, nextStarted(detail));
        awaitCall("appapi/goods_fenxiang");
        RecyclerView pics = (RecyclerView) share.findViewById(R.id.recycler);
        // This item offers two pictures.
        assertEquals(2, pics.getAdapter().getItemCount());
        EditText description = (EditText) share.findViewById(R.id.description);
        assertTrue(description.getText().toString().startsWith("保温杯316不锈钢大容量\n原价：59.00元"));

        description.setText("好杯子，券后39元");
        // Clicking the second picture picks it; the edited text, not the generated one, becomes
        // the share title.
        pics.getChildAt(1).performClick();
        share.findViewById(R.id.wechat_friend).performClick();
        assertEquals("好杯子，券后39元", ShareAction.last.title);
        assertEquals("http://img.shop.example/goods2_2.jpg", ShareAction.last.image.url);
    }

    /**
     * Package-private and static, so other tests in this package can also use it.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
