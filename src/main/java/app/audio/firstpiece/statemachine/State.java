package app.audio.firstpiece.statemachine;

import android.os.Message;

/**
 * One state of a {@link StateMachine}: enter and exit run on transitions, processMessage handles
 * the messages that arrive while the state is current (true when handled).
 */
public abstract class State {

    public void enter() {
    }

    public void exit() {
    }

    public boolean processMessage(Message msg) {
        return false;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
