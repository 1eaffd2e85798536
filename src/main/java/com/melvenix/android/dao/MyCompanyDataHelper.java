/*
 * Reads every MyCompanyCacheItem row into a CompanyContact list; the context argument is not used.
 */
package com.melvenix.android.dao;

import android.content.Context;
import android.database.Cursor;

import com.melvenix.android.domain.CompanyContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The companies the user belongs to, as last stored.
 */
public class MyCompanyDataHelper {
    public MyCompanyDataHelper(Context context) {
    }

    public List<CompanyContact> queryAll() {
        List<CompanyContact> companies = new ArrayList<>();
        // Columns are read by position in the select's order: networkId, networkName,
        // networkPhotoUrl. An empty table gives an empty list, never null, and try-with-resources
        // closes the cursor.
        try (Cursor cursor = DaoManager.getInstance().getReadableDatabase().rawQuery(
                "SELECT networkId, networkName, networkPhotoUrl FROM MyCompanyCacheItem", null)) {
            while (cursor.moveToNext()) {
                CompanyContact company = new CompanyContact();
                company.networkId = cursor.getString(0);
                company.networkName = cursor.getString(1);
                company.networkPhotoUrl = cursor.getString(2);
                companies.add(company);
            }
        }
        return companies;
    }
}
