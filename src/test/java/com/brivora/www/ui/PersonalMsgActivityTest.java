/*
 * Drives the profile screen through its two edit paths. One test changes the nickname and walks
 * the province, city and area pickers, then opens a fresh profile and waits for both values to
 * come back from the backend. The other picks an album picture, answers the crop request with a
 * generated PNG and checks the avatar upload, including that a failed upload still closes the
 * loading dialog.
 */
package com.brivora.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class PersonalMsgActivityTest extends AppTest {

    @Test
    public void aNicknameAndAnAreaChangedInTheProfileComeBackFromGetUserInfo() throws Exception {
        login("tk13812345678");
        PersonalMsgActivity profile = start(PersonalMsgActivity.class, new Intent());
        profile.findViewById(R.id.my_nick).performClick();
        // The nickname editor is started from the intent the profile fired, not from a fresh one,
        // so it gets whatever extras the profile put in.
        ModifyNickActivity modify = start(ModifyNickActivity.class, nextStarted(profile));
        ((EditText) modify.findViewById(R.id.edit_text)).setText("布布");
        modify.findViewById(R.id.ok).performClick();
        await(modify::isFinishing);

        profile.findViewById(R.id.my_area).performClick();
        ProvinceActivity province = start(ProvinceActivity.class, nextStarted(profile));
        // Province row 1, city row 1 and area row 0 together make 广东省深圳市南山区, which the reopened
        // profile waits for.
        loaded(province).getAdapter().getView(1, null, null).performClick();
        CityActivity city = start(CityActivity.class, nextStarted(province));
        loaded(city).performItemClick(null, 1, 1);
        AreaActivity area = start(AreaActivity.class, nextStarted(city));
        loaded(area).getAdapter().getView(0, null, null).performClick();
        await(area::isFinishing);

        // A new profile screen shows only what it loads on start, so the nickname and area checked
        // here come from the backend and not from the earlier screen.
        PersonalMsgActivity again = start(PersonalMsgActivity.class, new Intent());
        TextView address = (TextView) again.findViewById(R.id.area_tv);
        await(() -> address.getText().toString().equals("广东省深圳市南山区"));
        assertEquals("布布", ((TextView) again.findViewById(R.id.nick)).getText().toString());
    }

    @Test
    public void anAvatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        login("tk13812345678");
        PersonalMsgActivity profile = start(PersonalMsgActivity.class, new Intent());
        profile.findViewById(R.id.my_head).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo).performClick();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        // The intent started by the popup's photo button is the album pick; answering it with the
        // picture Uri makes the screen ask for a crop.
        shadowOf(profile).receiveResult(nextStarted(profile), Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = nextStarted(profile);
        Uri cropped = crop.getParcelableExtra("output");
        // The crop must write to its own output Uri rather than over the picked picture.
        assertNotEquals(picture, cropped);
        // This is registered before the crop result is delivered, because the cropped image is
        // read from this Uri once the result arrives; it yields a 300x300 PNG.
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(cropped, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        // The PNG ends up sent as JPEG: the stored head image is a data URI with a JPEG base64
        // header.
        await(() -> backend.data.getJSONArray("users").getJSONObject(0).getString("head_img").startsWith("data:image/jpeg;base64,"));
        assertTrue(backend.calls.stream().allMatch(c -> c.https));

        // 上传失败时加载框也关掉
        backend.stop();
        // The same crop result is delivered again with the backend stopped, so this upload fails.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** 等列表从后端替身拿到数据。 */
    private static ListView loaded(Activity screen) throws InterruptedException {
        // All three picker screens are searched by province_list, so the city and area layouts
        // must use that id as well.
        ListView list = (ListView) screen.findViewById(R.id.province_list);
        await(() -> list.getAdapter() != null);
        return list;
    }
}
