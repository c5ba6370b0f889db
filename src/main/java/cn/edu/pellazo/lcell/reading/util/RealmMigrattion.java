/*
 * Upgrades a Realm schema one version step at a time, from version 0 up through the changes for
 * version 5. Each if block applies one version's changes and raises oldVersion so the following
 * block runs next. A non-null defaultVersion replaces the version Realm reports as the starting
 * point.
 */
package cn.edu.pellazo.lcell.reading.util;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RealmMigrattion implements RealmMigration {
    /**
     * When set, migration starts from this value whatever oldVersion Realm passes in. For example,
     * 3 runs only the blocks for 3, 4 and 5.
     */
    private Integer defaultVersion;

    public RealmMigrattion(){

    }

    public RealmMigrattion(Integer version) {
        this.defaultVersion = version;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        if (defaultVersion != null) {
            oldVersion = defaultVersion;
        }

        // The blocks are ordered and fall through: starting at 0 runs all six, while starting at 2
        // skips the first two.
        if (oldVersion == 0) {
            schema.create("RealmString")
                    .addField("string", String.class);
            oldVersion++;
        }
        if (oldVersion == 1) {
            // create new field in RealmTeachingDesign
            schema.get("RealmTeachingDesign").
                    addRealmListField("resourceIds",schema.get("RealmString"));
            oldVersion++;
        }
        if (oldVersion == 2) {
            // create new field in  RealmString
            schema.get("RealmString").
                    addField("id", String.class);
            oldVersion++;
        }
        if(oldVersion == 3) {
            // create New field in RealmString
            schema.get("RealmString").addField("type", String.class);
            oldVersion++;
        }

        if(oldVersion == 4) {
            // create New field in RealmTeachingDesign
            schema.get("RealmTeachingDesign")
                    .addField("lessionTime", Integer.class)
                    .addField("courseBranchId", String.class)
                    .addField("isNewBranch", boolean.class)
                    .addField("label", String.class)
                    .addField("versionDesign", boolean.class);

            // create RealmBranchCount
            schema.create("RealmBranchCount")
                    .addField("catalogId", String.class)
                    .addField("branchId", String.class)
                    .addField("count", int.class)
                    .addRealmListField("realmList", schema.get("RealmString"));

            // create new field JpushCommentRealmEntity.creatorPhoto
            schema.get("JpushCommentRealmEntity")
                    .addField("creatorPhoto", String.class);

            //create new field JpushPraiseRealmEntity.creatorPhoto
            schema.get("JpushPraiseRealmEntity")
                    .addField("creatorPhoto", String.class);

            //create JpushCollectionRealmEntity
            schema.create("JpushCollectionRealmEntity")
                    .addField("createTime", String.class)
                    .addField("sectionId", String.class)
                    .addField("creatorName", String.class)
                    .addField("designId", String.class)
                    .addField("name", String.class)
                    .addField("pushTo", String.class)
                    .addField("stepId", String.class)
                    .addField("type", String.class)
                    .addField("creatorPhoto", String.class);
            oldVersion++;
        }

        // modify RealmTeachingDesign.
        if (oldVersion == 5) {
            // create new filed : localVersion
            schema.get("RealmTeachingDesign")
                    .addField("localVersion", int.class);

        }
    }

    /**
     * Every RealmMigrattion equals every other whatever its defaultVersion, matching the constant
     * hashCode below, so configurations holding different instances still compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof RealmMigrattion;
    }

    @Override
    public int hashCode() {
        return 37;
    }

    public Integer getDefaultVersion () {
        return defaultVersion;
    }

    public void setDefaultVersion(Integer defaultVersion){
        this.defaultVersion = defaultVersion;
    }
}
