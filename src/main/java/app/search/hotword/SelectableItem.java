/*
 * Wraps a TextContent together with a selection flag that starts as false.
 */
package app.search.hotword;

import app.content.TextContent;

public class SelectableItem {

	public Boolean selected = false;

	public TextContent item;

	public SelectableItem(TextContent item) {
		this.item = item;
	}

	public TextContent getItem() {
		return item;
	}
}
