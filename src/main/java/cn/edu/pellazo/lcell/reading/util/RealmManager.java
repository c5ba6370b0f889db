/*
 * Keeps a default Realm instance and builds named Realm configurations that initialise Realm and
 * delete the database file whenever a schema migration would be needed.
 */
package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmManager {
    private Realm realm = null;

    public RealmManager(){
        realm = Realm.getDefaultInstance();
    }

    public static RealmConfiguration getRealmConfiguration(Context context, String realmName){
        Realm.init(context);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name(realmName + ".realm")
                .deleteRealmIfMigrationNeeded()
                .build();
        return realmConfiguration;
    }
}
