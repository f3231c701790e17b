/* Stand-in for Fabric's Kit (io.fabric.sdk.android.Kit): a component started by Fabric.with. */
package a.a.a.a;

public abstract class Kit {
}
