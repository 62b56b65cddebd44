package app.parser.factory;

import app.factory.RecognizeRepo;
import m.a.a;

/**
 * Builds a new RecognizeController from the current RecognizeRepo on every get(). No instance is
 * reused.
 */
public final class ChannelParserFactory implements a<RecognizeController> {
    public final a<RecognizeRepo> input;

    public ChannelParserFactory(a<RecognizeRepo> input) {
        this.input = input;
    }

    public static ChannelParserFactory create(a<RecognizeRepo> test) {
        return new ChannelParserFactory(test);
    }

    public static RecognizeController newInstance(RecognizeRepo input) {
        return new RecognizeController(input);
    }

    @Override
    public RecognizeController get() {
        return newInstance(input.get());
    }
}
