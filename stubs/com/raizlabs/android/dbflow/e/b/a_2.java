/* Stand-in for DBFlow's BaseMigration (obfuscated name a_2): migrate(DatabaseWrapper) runs inside
   the upgrade of the database it is registered with. */
package com.raizlabs.android.dbflow.e.b;

public abstract class a_2 {

    public abstract void a(com.raizlabs.android.dbflow.f.a.g database);
}
