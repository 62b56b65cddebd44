/*
 * Holds one global switch, enabled, which starts out true.
 */
package app.player;

public class PlayerConfig {

    public static boolean enabled = true;

}
