package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.melvenix.android.dao.PersonCacheDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contact sync: the main screen's sync after sign-in brings the company's persons, the user's
 * remarks and the changed work statuses from the server into the local person store.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    @Test
    public void mainScreenSyncStoresPersonsRemarksAndStatuses() throws Exception {
        ContactsStart.signIn(); // the three persons are stored
        PersonCacheDao store = PersonCacheDao.getInstance();
        assertTrue(AppStart.waitFor(() -> "Lei from design".equals(store.getByPersonId("p3").remark)));
        // the status fetch waits a random 0 to 15 s first
        for (int i = 0; i < 3 && store.getByPersonId("p2").workStatusJson == null; i++) {
            AppStart.waitFor(() -> store.getByPersonId("p2").workStatusJson != null);
        }

        PersonDetail wang = store.getByPersonId("p2");
        assertEquals("Engineer", wang.jobTitle);
        assertEquals("Acme", wang.department);
        assertTrue(String.valueOf(wang.workStatusJson), wang.workStatusJson.contains("On leave"));
        assertEquals("Lei from design", store.getByPersonId("p3").remark);
        assertEquals("Design", store.getByPersonId("p3").department);
    }
}
