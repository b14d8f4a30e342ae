/*
 * Holds app-wide settings in one static ApplicationData and routes string key/value pairs into
 * them: "language" is stored in that data, and "pushServerURL" replaces Constants.BASE_URL.
 */
package com.quarinia.android.manager;

import com.quarinia.android.Constants;
import com.quarinia.android.data.ApplicationData;

public class ApplicationDataManager {
    private static ApplicationDataManager _instance;

    public static ApplicationDataManager getInstance() {
        if (_instance == null) {
            _instance = new ApplicationDataManager(new Enforcer());
        }
        return _instance;
    }

    public static ApplicationData data = new ApplicationData();

    public ApplicationDataManager(Enforcer e)
    {

    }

    /**
     * keyValue must be non-null because equals is called on it; keys other than the two matched
     * are ignored without error.
     */
    public void setValue(String keyValue, String value)
    {
        if(keyValue.equals("language"))
        {
            data.language = value;
        }
        if(keyValue.equals("pushServerURL"))
        {
            Constants.BASE_URL = value;
        }
    }
}
