package com.pelrovia.agent.activity;

import static org.junit.Assert.assertEquals;

import com.pelrovia.agent.run.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void splashOpensLoginWhenLoggedOut() {
        Driver driver = new Driver().launch();
        assertEquals(LoginActivity.class, driver.current().getClass());
    }
}
