/*
 * Draws lyric lines onto a Canvas with each word of a line stacked vertically at one x position,
 * moving yPos down after every word. drawPlainLine hands a whole line to the inherited
 * drawPlayingLine unless a word is "//", while drawLyricLines draws a current line and then an
 * optional next line below it. Finished lines in highlight mode go to drawPlayingLine, and all
 * others are drawn word by word through LyricWord.draw.
 */
package lyric.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.bribetro.widget.LyricViewParams;

import lyric.engine.model.LyricContext;
import lyric.engine.model.LyricLine;
import lyric.engine.model.LyricWord;

import java.util.ArrayList;

public class LyricLineDrawer extends LyricRenderer {
	public LyricLineDrawer(LyricContext context) {
		super(context);
	}

	// A line that contains a "//" word is not drawn at all
	public void drawPlainLine(LyricLine line, Canvas canvas, LyricViewParams.LineStyle params, int interval, int x, int y, long position, boolean highLight, boolean outline) {
		ArrayList<LyricWord> words = line.getWords();
		int i = 0;
		for (; i < words.size(); i++) {
			if (((LyricWord) words.get(i)).getText().equals("//")) {
				return;
			}
		}
		// The loop ends without returning only after checking every word, so i equals the size
		// whenever this line is reached.
		if (i == words.size())
			drawPlayingLine(line, canvas, params, interval, x, y, position, highLight, outline);
	}

	/**
	 * Returns at once for a null current line; a null or empty next line only skips the second
	 * part.
	 */
	public void drawLyricLines(LyricLine curLine, boolean clFinished, LyricLine nextLine, boolean nlFinished, Canvas canvas, LyricViewParams.LineStyle curParams, LyricViewParams.LineStyle nextParams, int interval, int xPos, int yPos, int skipHeight, long position, boolean highLight, boolean outline, boolean keyword) {
		if (curLine == null)
			return;
		ArrayList<LyricWord> curWords = curLine.getWords();
		ArrayList nextWords = nextLine != null ? nextLine.getWords() : null;
		int len = 0;
		Paint curPaint = highLight ? curParams.highlightPaint : curParams.normalPaint;
		if (clFinished) {
			if (highLight) {
				drawPlayingLine(curLine, canvas, curParams, xPos, yPos, skipHeight, position, outline, keyword);
				// Skips the same total height the word loop would: 3 words with lineHeight 40,
				// lineSpacing 10 and interval 20 give 120 + 20 + 20 = 160, equal to 50 + 50 + 60.
				yPos += curParams.lineHeight * curWords.size() + (curWords.size() - 1) * curParams.lineSpacing + interval;
			} else {
				for (int i = 0; i < curWords.size(); i++) {
					LyricWord w = (LyricWord) curWords.get(i);
					w.draw(canvas, xPos, yPos, curPaint, highLight, outline);
					// Words are separated by lineSpacing, but the last word is followed by
					// interval, which sets the gap before the next line.
					yPos += (i < curWords.size() - 1 ? curParams.lineHeight + curParams.lineSpacing : curParams.lineHeight + interval);
				}
			}
		} else {
			for (int i = 0; i < curWords.size(); i++) {
				((LyricWord) curWords.get(i)).draw(canvas, xPos, yPos, curPaint, highLight, outline);
				yPos += (i < curWords.size() - 1 ? curParams.lineHeight + curParams.lineSpacing : curParams.lineHeight + interval);
			}
		}
		if (nextLine != null && nextWords != null && nextWords.size() != 0) {
			if (nlFinished) {
				if (highLight) {
					drawPlayingLine(nextLine, canvas, nextParams, xPos, yPos, skipHeight, position, outline, keyword);
					yPos += nextParams.lineHeight;
				} else {
					for (int i = len; i < nextWords.size(); i++) {
						LyricWord w = (LyricWord) nextWords.get(i);
						// "//" words in the next line are neither drawn nor given vertical space,
						// and the other words always use normalPaint without highlight.
						if (!w.getText().equals("//")) {
							w.draw(canvas, xPos, yPos, nextParams.normalPaint, false, outline);
							yPos += nextParams.lineHeight + nextParams.lineSpacing;
						}
					}
				}
			} else {
				for (int i = len; i < nextWords.size(); i++) {
					LyricWord w = (LyricWord) nextWords.get(i);
					if (!w.getText().equals("//")) {
						w.draw(canvas, xPos, yPos, nextParams.normalPaint, false, outline);
						yPos += nextParams.lineHeight + nextParams.lineSpacing;
					}
				}
			}
		}
	}
}
