package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityStartTest {
    @Test
    public void launcherStartsAppActivityFullscreenAndBackReachesTheScript() throws Exception {
        Activity activity = GameHost.launch();

        assertTrue(activity instanceof AppActivity);
        assertSame(activity, AppActivity.sharedInstance());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        activity.onBackPressed();
        GameHost.idle();
        assertEquals("root.fanhui();", GameHost.scripts().get(GameHost.scripts().size() - 1));
    }
}
