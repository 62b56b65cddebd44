// Stand-in for the vendor account SDK's signed-in account (the system account of the phone maker).
package app.music.base.auth;

public class MiAccount {
    public final String name;

    public MiAccount(String name) {
        this.name = name;
    }
}
