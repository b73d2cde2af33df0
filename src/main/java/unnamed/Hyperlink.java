/*
 * Stores a link target that the setter never allows to become null, along with two flags that the
 * constructor clears, and reports a fixed type code.
 */
package unnamed;

/**
 *	Hyperlink node holding a target URL with selected and enabled flags.
 */
public class Hyperlink extends SvgNode {
	public String url;
	public boolean selected;
	public boolean enabled;
	
	public Hyperlink(String url) {
		setUrl(url);
		setSelected(false);
		setEnabled(false);
	}
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// A null url throws NullPointerException and keeps any earlier url. The constructor goes
		// through this setter, so construction never leaves the url null.
		if (url != null) this.url = url;
		else throw new NullPointerException("url may not be null. (1)");
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public byte getTypeCode() {
		return 105;
	}
}
