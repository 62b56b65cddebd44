/*
 * Runs State objects on one Looper through a Handler. start, the sendMessage variants and quit may
 * be called from any thread, but enter, exit and processMessage always run on the looper. Only
 * currentState receives messages. transitionTo just records a destination, which
 * performTransitions applies after the current callback returns.
 */
package app.audio.firstpiece.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat state machine run on one looper. Messages go to the current state in order; a transition
 * asked for while a message is handled takes place after it: the old state exits, the new one
 * enters. start() enters the initial state; quit() stops handling messages.
 */
public class StateMachine {
    private final String name;
    private final List<State> states = new ArrayList<>();
    private final Handler handler;
    private State initialState;
    private State currentState;
    /**
     * A second transitionTo made before the first is applied replaces it.
     */
    private State destState;
    private volatile boolean quitting;

    protected StateMachine(String name, Looper looper) {
        this.name = name;
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
    }

    public final String getName() {
        return name;
    }

    public final void addState(State state) {
        if (!states.contains(state)) {
            states.add(state);
        }
    }

    public final void setInitialState(State state) {
        initialState = state;
    }

    public final void transitionTo(State state) {
        destState = state;
    }

    public final State getCurrentState() {
        return currentState;
    }

    public void start() {
        quitting = false;
        // Posted so the initial state enters on the looper thread. A second start finds
        // currentState already set and does nothing.
        handler.post(() -> {
            if (currentState == null && initialState != null) {
                currentState = initialState;
                currentState.enter();
                performTransitions();
            }
        });
    }

    public final void quit() {
        quitting = true;
        // This also removes a start still waiting in the queue; calling start again clears
        // quitting.
        handler.removeCallbacksAndMessages(null);
    }

    public final void sendMessage(int what) {
        if (!quitting) {
            handler.sendMessage(handler.obtainMessage(what));
        }
    }

    public final void sendMessage(Message msg) {
        if (!quitting) {
            // what, arg1, arg2 and obj are copied into a fresh message for this handler, so the
            // caller's message is never queued itself and its data bundle is not carried over.
            handler.sendMessage(Message.obtain(handler, msg.what, msg.arg1, msg.arg2, msg.obj));
        }
    }

    public final void sendMessageDelayed(int what, long delayMillis) {
        if (!quitting) {
            handler.sendMessageDelayed(handler.obtainMessage(what), delayMillis);
        }
    }

    protected void unhandledMessage(Message msg) {
    }

    private void dispatch(Message msg) {
        if (quitting || currentState == null) {
            return;
        }
        if (!currentState.processMessage(msg)) {
            unhandledMessage(msg);
        }
        performTransitions();
    }

    private void performTransitions() {
        // A loop because enter may call transitionTo again. A transition to the state that is
        // already current neither exits nor enters.
        while (destState != null) {
            State next = destState;
            destState = null;
            if (next != currentState) {
                currentState.exit();
                currentState = next;
                currentState.enter();
            }
        }
    }
}
