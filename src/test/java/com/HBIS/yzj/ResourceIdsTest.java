/*
 * Checks that the numeric tables in app.res4.StringIds and app.res.ResourceIds hold the same ids
 * as the generated R, comparing them directly and by resolving each id back to its resource name.
 */
package com.HBIS.yzj;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric string tables of the first commit name the same resources as the generated R. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void numericTablesResolveToTheirNames() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals(R.string.common_util_monday, app.res4.StringIds.common_util_monday);
        // Resolving the id back to a name catches a number that points at a different resource.
        assertEquals("common_util_monday", c.getResources().getResourceEntryName(app.res4.StringIds.common_util_monday));
        assertEquals("calypso", c.getResources().getResourceEntryName(app.res.ResourceIds.calypso));
        // Pins R.raw.notice to an exact value, so any shift in the generated ids fails here.
        assertEquals(2131755019, R.raw.notice);
    }
}
