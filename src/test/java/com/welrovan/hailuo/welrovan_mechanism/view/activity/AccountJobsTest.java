package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import com.welrovan.hailuo.welrovan_mechanism.ScreenTestBase;
import com.welrovan.hailuo.welrovan_mechanism.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class AccountJobsTest extends ScreenTestBase {

    @Test
    public void startShowsSplashThenLogin() throws Exception {
        open(SplashActivity.class);
        open(ContentActivity.class, waitForStarted());
        openStarted(LoginActivity.class);
    }

    @Test
    public void passwordLoginSavesSessionAndOpensContent() throws Exception {
        login("13800000001", "123456");
        openStarted(ContentActivity.class);
        assertEquals("阳光医院", SPUtils.get(RuntimeEnvironment.getApplication(), "officeName"));
    }
}
