/*
 * Opens the statement screen and checks that its text begins with the policy title and reaches the
 * contact section.
 */
package com.mall.chenFengMallAndroid.activity.user;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 用户协议与隐私政策页 */
@RunWith(RobolectricTestRunner.class)
public class StatementActivityTest {

    @Test
    public void showsThePolicyText() {
        StatementActivity a = Robolectric.buildActivity(StatementActivity.class).setup().get();
        String text = a.txt_content.getText().toString();
        // Checking only the start and one later heading keeps the test from depending on the full
        // policy wording.
        assertTrue(text.startsWith("晨风易购APP用户协议与隐私政策\n") && text.contains("十一、如何联系本应用"));
    }
}
