/*
 * Stand-in for Realm Java's io.realm.RealmConfiguration, written from the app's calls
 * (RealmManager: new Builder().name(..).deleteRealmIfMigrationNeeded().build()).
 * The name picks the in-memory store that Realm.getInstance opens.
 */
package io.realm;

public class RealmConfiguration {

    static final String DEFAULT_NAME = "default.realm";

    private final String name;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    String getName() {
        return name;
    }

    public static class Builder {
        private String name = DEFAULT_NAME;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty name must be provided");
            }
            this.name = name;
            return this;
        }

        /**
         * The stores here are in memory and keep no schema version, so no migration is ever
         * needed; the choice is kept with the configuration.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
