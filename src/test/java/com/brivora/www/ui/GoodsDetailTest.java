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

    private GoodsNewDetailActivity open(String url) throws Exception {
        GoodsNewDetailActivity a = start(GoodsNewDetailActivity.class, new Intent().putExtra("url", url));
        awaitCall("appapi/tj_goods");
        return a;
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
        GoodsNewDetailActivity a = open("http://detail.tmall.com/item.htm?id=520002");
        assertEquals("　　保温杯316不锈钢大容量", text(a, R.id.title));
        assertEquals("天猫", text(a, R.id.tmall));
        assertEquals("39.00", text(a, R.id.price));
        assertEquals(1 + 20 + 1, ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter().getItemCount());

        a.findViewById(R.id.ll_collection).performClick();
        awaitCall("api/addmylike");
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("[{\"uid\":\"1\",\"goodsid\":\"2\"}]", backend.data.getJSONArray("likes").toJSONString());
        a.findViewById(R.id.ll_collection).performClick();
        awaitCall("api/deletemylike");
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.data.getJSONArray("likes").isEmpty());

        a.findViewById(R.id.go).performClick();
        assertEquals(WebYHQActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void goodsDetailCallersOpenTheItemByItsId() throws Exception {
        Activity caller = start(Activity.class, new Intent());
        ActivityJump.toGoodsDetail(caller, "3", "520003");
        GoosDetailActivity d = start(GoosDetailActivity.class, nextStarted(caller));
        awaitCall("appapi/tj_goods");
        assertEquals("　　抽纸家用整箱24包", text(d, R.id.title));
        assertEquals(View.GONE, d.findViewById(R.id.ll_lq).getVisibility());
        d.findViewById(R.id.ll_collection).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(d).getComponent().getClassName());
    }

    @Test
    public void theSharePostListsTheItemsPicturesAndSharesTheChosenText() throws Exception {
        settings();
        GoodsNewDetailActivity a = open("520002");
        a.findViewById(R.id.ll_share).performClick();
        CreateShareActivity s = start(CreateShareActivity.class, nextStarted(a));
        awaitCall("appapi/goods_fenxiang");
        RecyclerView pics = (RecyclerView) s.findViewById(R.id.recycler);
        assertEquals(2, pics.getAdapter().getItemCount());
        EditText description = (EditText) s.findViewById(R.id.description);
        assertTrue(description.getText().toString().startsWith("保温杯316不锈钢大容量\n原价：59.00元"));

        description.setText("好杯子，券后39元");
        pics.getChildAt(1).performClick();
        s.findViewById(R.id.wechat_friend).performClick();
        assertEquals("好杯子，券后39元", ShareAction.last.title);
        assertEquals("http://img.shop.example/goods2_2.jpg", ShareAction.last.image.url);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
