/*
 * Checks that DistributionActivity, for a logged-in user and after fxapi/fxzx is answered, shows
 * the seeded name, commission amounts, team count and order count.
 */
package com.brivora.www.distrube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brivora.www.AppTest;
import com.brivora.www.R;

import org.junit.Test;

public class DistributionActivityTest extends AppTest {

    @Test
    public void showsTheUsersCommissionsAndTeam() throws Exception {
        login("tk13812345678");
        DistributionActivity screen = start(DistributionActivity.class, new Intent());
        awaitCall("fxapi/fxzx");
        String shown = "";
        for (int id : new int[]{R.id.name, R.id.yj_total, R.id.yj_ktx, R.id.yj_dj, R.id.team_num, R.id.order_num}) {
            shown += ((TextView) screen.findViewById(id)).getText() + " ";
        }
        // Values are joined in id order with a trailing space. The seeded total 9.05 equals 3.20 +
        // 5.85.
        assertEquals("小布 9.05 3.20 5.85 1 2 ", shown);
    }
}
