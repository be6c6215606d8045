/*
 * Round-trips a user through the application-wide preference store psUtils. The user is saved
 * under the key jk_user and read back as a UserData to compare token and phone. It is then deleted
 * through the found object, and the same lookup must return null.
 */
package com.example.module_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void savesFindsAndClearsTheUser() {
        UserData user = new UserData("200", 0, null, 5, null, "小王", null, "13800000000", null, 1, 1,
                "token-5", 0, 0, "杭州", null);

        BaseApplication.psUtils.save(user, "jk_user");
        UserData found = BaseApplication.psUtils.find("jk_user", UserData.class);
        assertEquals("token-5", found.getToken());
        assertEquals("13800000000", found.getPhone());

        // Deletion takes the object and no key, so the null check that follows is what shows the
        // jk_user entry went with it.
        BaseApplication.psUtils.deleteAlll(found);
        assertNull(BaseApplication.psUtils.find("jk_user", UserData.class));
    }
}
