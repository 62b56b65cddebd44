/*
 * Provides RecognizeController objects for dependency injection; each get() call takes a
 * RecognizeRepo from the held provider and newInstance wraps it in a new controller.
 */
package app.parser.factory;

import app.factory.RecognizeRepo;
import javax.inject.Provider;

/**
 * RecognizeController has no import, so it lives in this same package.
 */
public final class ChannelParserFactory implements Provider<RecognizeController> {
    public final Provider<RecognizeRepo> input;

    public ChannelParserFactory(Provider<RecognizeRepo> input) {
        this.input = input;
    }

    public static ChannelParserFactory create(Provider<RecognizeRepo> test) {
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
