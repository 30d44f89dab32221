/*
 * Checks isMobileNO: eleven-digit numbers with an accepted prefix pass, and others fail.
 */
package com.brivora.www.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IsMobileUtilTest {

    @Test
    public void acceptsOnlyElevenDigitNumbersWithAKnownPrefix() {
        assertTrue(IsMobileUtil.isMobileNO("13812345678"));
        assertTrue(IsMobileUtil.isMobileNO("16612345678") && IsMobileUtil.isMobileNO("19912345678"));
        // Prefix 12 fails even though the number is eleven digits long.
        assertFalse(IsMobileUtil.isMobileNO("12812345678"));
        // Ten digits fail, and so does the empty string.
        assertFalse(IsMobileUtil.isMobileNO("1381234567"));
        assertFalse(IsMobileUtil.isMobileNO(""));
    }
}
