package org.elviro.rastreamentoveicular.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import br.com.grooups.mportal.application.R;

import com.google.android.material.textfield.TextInputLayout;

import org.elviro.rastreamentoveicular.application.ApplicationUtils;
import org.elviro.rastreamentoveicular.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetRealm();
    }

    @Test
    public void launcherStartsMobileCodeWithTheAppsApplication() {
        ApplicationUtils app = (ApplicationUtils) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        MobileCodeActivity activity = (MobileCodeActivity) Robolectric.buildActivity(MobileCodeActivity.class, launch).setup().get();
        assertEquals(MobileCodeActivity.class.getName(), launch.getComponent().getClassName());
        TextInputLayout layout = activity.findViewById(R.id.text_input_layout_codigo_mobile);
        assertEquals(activity.getString(R.string.edt_txt_activity_mobile_code_warning), String.valueOf(layout.getError()));
        assertTrue(activity.getApplication() instanceof ApplicationUtils);
    }
}
