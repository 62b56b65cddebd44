/*
 * Holds a PluginBase owner together with a baby id, in two public mutable fields.
 */
package app.hybrid;

public class BabyOwner {

    public PluginBase owner;
    public String babyId;

    public BabyOwner(PluginBase owner, String babyId) {
        this.owner = owner;
        this.babyId = babyId;
    }
}
