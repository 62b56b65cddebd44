/*
 * Holds one lyric line with its timing and optional timed spans, and draws it on an Android Canvas
 * as plain text, as highlighted text or as karaoke progress. Timing comes either from the spans
 * (first span's start to the last span's end) or from an explicit start and duration.
 * drawWithState and drawProgress build a key, compare it with renderState, and skip drawing when
 * the key is unchanged, so callers must call reset before repainting a cleared canvas.
 * drawHighlight repaints the whole line on every call. Each span's pixel offset and substring are
 * computed on its first draw and cached in the LyricSpan.
 */
package lyric.render;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;

import java.util.ArrayList;

public class LyricLine {
	
	public final String text;
	public final int normalIndent;
	public final int highlightIndent;
	/**
	 * Never null after either constructor. A span's endTime is used as a length, so the span ends
	 * at startTime + endTime.
	 */
	public final ArrayList<LyricSpan> segments;
	
	public long startTime = 0;
	public long duration = 0;
	public int lineNumber = 0;
	
	public LyricLine(String text, int normalIndent, int highlightIndent, int lineNumber, ArrayList<LyricSpan> segments){
		this.normalIndent = normalIndent;
		this.highlightIndent = highlightIndent;
		this.text = text;
		if(segments == null){
			this.segments = new ArrayList<LyricSpan>();
		}else{
			this.segments = segments;
		}
		this.lineNumber = lineNumber;
		// Example: first span start 1000, last span start 3000 with endTime 500 gives startTime
		// 1000 and duration 2500. With an empty list both stay 0.
		int size = this.segments.size();
		if(size > 0){
			startTime = this.segments.get(0).startTime;
			size--;
			duration = this.segments.get(size).startTime + this.segments.get(size).endTime - startTime;
		}
	}
	
	public LyricLine(String text, int normalIndent, int highlightIndent, int lineNumber, long startTime, long duration){
		this.normalIndent = normalIndent;
		this.highlightIndent = highlightIndent;
		this.text = text;
		this.startTime = startTime;
		this.duration = duration;
		this.segments = new ArrayList<LyricSpan>();
		this.lineNumber = lineNumber;
	}
	
	/**
	 * Holds the last key from buildStateKey or buildProgressCode. Null means nothing has been
	 * drawn since reset.
	 */
	public String renderState = null;//null=clear,high,normal,progress number
	
	/**
	 * 编码绘制进度状态
	 * @return 进度编码，每段一位：1=当前段之后,2=当前段之前,3=当前段
	 **/
	public final String buildProgressCode(long time){
		// Trace with spans (0,500) and (600,400) at time 700: span 0 has ended and span 1 has
		// started, so span 0 gets 2. Span 1 contains 700, so it appends "100t" then 3, giving
		// "2100t3". The first matching case fixes p, and later spans get 1. If time is past every
		// span, p stays -1 and every span gets 2.
		StringBuffer sb = new StringBuffer();
		if(segments != null){
			int p = -1;
			for(int i=0;i<segments.size();i++){
				LyricSpan span = segments.get(i);
				int ps = 1;
				if(p < 0){
					LyricSpan tspan = null;
					if(i < segments.size() - 1){
						tspan = segments.get(i + 1);
					}
					// Before the first span starts, span 0 counts as current and its start time
					// goes into the code, so the key stays constant while waiting.
					if(i == 0 && span.startTime > time){
						sb.append(span.startTime);
						sb.append("h");
						p = 0;
					}else if(span.startTime <= time && span.startTime + span.endTime >= time){
						sb.append(time - span.startTime);
						sb.append("t");
						p = i;
					}else if(tspan != null && tspan.startTime > time){
						sb.append(span.startTime + span.endTime);
						sb.append("h");
						p = i;
					}
				}
				if(i == p){
					ps = 3;
				}else if(i > p && p < 0){
					ps = 2;
				}
				sb.append(String.valueOf(ps));
			}
		}
		return sb.toString();
	}
	
	/**
	 * State 0 differs from 1 and 2, so the next drawProgress repaints every span. A null
	 * renderState makes the next state check report a change and makes drawProgress lay down the
	 * full stroke again.
	 */
	public void reset() {
		if(segments != null){
			for(int i=0;i<segments.size();i++){
				segments.get(i).state = 0;
			}
		}
		renderState = null;
	}
	
	/**
	 * With force the key is only the text, so a forced draw happens once and then stays cached
	 * until reset. Otherwise the key switches once, from normal to high, when time passes
	 * startTime.
	 */
	public final String buildStateKey(long time, boolean force) {
		String stateKey = text;
		if(!force){
			if(startTime < time){
				stateKey += "high";
			}else{
				stateKey += "normal";
			}
		}
		return stateKey;
	}
	
	public final boolean isStateChanged(String newState){
		if(newState == null || !newState.equals(renderState)){
			return true;
		}
		return false;
	}
	
	public final boolean isStateCleared(){
		return renderState == null;
	}
	
	public boolean drawNormal(Canvas canvas, int mTextX, int mTextY,StrokePaint normal) {
		return drawText(canvas, mTextX, mTextY, normal, false);
	}

	public boolean drawWithState(Canvas canvas, int mTextX, int mTextY, long time, StrokePaint normal, boolean force) {
		String newState = buildStateKey(time, force);
		if(!isStateChanged(newState)){
			return false;
		}
		renderState = newState;
		// Empty text or "//" still stores the new state and returns true, so callers treat the
		// line as drawn.
		if(TextUtils.isEmpty(text) || text.equals("//"))return true;
		// The stroke is drawn first so the fill lands on top. Here the stroke is drawn without
		// checking isStrokeEnabled.
		canvas.drawText(text, mTextX + normalIndent, mTextY, normal.getStrokePaint());
		canvas.drawText(text, mTextX + normalIndent, mTextY, normal);
		return true;
	}
	
	/**
	 * force selects highlightIndent, otherwise normalIndent. No state is checked, and the result
	 * is always true.
	 */
	public boolean drawText(Canvas canvas, int mTextX, int mTextY,StrokePaint normal, boolean force) {
		if(force){
			mTextX += highlightIndent;
		}else{
			mTextX += normalIndent;
		}
		if(TextUtils.isEmpty(text) || text.equals("//"))return true;
		if(normal.isStrokeEnabled()){
			canvas.drawText(text, mTextX, mTextY, normal.getStrokePaint());
		}
		canvas.drawText(text, mTextX, mTextY, normal);
		return true;
	}
	
	public void drawStatic(Canvas canvas, int mTextX, int mTextY, StrokePaint paint){
		// Only empty text is skipped. "//" is drawn here.
		if(TextUtils.isEmpty(text))return;
		canvas.drawText(text, mTextX + normalIndent, mTextY, paint.getStrokePaint());
		canvas.drawText(text, mTextX + normalIndent, mTextY, paint);
	}
	
	/**
	 * 整行重绘：当前段渐变高亮，不做状态缓存
	 **/
	public boolean drawHighlight(Canvas canvas, int mTextX, int mTextY, long time, StrokePaint normal, StrokePaint low, StrokePaint high){
		if(TextUtils.isEmpty(text) || text.equals("//"))return true;
		int x = mTextX + highlightIndent;
		int prLine = -1;
		if(segments != null){
			float right = 0;
			for(int i=0;i<segments.size();i++){
				LyricSpan span = segments.get(i);
				// A negative progress marks an unmeasured span. It becomes the width, in low, of
				// the text up to the previous span's endIndex, with fallbacks when that index runs
				// past the text.
				if(span.progress < 0){
					//计算line进度
					if(i == 0){
						span.progress = 0;
					}else{
						try{
							if(text.length() >= segments.get(i-1).endIndex){
								span.progress = low.measureText(text.substring(0,segments.get(i - 1).endIndex));
							}else{
								span.progress += low.measureText(text.substring(0,text.length()));
							}
						}catch(Exception e){
							span.progress += low.measureText(text);
						}
					}
					try{
						if(i == segments.size() - 1){
							span.text = text.substring(span.startIndex, text.length());
						}else{
							span.text = text.substring(span.startIndex, span.endIndex);
						}
					}catch(StringIndexOutOfBoundsException e){
						span.text = text.substring(0, text.length());
					}
				}
				if(prLine < 0){
					LyricSpan tspan = null;
					if(i < segments.size() - 1){
						tspan = segments.get(i + 1);
					}
					float prp = 0;
					float tot_x = 0;
					// The current span is the one containing time, or one that has started while
					// the next has not. A pause therefore keeps the last sung span current.
					if(span.startTime <= time
							&& (span.startTime + span.endTime >= time || (tspan != null && tspan.startTime > time))){
						// Example: span start 1000, endTime 500, time 1250 gives 0.5. Both
						// gradient stops at 0.5 make a hard edge: the left half of the span is in
						// low's colour and the right half in normal's.
						tot_x = (float)(time - span.startTime) / (float)span.endTime;
						prp = tot_x;
						prLine = i;
					}
					int[] colors = new int[]{low.getColor(), normal.getColor()};
					float[] pr = new float[]{prp, tot_x};
					if(prLine >= 0){
						try{
							if(prLine == segments.size() - 1){
								right = high.measureText(text.substring(span.startIndex, text.length()));
							}else if(text.length() >= span.endIndex){
								right = high.measureText(text.substring(span.startIndex, span.endIndex));
							}else{
								right = high.measureText(text.substring(span.startIndex, text.length()));
							}
						}catch(Exception e){
							right = high.measureText(text);
						}
						// The gradient runs from the span's left edge to its right edge, using the
						// width measured with high. CLAMP extends the end colours beyond it.
						high.setShader(new LinearGradient(x+span.progress, mTextY, x+span.progress+right, mTextY, colors, pr, Shader.TileMode.CLAMP));
					}
				}
			}
			// With no current span, the whole line is drawn at highlightIndent, in low once it has
			// started and has positive duration, otherwise in normal.
			if(prLine < 0){
				if(getStartTime() <= time && duration > 0){
					drawText(canvas, mTextX, mTextY, low, true);
				}else{
					drawText(canvas, mTextX, mTextY, normal, true);
				}
				return true;
			}
			if(normal.isStrokeEnabled()){
				canvas.drawText(text, x, mTextY, normal.getStrokePaint());
			}
			float offset;
			if(prLine > 0){
				try{
					if(text.length() >= segments.get(prLine - 1).endIndex){
						offset = low.measureText(text.substring(0,segments.get(prLine - 1).endIndex));
					}else{
						offset = low.measureText(text.substring(0,text.length()));
					}
				}catch(Exception e){
					try{
						offset = low.measureText(text);
					}catch(Exception e2){
						offset = low.measureText(text);
					}
				}
			}else{
				offset = 0;
			}
			LyricSpan span = segments.get(prLine);
			String current;
			try{
				if(prLine == segments.size() - 1){
					current = text.substring(span.startIndex, text.length());
				}else{
					current = text.substring(span.startIndex, span.endIndex);
				}
			}catch(StringIndexOutOfBoundsException e){
				current = text.substring(0, text.length());
			}
			// For a later span, all text up to the current span's end is painted in low and the
			// current span is then overpainted with the gradient.
			if(prLine > 0){
				LyricSpan prev = segments.get(prLine - 1);
				String before;
				try{
					before = text.substring(0, prev.endIndex);
				}catch(StringIndexOutOfBoundsException e){
					before = text.substring(0, text.length());
				}
				canvas.drawText(before + current, x, mTextY, low);
			}else{
				canvas.drawText(current, x + offset, mTextY, low);
			}
			float currentX = x + offset;
			canvas.drawText(current, currentX, mTextY, high);
			if(prLine < segments.size() - 1){
				LyricSpan next = segments.get(prLine + 1);
				String after;
				try{
					after = text.substring(next.startIndex, text.length());
				}catch(StringIndexOutOfBoundsException e){
					after = text.substring(0, text.length());
				}
				// The rest of the line, from the next span's start, is drawn in normal after the
				// current span. right keeps the width from the iteration that found prLine,
				// because later iterations skip that block.
				canvas.drawText(after, currentX + right, mTextY, normal);
			}
		}
		return true;
	}
	
	public boolean drawProgress(Canvas canvas, int mTextX, int mTextY, long time, StrokePaint normal, StrokePaint low, StrokePaint high){
		// Read before renderState changes. It is true on the first draw after reset, which
		// triggers the full-line stroke underlay.
		boolean hasloaded = isStateCleared();
		String newState = buildProgressCode(time);
		if(!isStateChanged(newState)){
			return false;
		}
		renderState = newState;
		if(TextUtils.isEmpty(text) || text.equals("//"))return true;
		mTextX += normalIndent;
		
		
		int prLine = -1;
		if(hasloaded){
			canvas.drawText(text, mTextX, mTextY, normal.getStrokePaint());
		}
		if(segments != null){
			for(int i=0;i<segments.size();i++){
				LyricSpan span = segments.get(i);
				if(span.progress < 0){
					//计算line进度
					if(i == 0){
						span.progress = 0;
					}else{
						try{
							if(text.length() >= segments.get(i-1).endIndex){
								span.progress = low.measureText(text.substring(0,segments.get(i - 1).endIndex));
							}else{
								span.progress += low.measureText(text.substring(0,text.length()));
							}
						}catch(Exception e){
							span.progress += low.measureText(text);
						}
					}
					try{
						if(i == segments.size() - 1){
							span.text = text.substring(span.startIndex, text.length());
						}else{
							span.text = text.substring(span.startIndex, span.endIndex);
						}
					}catch(StringIndexOutOfBoundsException e){
						span.text = text.substring(0, text.length());
					}
				}
				if(prLine < 0){
					LyricSpan tspan = null;
					if(i < segments.size() - 1){
						tspan = segments.get(i + 1);
					}
					float prp = 0;
					float tot_x = 0;
					
					// Same case order as buildProgressCode, so prLine matches the span marked 3 in
					// the code. Before the first span the fraction is negative.
					if(i == 0 && span.startTime > time){
						tot_x = (float)(time - span.startTime) / (float)span.endTime;
						prp = tot_x;
						prLine = 0;
					}else if(span.startTime <= time && span.startTime + span.endTime >= time){
						tot_x = (float)(time - span.startTime) / (float)span.endTime;
						prp = tot_x;
						prLine = i;
					}else if(tspan == null || tspan.startTime <= time){
						prp = 0;
						tot_x = 0;
					}else{
						tot_x = (float)(time - span.startTime) / (float)span.endTime;
						prp = tot_x;
						prLine = i;
					}
					
					int[] colors = new int[]{low.getColor(), normal.getColor()};
					float[] pr = new float[]{prp, tot_x};
					//高色分层
					float right = 0;
					try{
						if(prLine == segments.size() - 1){
							right = high.measureText(text.substring(span.startIndex, text.length()));
						}else if(text.length() >= span.endIndex){
							right = high.measureText(text.substring(span.startIndex, span.endIndex));
						}else{
							right = high.measureText(text.substring(span.startIndex, text.length()));
							
						}
					}catch(Exception e){
						right = high.measureText(text);
					}
					// The shader is replaced on each iteration until the current span is found. It
					// ends up belonging to the current span, or to the last span if none is
					// current.
					high.setShader(new LinearGradient(mTextX+span.progress, mTextY, mTextX+span.progress+right, mTextY, colors, pr, Shader.TileMode.CLAMP));
				}
				
				int ps = 1;
				if(i == prLine){
					ps = 3;
				}else if(i > prLine && prLine < 0){
					ps = 2;
				}
					
				// The current span is redrawn with the gradient on every call. Other spans are
				// redrawn only when their digit differs from span.state; otherwise their earlier
				// pixels stay on the canvas.
				if(ps == 3){
					canvas.drawText(span.text, mTextX + span.progress, mTextY, normal.getStrokePaint());
					canvas.drawText(span.text, mTextX + span.progress, mTextY, high);
					span.state = 3;
				}else if(ps != span.state){
					float ns = mTextX;
					if(i != 0){
						try{
							if(text.length() >= segments.get(i-1).endIndex){
								ns += low.measureText(text.substring(0,segments.get(i - 1).endIndex));
							}else{
								ns += low.measureText(text.substring(0,text.length()));
							}
						}catch(Exception e){
							ns += low.measureText(text);
						}
					}
					// Digit 2 (already sung) uses low, and digit 1 (still to come) uses normal.
					StrokePaint np = low;
					if(ps == 1){
						np = normal;
					}
					canvas.drawText(span.text, ns, mTextY, normal.getStrokePaint());
					canvas.drawText(span.text, ns, mTextY, np);
					
					span.state = ps;
				}
			}
		}
		return true;
	}

	/**
	 * Prefers the first span's start, falling back to the stored startTime when there are no
	 * spans.
	 */
	public long getStartTime() {
		if(segments != null && segments.size() > 0){
			return segments.get(0).startTime; 
		}
		return startTime;
	}

	/**
	 * End is the last span's start plus its length, or startTime + duration when there are no
	 * spans.
	 */
	public long getEndTime() {
		if(segments != null && segments.size() > 0){
			final LyricSpan span = segments.get(segments.size() - 1);
			return span.startTime + span.endTime; 
		}
		return startTime + duration;
	}

}
